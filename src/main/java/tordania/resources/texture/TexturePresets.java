package tordania.resources.texture;

/** Texture names bound in place of a model's own texture. */
public class TexturePresets {

    /** No texture: samplers read the default texture 0. */
    public static final int BLANK = 0;
}
