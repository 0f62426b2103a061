package tordania.core;

/**
 * The engine's counters. The context id and the generation change each time the
 * OpenGL context is (re)created: buffers and shader programs compare their stored
 * context id, textures their generation, and rebuild themselves when it differs.
 */
public class Engine {

    private static int contextId = 0;
    private static int generation = 0;
    private static int frame = 0;

    public static int getContextId() {
        return contextId;
    }

    public static int getGeneration() {
        return generation;
    }

    public static int getFrame() {
        return frame;
    }

    /** Called on the GL thread when a new context was created. */
    static void newContext() {
        contextId++;
        generation++;
    }

    /** Called on the GL thread after each frame. */
    static void nextFrame() {
        frame++;
    }
}
