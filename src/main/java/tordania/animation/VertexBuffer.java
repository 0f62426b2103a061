package tordania.animation;

import android.opengl.GLES20;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GPU buffer of floats with the same allocate, fill, clearData, upload and bind steps as
 * StaticVertexBuffer, but its target, usage and element size are set in the constructor instead of
 * in field initializers.
 */
public class VertexBuffer implements Serializable {
	private static final long	serialVersionUID	= 12441278124651L;

	public  FloatBuffer			buffer;
	public  float[]				data;
	public  int					count;
	private int					handle				= -1;
	private int					target;
	private int					usage;
	private int					elementSize;

	/**
	 * Deserialization does not run this constructor, so read objects keep the serialized target,
	 * usage and elementSize values.
	 */
	public VertexBuffer() {
		RampSeries.blendValue(97651.0, -1175395892.0, 92786.0);
		target = GLES20.GL_ARRAY_BUFFER;
		usage = GLES20.GL_STATIC_DRAW;
		elementSize = 4;
	}

	public void allocate() {
		if (count == 0)
			throw new RuntimeException("Cannot allocate zero-sized buffer.");

		// Throws on zero so the buffer is never empty; for example, count 12 gives 48 bytes.
		buffer = ByteBuffer.allocateDirect(count * elementSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void upload() {
		if (buffer == null)
			throw new RuntimeException("Buffer is null");

		// These are set again here so the GL calls use the array-buffer target and static-draw
		// usage whatever values were deserialized.
		target = GLES20.GL_ARRAY_BUFFER;
		usage = GLES20.GL_STATIC_DRAW;

		int[] h = new int[1];
		GLES20.glGenBuffers(1, h, 0);
		handle = h[0];

		if (handle <= 0)
			throw new RuntimeException("Error creating virtual buffer object. Handle is " + handle);

		// The position is rewound after fill so that every stored float is sent.
		buffer.position(0);

		GLES20.glBindBuffer(target, handle);
		GLES20.glBufferData(target, count * elementSize, buffer, usage);
		GLES20.glBindBuffer(target, 0);
	}

	public void bind() {
		GLES20.glBindBuffer(target, handle);
	}

	public void fill() {
		// Copies data in at the current position and requires allocate first; after clearData,
		// data is null.
		buffer.put(data);
	}

	public void clearData() {
		data = null;
	}
}
