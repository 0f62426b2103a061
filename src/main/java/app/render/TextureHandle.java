package app.render;

/**
 * Platform-specific texture handle.  texture is a unique identifier for the platform.  Width and
 * height are the power of two size of the texture handle.
 *
 */
public abstract class TextureHandle {

    int width, height;

    public int texture;

    /**
     * Returns the smallest power of two not below the input, starting at 16 (or at 256 for inputs
     * above 128).
     */
    public static int nextPowerOfTwo(int value) {
        // For example 5 gives 16, 100 gives 128, 129 gives 256 and 300 gives 512.
        int size = value > 128 ? 256 : 16;
        while (size < value) {
            size *= 2;
        }

        return size;
    }
}
