package tordania.core;

import android.app.Activity;

import tordania.e.texture.MaterialManager;
import tordania.g.math.GLState;
import tordania.shader.EnergyShader;
import tordania.shader.EtcAlphaShader;
import tordania.shader.FogTextureShader;
import tordania.shader.WaterShader;
import tordania.shader.WavyWaterShader;
import tordania.shader.manager.ShaderManager;
import tordania.shader.manager.ShaderType;

/**
 * The way to the engine's managers: the shaders, the textures and the loaded
 * models, and to the activity whose resources hold the models and textures.
 */
public class Engine2 {

    private static Activity activity;
    private static final ShaderManager shaders = new ShaderManager();
    private static final MaterialManager textures = new MaterialManager();
    private static final GLState models = new GLState();

    static {
        for (ShaderType type : ShaderType.values()) {
            shaders.getOrCreateShader(type);
        }
        // the shaders that models and scenes look up by name
        shaders.registerShader("fog", new FogTextureShader());
        shaders.registerShader("kea", new WaterShader());
        shaders.registerShader("keawaves", new WavyWaterShader());
        shaders.registerShader("etcalpha", new EtcAlphaShader(false));
        shaders.registerShader("etcalphalight", new EtcAlphaShader(true));
        shaders.registerShader("energytower", new EnergyShader());
        shaders.registerShader("energysplash", new EnergyShader());
        shaders.registerShader("energywell", new EnergyShader());
    }

    public static ShaderManager shaders() {
        return shaders;
    }

    public static MaterialManager textures() {
        return textures;
    }

    /** The models of the scenes, found by name. */
    public static GLState getInstance() {
        return models;
    }

    public static Activity getActivity() {
        return activity;
    }

    static void setActivity(Activity a) {
        activity = a;
    }

    /** Loads the next set of models while a caller waits for it. */
    public static void pump() {
        models.loadNext();
    }
}
