/*
 * Binds three ETC1-compressed images as one material, on texture units 0, 1 and 2. reload() runs
 * from bind() when Engine's generation changed and creates the three textures in order. Before
 * each createTexture() call it sets the shared mipmapEnabled, loadedMipLevels and currentName
 * fields from that image's mip count. createTexture() reads them to load either the single
 * resource whose id it receives or the "_mip_N" resources of currentName. finalize() deletes the
 * three handles only when they belong to the current generation.
 */
package tordania.core;

import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import tordania.core.Engine;
import tordania.core.GLResources;
import tordania.e.texture.MaterialManager;
import tordania.e.texture.TextureSource;
import tordania.e.texture.TextureType;

import java.io.IOException;
import java.io.InputStream;

public class MaskedTexture implements TextureSource {

    private TextureType type = TextureType.MaskedTexture;

    private String primaryName;
    private String secondaryName;
    private String tertiaryName;
 
    private int primaryTextureId = 0;
    private int secondaryTextureId = 0;
    private int tertiaryTextureId = 0;

    private int generation = -1;

    private boolean mipmapEnabled = false;

    private boolean repeatWrap = false;

    /**
     * Mip file counts per image; 0 loads the one resource named exactly after the image.
     */
    private int primaryMipLevels;
    private int secondaryMipLevels;
    private int tertiaryMipLevels;
    
    /**
     * Name whose mip files loadMipmaps() reads; updated only when the image being created has mip
     * files.
     */
    private String currentName;
    /**
     * Mip count for the createTexture() call in progress.
     */
    private int loadedMipLevels = 0;
    
    public MaskedTexture(String primaryResourceId, String secondaryResourceId, String tertiaryResourceId, int primaryMipCount, int secondaryMipCount, int tertiaryMipCount) {
        Ticker.tick();
        
        primaryName = primaryResourceId;
        secondaryName = secondaryResourceId;
        tertiaryName = tertiaryResourceId;
        primaryMipLevels = primaryMipCount;
        secondaryMipLevels = secondaryMipCount;
        tertiaryMipLevels = tertiaryMipCount;
    }
    
    @Override
    public TextureType getType() {
        return type;
    }

    @Override
    public void setMipmapped(boolean value) {
        // Only the wrap flag changes; all three textures read it at the next reload().
        repeatWrap = value;
    }
    
    /**
     * The id argument is used only on the single-level path; the mipmapped path takes its
     * resources from currentName and loadedMipLevels.
     */
    private int createTexture(int id) {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        
        if (textureHandle[0] != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            int filter = (mipmapEnabled) ? GLES20.GL_LINEAR_MIPMAP_NEAREST : GLES20.GL_LINEAR;
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            int wrap = repeatWrap ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
            
            if (mipmapEnabled == true) {
                loadMipmaps();
            } else {
                loadEtc1Texture(id, 0);
            }
            
        } else {
            Log.v("BitmapTexture", "textureHandle is 0!");
        }
        return textureHandle[0];
    }
    
    private void loadEtc1Texture(int resId, int level) {
        InputStream is = null;
        try {
            is = resources.ResourceIds.openRaw(resId);
            ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, level, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, is);
        } catch (Exception e) {
            // Failures are only logged, naming primaryName whichever image was loading.
            Log.v("Material", "Error loading ETC1 texture. Filename: " + primaryName);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
            }
        }
    }
    
    private void loadMipmaps() {
        // the first mip file is skipped when textures are downsampled
        int offset = 1;
        // With defaultId 1 or less nothing is skipped and mip file 0 is level 0.
        if (MaterialManager.defaultId <= 1) {
            offset = 0;
        }
        // E.g. 4 mip files and defaultId 2 give offset 1, loading _mip_1 to _mip_3 as levels 0 to
        // 2; one mip file with offset 1 loads nothing.
        for(int level = 0; level < loadedMipLevels - offset; level++) {
            int id = resources.ResourceIds.idForName("start.browser.gameTWWK:raw/" + currentName + "_mip_"+(level+offset));
            loadEtc1Texture(id, level);
        }
    }

    @Override
    public void bind() {
        Ticker.clampLevel();
        if (generation != Engine.getGeneration()) {
            reload();
        }
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, primaryTextureId);
        
        // Unit 2 is left active after bind(); unbind() restores unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondaryTextureId);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tertiaryTextureId);
    }

    @Override
    public void unbind() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public int reload() {
        if (generation == Engine.getGeneration()) {
            return primaryTextureId;
        }
        
        // Each image's mip settings are chosen just before its createTexture() call; the order
        // primary, secondary, tertiary matches units 0, 1 and 2 in bind().
        if (primaryMipLevels > 0) {
            mipmapEnabled = true;
            loadedMipLevels = primaryMipLevels;
            currentName = primaryName;
        } else {
            mipmapEnabled = false;
        }
        primaryTextureId = createTexture(resources.ResourceIds.idForName("start.browser.gameTWWK:raw/" + primaryName));
        
        if (secondaryMipLevels > 0) {
            mipmapEnabled = true;
            loadedMipLevels = secondaryMipLevels;
            currentName = secondaryName;
        } else {
            mipmapEnabled = false;
        }
        secondaryTextureId = createTexture(resources.ResourceIds.idForName("start.browser.gameTWWK:raw/" + secondaryName));
        
        if (tertiaryMipLevels > 0) {
            mipmapEnabled = true;
            loadedMipLevels = tertiaryMipLevels;
            currentName = tertiaryName;
        } else {
            mipmapEnabled = false;
        }
        tertiaryTextureId = createTexture(resources.ResourceIds.idForName("start.browser.gameTWWK:raw/" + tertiaryName));
        
        // Requests a collection after the three uploads, then records the generation even if a
        // handle came back 0.
        System.gc();
        generation = Engine.getGeneration();
        // Callers get only the primary handle; the other two are reached through bind().
        return primaryTextureId;
    }
    
    public int getSecondaryMipLevels() {
        return secondaryMipLevels;
    }
    
    @Override
    public String getName() {
        return primaryName;
    }
    
    @Override
    public void finalize() {
        try {
            super.finalize();

            // Handles from an earlier generation are not deleted.
            if (generation != Engine.getGeneration()) {
                return;
            }

            if (primaryTextureId != 0) {
                GLResources.deleteTexture(primaryTextureId);
            }
            if (secondaryTextureId != 0) {
                GLResources.deleteTexture(secondaryTextureId);
            }
            if (tertiaryTextureId != 0) {
                GLResources.deleteTexture(tertiaryTextureId);
            }
        } catch (Throwable t) {
            Log.e("Material", "finalize(): " + t.getMessage());
        }
    }
}
