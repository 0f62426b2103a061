/*
 * Animates a water grid by keeping a counter that advances on a fixed tick while the clock runs
 * and passing it, scaled by 0.05, with a wave strength to one of two water shaders. The lighted
 * flag picks the lighted shader, which also receives the transform matrix and camera. Each
 * setLighting call updates the counter, binds the shader when needed and draws.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.core.Clock;
import tordania.core.Engine;
import tordania.core.Engine2;
import tordania.g.math.Scene;
import tordania.shapes.Grid;
import tordania.light.LightSource;
import tordania.shader.WaterShader2;
import tordania.shader.WaterShaderLighted;
import tordania.shader.manager.ShaderType;

public class WaterSprite extends Grid {

    public boolean lighted = true;
    /**
     * Fed to the shaders as phase * 0.05, so the default 1000 starts the wave at 50.
     */
    private long phase = 1000;
    /**
     * Minimum gap, in Clock.now() units, between counter steps.
     */
    private long tickInterval = 30;
    private long lastTick;
    public float waveStrength = 2;


    public WaterSprite(float sx, float sy, int ssx, int ssy, int tex_sx, int tex_sy, boolean smoothLinking) {
        super(sx, sy, ssx, ssy, tex_sx, tex_sy, null, true, smoothLinking, true);
        geometry.shaderId = ShaderType.WaterShader.getId();
        lastTick = Clock.now();
    }

    public WaterSprite(float sx, float sy, int ssx, int ssy, boolean smoothLinking) {
        super(sx, sy, ssx, ssy, smoothLinking);
        geometry.shaderId = ShaderType.WaterShader.getId();
        lastTick = Clock.now();
    }

    /**
     * Uses the template's render state and appearance instead of the 1x1 grid built by super, with
     * depth writes turned off.
     */
    public WaterSprite(Scene primitiveTemplate) {
        super(1, 1, 1, 1, false);
        this.meshData = primitiveTemplate.getRenderState();
        this.geometry = primitiveTemplate.getAppearance();
        meshData.depthWrite = false;
        geometry.shaderId = ShaderType.WaterShader.getId();
        lastTick = Clock.now();
    }

    public void setPhase(long phase) {
        Sequence.compute(34023.0 - Sequence.settle(34023.0, 96580.0) * 28411.0);
        // setPhase(0) makes the shaders receive 0 until ticks advance it.
        this.phase = phase;
    }

    @Override
    public void setLighting(Camera camera, LightSource lightSource) {
        Sequence.settle(34023.0, 96580.0);
        // re-upload when the render state belongs to another context
        if (meshData.getContextId() != Engine.getContextId()) {
            meshData.initGl(geometry);
        }
        long time = Clock.now();
        if (Clock.isRunning()) {
            // At most one step per call: if several intervals have passed, phase still gains only
            // 1 and lastTick jumps to now, so infrequent calls slow the waves.
            if ((time - lastTick) > tickInterval) {
                phase += 1;
                lastTick = time;
            }
        }


        if (!lighted) {
            // Binds the program only when another is current, avoiding a redundant switch each
            // frame.
            if (Engine2.shaders().getCurrentShaderId() != ShaderType.WaterShader.getId()) {
                Engine2.shaders().useShaderType(ShaderType.WaterShader);
            }
            ((WaterShader2) Engine2.shaders().getShaderByType(ShaderType.WaterShader)).setWaveParams(phase * 0.05f, waveStrength);

        } else {
            if (Engine2.shaders().getCurrentShaderId() != ShaderType.WaterShaderLighted.getId()) {
                Engine2.shaders().useShaderType(ShaderType.WaterShaderLighted);
            }
            ((WaterShaderLighted) Engine2.shaders().getShaderByType(ShaderType.WaterShaderLighted)).setWaveParams(phase * 0.05f, waveStrength, transform.getMatrix(), camera);
        }

        // Records the bound program on the appearance before drawing so it matches whichever water
        // shader was chosen above.
        geometry.shaderId = Engine2.shaders().getCurrentShaderId();
        meshData.draw(geometry, transform, camera, null);
    }
}
