/*
 * Supplies the AssetManager through which the audio classes open music and sound assets.
 */
package tordania.audio;

import android.content.res.AssetManager;

public interface AssetProvider {

    AssetManager getAssets();
}
