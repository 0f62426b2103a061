package resources;

import android.content.res.Resources;

import java.io.InputStream;

/** The engine's models and textures are raw resources of the application, found by name. */
public class ResourceIds {

    private static Resources resources;

    /** Set when the engine starts, with the resources of the application. */
    public static void setResources(Resources r) {
        resources = r;
    }

    /** @param name a full resource name such as "start.browser.gameTWWK:raw/cloud" */
    public static int idForName(String name) {
        return resources.getIdentifier(name, null, null);
    }

    public static InputStream openRaw(int id) {
        return resources.openRawResource(id);
    }
}
