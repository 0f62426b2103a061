package tordania.g.math;

/** The normals of a mesh, three floats a vertex. */
public class NormalBuffer extends FloatBufferObject {

	public NormalBuffer() {
	}

	public NormalBuffer(float[] array) {
		super(array);
	}
}
