/*
 * Kinds of texture that MaterialManager switches on, each holding a fixed integer code from 0 to
 * 6.
 */
package tordania.e.texture;

public enum TextureType {
    
    BitmapTexture(0),
    CompressedTexture(1),
    MaskedTexture(2),
    BumpmapTexture(3),
    CubemapTexture(4),
    GroupTexture(5),
    MultibitmapTexture(6);
    
    private int code = 0;
    
    private TextureType(int value) {
        code = value;
    }
}
