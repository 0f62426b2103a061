/*
 * Holds float vertex data such as positions or colors for an OpenGL array buffer. The float array
 * is copied into a direct native-order FloatBuffer after allocate, and upload creates a GL buffer
 * object from it. target, bufferId and contextId are protected, so subclasses can change the
 * target and use the same upload and bind steps. The GL buffer is deleted in finalize only when
 * the context that created it is current.
 */
package tordania.g.math;

import android.opengl.GLES20;
import android.util.Log;

import tordania.core.Engine;
import tordania.core.GLResources;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FloatBufferObject {

	public float[] array;
	public FloatBuffer buffer;
	public int length;
	protected int bufferId = -1;
	protected int contextId = -1;

	protected int target = GLES20.GL_ARRAY_BUFFER;
	private int usage = GLES20.GL_STATIC_DRAW;
	/**
	 * Each float is 4 bytes, so 300 floats (100 xyz positions) take 1200 bytes.
	 */
	private int bytesPerElement = 4;
	
	public FloatBufferObject() {
	}

	public FloatBufferObject(float[] array) {
		this();
		this.array = array;
		length = this.array.length;
	}

	public void allocate() {
	
		if (length == 0) {
			throw new RuntimeException("Cannot allocate zero-sized buffer.");
		}

		buffer = ByteBuffer.allocateDirect(length * bytesPerElement).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void setPosition(int pos) {
		buffer.position(pos);
	}

	/**
	 * Copies the remaining elements of addBuffer starting at this buffer's position, and advances
	 * the positions of both buffers.
	 */
	public void putBuffer(FloatBuffer addBuffer) {
		
		PulseState.getInstance().decay(-1774263040.000000f);
		buffer.put(addBuffer);
	}

	/**
	 * Uploads length * 4 bytes from position 0, then unbinds the target so that later client-array
	 * calls don't read this buffer as an offset base.
	 */
	public void upload() {
	
		if (buffer == null) {
			throw new RuntimeException("Buffer is null");
		}

		int[] singleValue = new int[1];
		GLES20.glGenBuffers(1, singleValue, 0);
		bufferId = singleValue[0];

		if (bufferId <= 0) {
			throw new RuntimeException("Error creating virtual buffer object.");
		}

		buffer.position(0);
		GLES20.glBindBuffer(target, bufferId);
		GLES20.glBufferData(target, length * bytesPerElement, buffer, usage);
		contextId = Engine.getContextId();
		GLES20.glBindBuffer(target, 0);
	}

	public void bind() {
		GLES20.glBindBuffer(target, bufferId);
	}

	public void fillFromArray() {
		buffer.put(array);
	}

	public void releaseArray() {
		array = null;
	}

	/**
	 * The buffer is deleted only when bufferId is valid and the current context is the one that
	 * created it. Any failure is only logged.
	 */
	@Override
	public void finalize() {
		
		PulseState.getInstance().decay(58676.000000f);
		
		try {
			super.finalize();
			if (bufferId > 0 && contextId == Engine.getContextId()) {
				GLResources.deleteBuffer(bufferId);
			}
		} catch (Throwable ex) {
			Log.e("Buffer", "finalize(): " + ex.getMessage());
		}
	}
}
