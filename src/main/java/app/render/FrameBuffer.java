/*
 * Off-screen render target that renders into an RGB565 texture, with an optional 16-bit depth
 * renderbuffer. allocateBuffers rounds the requested size up to a power of two, generates the GL
 * names and sizes the texture and depth storage. It also stamps the renderer sequence the names
 * were created under. bindAndCheck attaches the texture, and the depth buffer when enabled, then
 * reports completeness; unbind returns to framebuffer 0. Deletion is queued through C_Canvas only
 * while the stored sequence still matches.
 */
package app.render;

import Platform.Browser.C_Canvas;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;

/**
 * A render target with an RGB565 texture and a GL_DEPTH_COMPONENT16 renderbuffer.
 *
 */
public class FrameBuffer extends TextureHandle {
	/**
	 * GL name from glGenFramebuffers; it stays 0 until allocateBuffers runs, so bindAndCheck needs
	 * an allocation first.
	 */
	int framebufferId;
	int renderbufferId;

    /** Width/height that was requested that may not be power of two. */
    public int requestedWidth;
    /**
     * The padded sizes go into the inherited width and height, and getBounds divides these
     * requested sizes by them.
     */
    public int requestedHeight;

	boolean ready = false;
	
	/**
	 * Read only by bindAndCheck to decide whether to attach depth; the depth renderbuffer is
	 * created either way.
	 */
	private boolean depthEnabled = true;
	private boolean useAlpha = false;
	
	/**
	 * Renderer sequence at allocation, or -1 once the names have been queued for deletion.
	 */
	int contextId = -1;

	private void releaseResources() {
		// Only queue the deletes if the buffers were created in the current context.
		if (contextId == Platform.canvas.CanvasRenderer.getSequence()) {
			C_Canvas.queueFramebufferDelete(framebufferId);
			C_Canvas.queueRenderbufferDelete(renderbufferId);
			C_Canvas.queueTextureDelete(texture);
			// Marks the names as released; allocateBuffers stamps a new sequence right after its
			// own release call.
			contextId = -1;
		}
	}

    public Rect2 getBounds() {
        // Example: a request of 300×100 gives a 512×128 texture, so the bounds are (0, 0,
        // 0.5859375, 0.78125); the float casts keep these fractions from truncating to 0.
        return new Rect2(0, 0, (float)requestedWidth / width, (float)requestedHeight / height);
    }

	public void allocate(int width_, int height_) {
        allocateBuffers(width_, height_, true, false);
    }

	public void allocateBuffers(int width_, int height_, boolean useDepth, boolean useAlpha_) {
		depthEnabled = useDepth;
		useAlpha = useAlpha_;
        requestedWidth = width_; requestedHeight = height_;
        // nextPowerOfTwo starts at 16, or at 256 above 128, and doubles: 300 becomes 512 and 100
        // becomes 128.
        width = nextPowerOfTwo(width_);
        height = nextPowerOfTwo(height_);
		
		// Runs before contextId is overwritten, so the old names are compared against the sequence
		// they were created under.
		releaseResources();
		
		contextId = Platform.canvas.CanvasRenderer.getSequence();
		
		int[] buff = new int[1];
		int[] renderbuff = new int[1];
		int[] texturebuff = new int[1];
		GLES20.glGenFramebuffers(1, buff, 0);
		GLES20.glGenRenderbuffers(1, renderbuff, 0);
		GLES20.glGenTextures(1, texturebuff, 0);
		
		framebufferId = buff[0];
		renderbufferId = renderbuff[0];
		this.texture = texturebuff[0];
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		// Set filtering
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		// Set wrapping mode
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		
		// RGB texture with 5 bits for red, 6 bits for green and 5 bits for blue; no alpha
		CharBuffer pixels = ByteBuffer.allocateDirect(width * height * 2).order(ByteOrder.nativeOrder()).asCharBuffer();
		// The zero-filled direct buffer holds two bytes per 565 pixel (131072 bytes for 512×128),
		// so the texture starts black at level 0.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, pixels);
		
		// Initialize the render buffer.
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId);
		// Uses the same padded size as the texture; GLES 2.0 reports attachments of differing
		// sizes as incomplete.
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
	}

	/**
	 * Binds the framebuffer and links the texture.
	 * @return true if the framebuffer is complete
	 */
	public boolean bindAndCheck() {
		// Reading the error here clears a pending flag, so the later check reflects the bind and
		// attach calls.
		int error = GLES20.glGetError();
		// Blending stays disabled after return; unbind does not restore it.
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);

		if (depthEnabled) {
			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferId);
		}

		error = GLES20.glGetError();
		if (error != 0) {
			Log.v("Found bug!", "00Background Load GLError: " + error);
		}

		// Any status other than complete is logged and returns false.
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			Log.e("TextureFrame", "Framebuffer not complete: " + status);

			// For four specific status values the code logs an extra named message as well as the
			// raw number.
			if (status == 36054) {
				Log.e("TextureFrame", "Framebuffer not complete: GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT");
			}

			if (status == 36057) {
				Log.e("TextureFrame", "Framebuffer not complete: GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS");
			}

			if (status == 36055) {
				Log.e("TextureFrame", "Framebuffer not complete: GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT");
			}

			if (status == 36061) {
				Log.e("TextureFrame", "Framebuffer not complete: GL_FRAMEBUFFER_UNSUPPORTED");
			}

			return false;
		}

		return true;
	}

	public void unbind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
	
	@Override
	public void finalize() {
		// Only queues the deletes, and skips them if the sequence has changed since allocation.
		releaseResources();
	}
}
