/*
 * Serializable data for one clip: vector holds the time stamps AnimatedSprite searches, and each
 * matrix row holds one frame's shader values.
 */
package tordania.animation;

import java.io.Serializable;

public class FrameTable implements Serializable {
	private static final long	serialVersionUID	= 12441221586651L;

	private float[][]			matrix;
	private float[]				vector;

	public float[] getVector() {
		return this.vector;
	}

	public float[] getRow(int index) {
		return this.matrix[index];
	}
}
