package tordania.core;

import android.opengl.GLES20;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Deferred deletion of GL names. Textures and buffers are released from
 * finalize(), on the finalizer thread, where no GL call may be made: the names
 * wait here until the GL thread deletes them after the next frame.
 */
public class GLResources {

    private static final ConcurrentLinkedQueue<Integer> textures = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<Integer> buffers = new ConcurrentLinkedQueue<>();

    public static void deleteTexture(int id) {
        textures.add(id);
    }

    public static void deleteBuffer(int id) {
        buffers.add(id);
    }

    /** Deletes the queued names; GL thread only. */
    static void flush() {
        Integer id;
        while ((id = textures.poll()) != null) {
            GLES20.glDeleteTextures(1, new int[] {id}, 0);
        }
        while ((id = buffers.poll()) != null) {
            GLES20.glDeleteBuffers(1, new int[] {id}, 0);
        }
    }
}
