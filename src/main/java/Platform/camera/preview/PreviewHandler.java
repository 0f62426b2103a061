package Platform.camera.preview;

/**
 * Handler of a picked image's preview: PreviewFrameSink keeps a field of this type, which this version never sets.
 */
class PreviewHandler
{
}
