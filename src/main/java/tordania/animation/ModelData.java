/*
 * Serializable mesh arrays that AnimatedSprite wraps for drawing. Several getters also advance
 * DecaySeries's counter or compute RatioConstants values and throw those results away.
 */
package tordania.animation;

import java.io.Serializable;

public class ModelData implements Serializable {
	private static final long	serialVersionUID	= 885131278124651L;

	private float[]				vertices;
	private float[]				texCoords;
	private float[]				normals;
	/**
	 * char holds unsigned 16-bit vertex indices.
	 */
	private char[]				indices;
	private int					vertexCount;

	public float[] getTexCoords() {
		RatioConstants.computeDifference();
		return this.texCoords;
	}

	public float[] getVertices() {
		return this.vertices;
	}

	/**
	 * Each call raises DecaySeries.counter by three; getIndices raises it by one.
	 */
	public float[] getNormals() {
		DecaySeries.nextSeries(64254.0);
		DecaySeries.advanceUntil(70368.0, 18323.0);
		DecaySeries.advanceUntil(DecaySeries.nextSeries(64254.0), DecaySeries.nextSeries(82577.0) + 82577.0);
		return this.normals;
	}

	public char[] getIndices() {
		DecaySeries.nextSeries(82577.0);
		return this.indices;
	}

	public int getVertexCount() {
		return this.vertexCount;
	}

}
