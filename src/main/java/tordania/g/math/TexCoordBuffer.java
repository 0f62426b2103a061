package tordania.g.math;

import android.opengl.GLES20;

import tordania.core.Engine;

import java.nio.FloatBuffer;

/**
 * The texture coordinates of a mesh, two floats a vertex. Animated sprites copy
 * other coordinates into it at an offset, on the client side and on the GPU.
 */
public class TexCoordBuffer extends FloatBufferObject {

	private int offset = 0;
	private boolean dirty = false;

	public TexCoordBuffer() {
	}

	public TexCoordBuffer(float[] array) {
		super(array);
	}

	/** Sets where, in floats, the next copied coordinates go. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** Copies the source's coordinates into the client buffer at the offset. */
	public void setBuffer(FloatBuffer source) {
		copy(source, offset, source.limit());
	}

	/**
	 * Copies count coordinates of the source to the offset, in the client buffer
	 * and in the buffer object: at once when now is set, else at the next bind.
	 */
	public void setBuffer(FloatBuffer source, int offset, int count, boolean now) {
		copy(source, offset, count);
		if (now) {
			if (bufferId > 0 && contextId == Engine.getContextId()) {
				super.bind();
				buffer.position(offset);
				GLES20.glBufferSubData(target, offset * 4, count * 4, buffer);
				buffer.position(0);
				GLES20.glBindBuffer(target, 0);
			}
		} else {
			dirty = true;
		}
	}

	@Override
	public void bind() {
		super.bind();
		if (dirty && bufferId > 0 && contextId == Engine.getContextId()) {
			buffer.position(0);
			GLES20.glBufferSubData(target, 0, length * 4, buffer);
		}
		dirty = false;
	}

	private void copy(FloatBuffer source, int offset, int count) {
		FloatBuffer part = source.duplicate();
		part.position(0);
		part.limit(count);
		buffer.position(offset);
		buffer.put(part);
		buffer.position(0);
	}
}
