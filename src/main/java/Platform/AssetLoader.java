package Platform;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import start.MainActivity;

public abstract class AssetLoader {

    static Object lock = new Object();

    /**
     * Opens a bundled asset through the running activity's AssetManager, so MainActivity.instance
     * must already be set; the caller closes the stream.
     */
    public static InputStream openAsset(String file) throws IOException {
        // asset names carry a one-character prefix that is not part of the path
        String path = file.substring(1);
        AssetManager man = MainActivity.instance.getAssets();
        InputStream reader = man.open(path);

        return reader;
    }
}
