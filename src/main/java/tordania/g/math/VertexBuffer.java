package tordania.g.math;

/** The vertex positions of a mesh, three floats a vertex. */
public class VertexBuffer extends FloatBufferObject {

	public VertexBuffer() {
	}

	public VertexBuffer(float[] array) {
		super(array);
	}
}
