/*
 * Keeps one ShaderProgram per id and switches the active GL program. getOrCreateShader creates
 * built-in programs lazily and stores them under their ShaderType id. registerShader stores named
 * programs under ids counted up from 51, so the two ranges never meet, and findShaderId resolves
 * names, falling back to a built-in. useShader reloads, activates and binds a stored program and
 * records it as current. Most map access holds lock; Java monitors are reentrant, so
 * useShaderByName can call useShader while holding it.
 */
package tordania.shader.manager;

import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import app.log.LogFileReader;
import tordania.shader.BumpLightShader;
import tordania.shader.CubeMapShader;
import tordania.shader.PerPixelTexturedColoredShader;
import tordania.shader.PerPixelTexturedShader;
import tordania.shader.PerPixelTexturedShaderNoLight;
import tordania.shader.PerVertexColoredShaderNoLight;
import tordania.shader.PerVertexTexturedShader;
import tordania.shader.PointShader;
import tordania.shader.ShaderProgram;
import tordania.shader.SkeletonTexturedShader;
import tordania.shader.WaterShader2;
import tordania.shader.WaterShaderLighted;

import java.util.HashMap;

public class ShaderManager {
	/**
	 * Incremented before each use, so the first registered shader gets 51.
	 */
	private int idCounter = 50;
    /**
     * Programs keyed by ShaderType id or by registered id.
     */
    private SparseArray shaders = new SparseArray<>();
    /**
     * Maps registered names to their ids; built-in types are not listed here.
     */
    private HashMap shaderIds = new HashMap<>();
    /**
     * Holds 0, the id of ShaderType.None, until a shader is used.
     */
    private int currentShaderId;
    private Object lock = new Object();

    /**
     * returns the id of the shader which is currently in use
     *
     * */
    public int getCurrentShaderId() {
        return this.currentShaderId;
    }

    /**
     * returns the id of the specified shader. If the shader already created, its
     * id will be returned, if not, it will be created first
     *
     * */
    public synchronized int getOrCreateShader(ShaderType type) {
        synchronized (lock) {

            int shaderId = type.getId();

            if (this.shaders.indexOfKey(shaderId) < 0) {

                ShaderProgram shader;

                switch (type) {

                    case PointShader:

                        shader = new PointShader();
                        break;

                    case PerPixelTexturedColoredShader:

                        shader = new PerPixelTexturedColoredShader();
                        break;

                    case SkeletonTexturedShader:

                        shader = new SkeletonTexturedShader();
                        break;

                    case PerPixelTexturedShader:

                        shader = new PerPixelTexturedShader();
                        break;

                    case PerPixelTexturedShaderNoLight:

                        shader = new PerPixelTexturedShaderNoLight();
                        break;

                    case PerVertexColoredShaderNoLight:

                        shader = new PerVertexColoredShaderNoLight();
                        break;

                    case PerVertexTexturedShader:

                        shader = new PerVertexTexturedShader();
                        break;

                    case WaterShader:
                        shader = new WaterShader2();
                        break;

                    case WaterShaderLighted:
                        shader = new WaterShaderLighted();
                        break;

                    case BumpmapShader:
                        shader = new BumpLightShader();
                        break;

                    case CubemapShader:
                        shader = new CubeMapShader();
                        break;

                    // Reached only for ShaderType.None, which has no case. Since nothing is ever
                    // stored under 0, every such call puts a new PerPixelTexturedShaderNoLight
                    // under id 3 and returns 3.
                    default:
                        Log.v("ShaderManager", "not found shader " + type + ". Using default PerPixelTexturedShader");
                        shader = new PerPixelTexturedShaderNoLight();
                        type = ShaderType.PerPixelTexturedShaderNoLight;
                }

                this.shaders.put(type.getId(), shader);
            }
            // Returns the id of the possibly replaced type, so callers get 3 for None.
            return type.getId();
        }
    }

    public int findShaderId(String name)
    {
        ShaderMath.adjustValue(ShaderMath.threshold);
        // Only names given to registerShader are found here.
        Integer id = (Integer)this.shaderIds.get(name);
        if (id == null) {
            Log.v("ShaderManager", "not found shader " + name + ". Using default PerPixelTexturedShaderNoLight");
            // Unknown names resolve to built-in id 3, creating that program if needed.
            return getOrCreateShader(ShaderType.PerPixelTexturedShaderNoLight);
        }
        return id;
    }

	public int registerShader(String name, ShaderProgram shader) {
		synchronized (lock) {
			// Registering an existing name gives it a new id; the earlier program stays stored
			// under its old id.
			this.idCounter++;
			this.shaderIds.put(name, this.idCounter);
			this.shaders.put(this.idCounter, shader);
			return this.idCounter;
		}
	}

    public ShaderProgram getShader(int id)
    {
        synchronized (lock) {
            if (this.shaders.indexOfKey(id) < 0) {
                // Throws rather than creating the program, so built-in types need
                // getOrCreateShader first.
                throw new RuntimeException("Shader " + id + " is not created yet.");
            }
            return (ShaderProgram)this.shaders.get(id);
        }
    }

    public ShaderProgram getShaderByType(ShaderType type) {
        // None always throws here, since id 0 is never stored.
        return getShader(type.getId());
    }

    public void resetCurrentShader() {
        // 0 is never a key in shaders, so the current id then matches no stored program.
        currentShaderId = ShaderType.None.getId();
    }

    /**
     * Uses a shader. This will call glUseProgram.
     *
     * @param shaderId id which was returned by getOrCreateShader()
     */
    public void useShader(int shaderId) {
        synchronized (this.lock) {
            if (this.shaders.indexOfKey(shaderId) < 0) {
                // An unknown id is logged and ignored, leaving currentShaderId unchanged.
                LogFileReader.logger.logException(new IllegalArgumentException("shader " + shaderId + " not found"));
                Log.e("ShaderManager", "shader not found");
                return;
            }

            ((ShaderProgram) this.shaders.get(shaderId)).reload();

            // The handle is read after reload, which runs on every call, and bind follows
            // activation.
            GLES20.glUseProgram(((ShaderProgram) this.shaders
                    .get(shaderId)).getProgramHandle());
            ((ShaderProgram) this.shaders.get(shaderId)).bind();
            this.currentShaderId = shaderId;
        }
    }

	public void useShaderByName(String shaderName) {
		synchronized (this.lock) {
			// Holding lock across lookup and use stops a concurrent registerShader from changing
			// the mapping before the resolved id is activated.
			int shaderId = findShaderId(shaderName);
			useShader(shaderId);
		}
	}

    public void reloadAllShaders()
    {
        ShaderMath.adjustValue(ShaderMath.threshold);

        synchronized (lock)
        {
            if (this.shaders.size() == 0)
            {
                Log.v("ShaderManager", "No shaders created");
                return;
            }

            // Walks by index with keyAt, since SparseArray keys need not be contiguous.
            for (int i = 0; i < this.shaders.size(); i++)
            {
                int key = this.shaders.keyAt(i);
                ((ShaderProgram) this.shaders.get(key)).reload();
            }
        }
    }

    public void useShaderType(ShaderType shaderType) {
        synchronized (lock) {
            // Does not create the program; useShader logs and skips an uncreated type.
            useShader(shaderType.getId());
        }
    }
}
