package Platform.messaging;

import Platform.canvas.SampledImage;

/**
 * Holds the last photo taken or image picked, which RecordCache hands out under the name "!!Camera".
 */
public class MessageHandler
{
	private static volatile SampledImage buffer;

	/**
	 * Keeps the image bytes, to be decoded to fit into maxW x maxH.
	 */
	public static void load(byte[] data, int maxW, int maxH)
	{
		buffer = new SampledImage(data, maxW, maxH);
	}

	public static SampledImage getBuffer()
	{
		return buffer;
	}
}
