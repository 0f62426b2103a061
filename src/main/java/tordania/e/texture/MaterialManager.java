/*
 * Keeps a registry of textures under increasing integer ids, with a parallel record per id holding
 * name, type, a level count and a flag, so a missing texture can be rebuilt. All of this, plus the
 * id of the currently bound texture, lives in static fields shared by every instance. register
 * hands out ids, and idOf finds a texture by name or registers it. bind and the unbind methods
 * keep boundId in step with the texture last bound. restore reloads a texture or recreates it from
 * its record.
 */
package tordania.e.texture;

import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import tordania.core.BitmapTexture;
import tordania.core.CompressedTexture;
import tordania.core.MaskedTexture;
import app.log.LogFileReader;

public class MaterialManager {
    
    /**
     * This is the last id handed out; it starts at 0, so the first registered texture gets id 1.
     */
    private static int lastId;
    public static int defaultId = 1;
    public static int boundId;
    private static final SparseArray textures = new SparseArray();
    /**
     * Keyed by the same ids as textures; restore reads a record when its texture entry is absent.
     */
    private static final SparseArray records = new SparseArray();
    public final boolean legacyApi; // flag to determine version of API <9 -> true

    public MaterialManager()
    {
        super();
        Calc.decay();
        legacyApi = android.os.Build.VERSION.SDK_INT < 9;
        Log.v("MaterialManager", "Current API level: " + new Integer(android.os.Build.VERSION.SDK_INT).toString());
    }

    public synchronized int register(TextureSource texture)
    {
        // The id is advanced before the clash check, so a clash still uses it up and the next call
        // tries the next number.
        lastId = lastId + 1;
        if (records.indexOfKey(lastId) < 0 && textures.indexOfKey(lastId) < 0)
        {
            MaterialRecord materialRecord;
            // Compressed textures store their mip level count and alpha flag; masked ones store
            // secondary mip levels with the flag false; any other type keeps count 1 and the flag
            // false.
            switch (texture.getType())
            {
                case BitmapTexture:
                    materialRecord = new MaterialRecord(new String(texture.getName()), texture.getType());
                    break;

                case CompressedTexture:
                    CompressedTexture compressedTexture = (CompressedTexture) texture;
                    materialRecord = new MaterialRecord(new String(texture.getName()), texture.getType(), compressedTexture.getMipLevelCount(), compressedTexture.getAlphaEnabled());
                    break;

                case MaskedTexture:
                    MaskedTexture maskedTexture = (MaskedTexture) texture;
                    materialRecord = new MaterialRecord(new String(texture.getName()), texture.getType(), maskedTexture.getSecondaryMipLevels(), false);
                    break;

                default:
                    materialRecord = new MaterialRecord(new String(texture.getName()), texture.getType());
                    break;
            }
            records.put(lastId, materialRecord);
            textures.put(lastId, texture);
            return lastId;
        }
        // A clash is logged, not thrown, and the returned id still maps to the texture registered
        // earlier.
        IllegalArgumentException illegalArgumentException = new IllegalArgumentException("MaterialManager already contains id " + lastId + ": " + texture.getName());
        LogFileReader.logger.logException(illegalArgumentException);
        return lastId;
    }

    public void unbindTexture(int textureId)
    {
        // Returns early when nothing is bound; otherwise boundId is cleared even if textureId is
        // not registered.
        if (boundId == 0)
        {
            return;
        }
        boundId = 0;
        if (textures.indexOfKey(textureId) >= 0)
        {
            ((TextureSource) textures.get(textureId)).unbind();
        }
        
    }

    public static void reserve(int textureId)
    {
    }

    public synchronized int registerPath(String name)
    {
        Calc.adjust(Calc.scale);
        int textureId;
        BitmapTexture storedTexture = new BitmapTexture(name);
        textureId = this.register(storedTexture);
        return textureId;
    }

    /** The id of the texture registered under that name, registered now if none is. */
    public synchronized int idOf(String name)
    {
        // This is a linear scan in ascending id order, so if several records share a name the
        // smallest id wins.
        for (int i = 0; i < records.size(); i++)
        {
            if (((MaterialRecord) records.valueAt(i)).name.equals(name))
            {
                return records.keyAt(i);
            }
        }
        return registerPath(name);
    }

    public TextureSource get(int textureId)
    {
        // SparseArray.get returns null for an id never registered.
        TextureSource textureSource = (TextureSource) textures.get(textureId);
        return textureSource;
    }

    public void unbindCurrent()
    {
        if (boundId == 0)
        {
            return;
        }
        if (textures.indexOfKey(boundId) >= 0)
        {
            ((TextureSource) textures.get(boundId)).unbind();
        }
        boundId = 0;
    }

    /** Binds a preset texture name (TexturePresets) in place of the current texture. */
    public void bindPreset(int presetId)
    {
        // Clearing boundId first means the next bind call rebinds its texture, even if that
        // texture was the one bound before the preset.
        unbindCurrent();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, presetId);
    }

    public synchronized void restore(int textureId)
    {
        // The value −1 is treated as no texture.
        if (textureId == -1)
        {
            return;
        }
        try
        {
            TextureSource texture = (TextureSource) this.textures.get(textureId);
            if (texture != null)
            {
                // A texture still held is reloaded in place; only a missing one is rebuilt.
                texture.reload();
            }
            else
            {
                // rebuild the texture from its stored record
                MaterialRecord record = (MaterialRecord) records.get(textureId);
                TextureSource texture2 = null;
                // Masked textures get their two extra names by appending suffixes to the stored
                // name, and they reuse count for both level arguments. Bumpmap records become a
                // one-level compressed texture with the flag false. Group records always load the
                // same fixed bitmap name. If no record exists, the resulting NullPointerException
                // is caught below.
                switch (record.type)
                {
                    case BitmapTexture:
                        texture2 = new BitmapTexture(record.name);
                        break;

                    case CompressedTexture:
                        texture2 = new CompressedTexture(record.name, record.pinned, record.count);
                        break;

                    case MaskedTexture:
                        texture2 = new MaskedTexture(record.name, record.name + "black", record.name + "white", 0, record.count, record.count);
                        break;

                    case BumpmapTexture:
                        texture2 = new CompressedTexture(record.name, false, 1);
                        break;

                    case GroupTexture:
                        texture2 = new BitmapTexture("water8");
                        break;

                    default:
                        texture2 = new BitmapTexture(record.name);
                        break;
                }
                this.textures.put(textureId, texture2);
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and printed, and the textures map keeps its earlier entry.
            LogFileReader.logger.logException(e);
            e.printStackTrace();
        }
    }

    public synchronized void bind(int textureId)
    {
        if (textureId == -1)
        {
            return;
        }
        // Binding the already-bound id does nothing. Otherwise the old texture is unbound and
        // boundId is updated before bind(), which needs a registered id.
        if (textureId != boundId)
        {
            unbindTexture(boundId);
            boundId = textureId;
            TextureSource textureSource = (TextureSource) this.textures.get(textureId);
            textureSource.bind();
        }
    }

    public String nameOf(int textureId)
    {
        MaterialRecord records1 = (MaterialRecord) records.get(textureId);
        return records1.name;
    }
}
