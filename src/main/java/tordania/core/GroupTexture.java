/*
 * Packs the images of several BitmapTexture sources into one atlas texture. addRegion() places
 * each entry's image on shelves, left to right in rows as tall as the tallest image so far. It
 * stores the placement in regions keyed by texture id and rewrites the entry's texture coordinates
 * into that part of the atlas. reload() later rebuilds the atlas Bitmap by redrawing every entry
 * at its stored position, uploads it to a GL texture and frees it, so after each generation change
 * the atlas is rebuilt from the sources.
 */
package tordania.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.SparseArray;

import tordania.core.Engine;
import tordania.core.GLResources;
import tordania.core.Engine2;
import tordania.g.math.Scene;
import tordania.e.texture.BitmapCache;
import tordania.e.texture.MaterialManager;
import tordania.e.texture.TextureSource;
import tordania.e.texture.TextureType;

import java.util.ArrayList;

public class GroupTexture implements TextureSource {

    /**
     * Exists only from ensureAtlas() until releaseAtlas() at the end of reload().
     */
    private Bitmap atlasBitmap;
    private Canvas atlasCanvas;
    private static Paint paint = new Paint();
    private TextureType type = TextureType.GroupTexture;
    private int generation = -1;
    private int textureId;
    private Bitmap.Config config = Bitmap.Config.ARGB_4444;
    private boolean repeatWrap = false;
    private boolean downscale = true;
    private boolean mipmapEnabled = true;
    public String fileName = "";
    private boolean dirty = false;
    // texture atlas data
    int atlasWidth = 2048;
    /**
     * The default 2048x1024 is divided by MaterialManager.defaultId in the no-argument
     * constructor, e.g. 2 gives 1024x512.
     */
    int atlasHeight = 1024;
    /**
     * Packing cursor: next free x in the current row, top y of that row, and the tallest height
     * placed in it so far.
     */
    int cursorX = 0;
    int cursorY = 0;
    int rowHeight = 0;
    /**
     * Texture id to AtlasRegion, one per placed id; id -1 is placed again on each call and
     * overwrites its entry.
     */
    private SparseArray regions;
    /**
     * Scene entries that received a region, in placement order; redraw() walks this list.
     */
    private ArrayList entries;

    static {
        // Shared by all instances and configured once when the class loads.
        paint.setAntiAlias(false);
    }

    public GroupTexture() {
        regions = new SparseArray();
        entries = new ArrayList();
        Accumulator.advance();
        if (downscale) {
            // Integer division, e.g. defaultId 3 turns 2048 into 682.
            atlasWidth /= MaterialManager.defaultId;
            atlasHeight /= MaterialManager.defaultId;
        }
    }

    public GroupTexture(int width, int height) {
        this(width, height, Bitmap.Config.ARGB_4444);
    }

    public GroupTexture(int width, int height, Bitmap.Config config) {
        regions = new SparseArray();
        entries = new ArrayList();
        if (downscale) {
            atlasWidth = width/MaterialManager.defaultId;
            atlasHeight = height/MaterialManager.defaultId;
        } else {
            atlasWidth = width;
            atlasHeight = height;
        }
        this.config = config;
    }

    private void redraw() {
        ensureAtlas();
        for (int i = 0; i < entries.size(); i++) {
            // Every listed entry got a region in addRegion(); its texture is cast to
            // BitmapTexture, so it must be one.
            int resource = ((Scene) entries.get(i)).getAppearance().getTextureId();
            BitmapTexture texture = (BitmapTexture)Engine2.textures().get(resource);
            
            texture.decodeBitmap();
            AtlasRegion region = (AtlasRegion) regions.get(((Scene) entries.get(i)).getAppearance().getTextureId());
            // The whole Bitmap is drawn at the stored top-left corner; each source is decoded only
            // for its draw and released right after.
            atlasCanvas.drawBitmap(texture.getBitmap(), region.x, region.y, paint);
            texture.releaseBitmap();
        }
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

    public void addRegion(Scene entry) {
        Accumulator.advance();
        int resource = entry.getAppearance().getTextureId();
        BitmapTexture texture = (BitmapTexture)Engine2.textures().get(resource);
        
        // Ids already placed are skipped so a shared image takes one region; -1 is never treated
        // as placed.
        if (regions.indexOfKey(resource) < 0 || resource == -1) {
            texture.decodeBitmap();
            int h = texture.getBitmap().getHeight();
            int w = texture.getBitmap().getWidth();
            AtlasRegion region = null;
            // Sizes are clamped to the atlas, so an oversized image gets UVs spanning at most the
            // full width or height.
            if (w > atlasWidth) {
                w = atlasWidth;
            }
            if (h > atlasHeight) {
                h = atlasHeight;
            }

            // start a new row when the bitmap does not fit in the current one
            if (w > atlasWidth - cursorX) {
                cursorX = 0;
                cursorY += rowHeight;
                rowHeight = 0;
            }

            // If the image still does not fit in the remaining height, no region is made, the
            // entry is not listed and its UVs stay as they were. Example: atlas 1024x512, cursor
            // (900, 0), row height 100 and a 256x128 image move to a new row at (0, 100), giving u
            // 0, v 100/512 = 0.195, uSize 0.25 and vSize 0.25.
            if (w <= atlasWidth - cursorX && h <= atlasHeight - cursorY) {
                region = new AtlasRegion();
                region.u = (float) cursorX / (float) atlasWidth;
                region.v = (float) cursorY / (float) atlasHeight;
                region.uSize = (float) w / (float) atlasWidth;
                region.vSize = (float) h / (float) atlasHeight;
                region.x = cursorX;
                region.y = cursorY;
                // Records the row height before this image raises it.
                region.rowHeight = rowHeight;
                
                regions.put(resource, region);
                entries.add(entry);
                cursorX += w;
                if (h > rowHeight) {
                    rowHeight = h;
                }
                // remap the entry's texture coordinates into the atlas region
                float uvs[] = entry.getRenderState().texCoords.array;
                // The array is read as u, v pairs, so its length must be even; e.g. u 1.0 in a
                // region at u 0.25 with uSize 0.25 becomes 0.5.
                for (int ii = 0; ii < uvs.length; ii++) {
                    uvs[ii] = region.u + uvs[ii] * region.uSize;
                    ii++;
                    uvs[ii] = region.v + uvs[ii] * region.vSize;
                }
            }
            texture.releaseBitmap();
        }
    }

    @Override
    public void setMipmapped(boolean value) {
        repeatWrap = value;
    }
    
    @Override
    public int reload() {
        if (generation == Engine.getGeneration()) {
            return textureId;
        }
        if (dirty == false) {
            redraw();
        }
        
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
                
            
            // Uploads the atlas drawn by redraw(), whose ensureAtlas() call made it non-null.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, atlasBitmap, 0);
            
            if (mipmapEnabled) {
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }

        } else {
            Log.v("BitmapTexture", "textureHandle is 0!");
        }
        
        generation = Engine.getGeneration();
        // The atlas Bitmap is recycled after upload, also when the handle was 0, so the next
        // generation redraws it from the sources.
        releaseAtlas();
        textureId = textureHandle[0];
        return textureHandle[0];
    }

    public void ensureAtlas() {
        if (atlasBitmap == null) {
            // Created at the atlas size with config, ARGB_4444 unless a constructor chose another.
            atlasBitmap = BitmapCache.createBitmap(atlasWidth, atlasHeight, config);
            atlasCanvas = new Canvas(atlasBitmap);
        }
    }

    public void releaseAtlas() {
        dirty = false;
        BitmapCache.recycle(atlasBitmap);
        atlasBitmap = null;
        atlasCanvas = null;
        System.gc();
    }
    
    @Override
    public void finalize() {
        try {
            super.finalize();

            // Only a handle from the current generation is deleted.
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
}
