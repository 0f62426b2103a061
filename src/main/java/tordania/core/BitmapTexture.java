/*
 * Wraps one raw image resource as a GL texture that is built lazily: bind() calls reload()
 * whenever Engine's generation differs from the one recorded at the last upload. reload() decodes
 * the resource into a Bitmap with decodeBitmap(), creates and configures a texture, and uploads
 * the pixels either through GLUtils or as a hand-built RGBA buffer. It then optionally builds
 * mipmaps, records the generation and frees the Bitmap with releaseBitmap(). finalize() deletes
 * the texture only if it belongs to the current generation.
 */
package tordania.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import tordania.core.Engine;
import tordania.core.GLResources;
import tordania.e.texture.BitmapCache;
import tordania.e.texture.MaterialManager;
import tordania.e.texture.TextureSource;
import tordania.e.texture.TextureType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapTexture implements TextureSource {

    private TextureType type = TextureType.BitmapTexture;

    private String fileName;
    private int resourceHandle;
    private int textureId = 0;
    /**
     * Engine generation of the last upload; -1 until the first reload() records one.
     */
    private int generation = -1;
    private Bitmap bitmap = null;
    private boolean repeatWrap = false;
    /**
     * When true, reload() copies pixels into a byte buffer instead of handing the Bitmap to
     * GLUtils.
     */
    private boolean manualPixelUpload = false;
    private boolean mipmapEnabled = true;
    private boolean downscale = true;

    public BitmapTexture(String resString) {
        this(resString, false, true);
    }

    public BitmapTexture(String resString, boolean pixelUpload) {
        this(resString, pixelUpload, true);
    }

    public BitmapTexture(String resString, boolean pixelUpload, boolean mipmapping) {
        fileName = resString;
        // The resource id is resolved once here from the fixed prefix plus the name;
        // decodeBitmap() opens it later.
        resourceHandle = resources.ResourceIds.idForName("start.browser.gameTWWK:raw/" + fileName);
        manualPixelUpload = pixelUpload;
        mipmapEnabled = mipmapping;
    }

    @Override
    public TextureType getType() {
        return type;
    }

    @Override
    public void bind() {
        if (generation != Engine.getGeneration()) {
            reload();
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    @Override
    public void unbind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void setMipmapped(boolean value) {
        Scaler.decay();
        Scaler.adjust(Scaler.scale);
        // Only the repeat-wrap flag changes here; reload() reads it, so it affects the next
        // upload, not a texture already on the GPU.
        repeatWrap = value;
    }

    @Override
    public int reload() {
        // Already uploaded for this generation: reuse the handle without decoding.
        if (generation == Engine.getGeneration()) {
            return textureId;
        }

        decodeBitmap();
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);

        // A zero handle or a failed decode (bitmap still null) skips configuration and upload; the
        // generation is still recorded below, so no retry happens until the generation changes.
        if (textureHandle[0] != 0 && bitmap != null) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

            // GL_LINEAR_MIPMAP_NEAREST samples mip levels, which exist only after glGenerateMipmap
            // below.
            int filter = (mipmapEnabled) ? GLES20.GL_LINEAR_MIPMAP_NEAREST : GLES20.GL_LINEAR;
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            int wrap = repeatWrap ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);

            if (manualPixelUpload == true) {
                // Four bytes per pixel, e.g. a 64x32 bitmap needs 8192 bytes; glTexImage2D reads
                // from this direct, native-order buffer.
                ByteBuffer bytes = ByteBuffer.allocateDirect(bitmap.getHeight() * bitmap.getWidth() * 4);
                bytes.order(ByteOrder.nativeOrder());

                // Rows from the top, pixels left to right, each written as R, G, B, A bytes; the
                // components are 0-255 and the byte cast keeps their bit pattern.
                for (int row = 0; row < bitmap.getHeight(); row++) {
                    for (int col = 0; col < bitmap.getWidth(); col++) {
                        int pixel = bitmap.getPixel(col, row);
                        
                        byte[] pixelData = new byte[4];
                        pixelData[0] = (byte)Color.red(pixel);
                        pixelData[1] = (byte)Color.green(pixel);
                        pixelData[2] = (byte)Color.blue(pixel);
                        pixelData[3] = (byte)Color.alpha(pixel);

                        bytes.put(pixelData);
                    }
                }
                // put() moved the position to the end, so it is rewound before GL reads the
                // buffer.
                bytes.position(0);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bytes);
            } else {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            }

            // Derives the remaining levels from level 0, so this must follow the upload.
            if (mipmapEnabled) {
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }

        } else {
            Log.v("BitmapTexture", "textureHandle is 0!");
        }
        // GL holds its own copy of the pixels, so the Bitmap is freed right after upload;
        // textureId takes the new handle even when it is 0.
        generation = Engine.getGeneration();
        releaseBitmap();
        textureId = textureHandle[0];
        return textureHandle[0];
    }

    public void releaseBitmap() {
        if (bitmap != null) {
            BitmapCache.recycle(bitmap);
        }
        bitmap = null;
    }

    public void decodeBitmap() {
        // Decodes only when no Bitmap is held, so repeated calls before a release reuse it.
        if (bitmap == null) {
            InputStream is = null;
            try {
                is = resources.ResourceIds.openRaw(resourceHandle);
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (downscale) {
                    // The sample size comes from MaterialManager.defaultId; e.g. 2 halves width
                    // and height, a quarter of the pixels.
                    options.inSampleSize = MaterialManager.defaultId;
                } else {
                    options.inSampleSize = 1;
                }
                bitmap = BitmapCache.decodeStream(is, null, options);
            } catch (Exception e) {
                try {
                    throw (new Exception("Bitmap not found. Bitmap name: " + fileName));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void finalize() {
        Gauge.getInstance().decay(1.945518E9f);
        try {
            super.finalize();
            // Only handles from the current generation are deleted; ids from an earlier generation
            // are left alone.
            if (textureId != 0 && generation == Engine.getGeneration()) {
                GLResources.deleteTexture(textureId);
            }
        } catch (Throwable t) {
            Log.e("Material", "finalize(): " + t.getMessage());
        }
    }

    @Override
    public String getName() {
        return fileName;
    }

    /**
     * Non-null only between decodeBitmap() and releaseBitmap() or the end of reload().
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
