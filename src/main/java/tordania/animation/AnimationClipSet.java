/*
 * Serializable clip set that pairs each clip's frame table with a duration at the same index;
 * getDuration(i) is the playback length that AnimatedSprite compares elapsed seconds against. The
 * getters also change or read static scale values.
 */
package tordania.animation;

import java.io.Serializable;

public class AnimationClipSet implements Serializable {
	private static final long	serialVersionUID	= 85641278124651L;

	private FrameTable[]		clips;
	private float[]				durations;

	public FrameTable getClip(int index) {
		DriftConstants.decayScale();
		return this.clips[index];
	}

	public FrameTable[] getClips() {
		return this.clips;
	}

	public float getDuration(int index) {
		ClampConstants.signedOffset(ClampConstants.scale);
		ClampConstants.limitValue();
		return this.durations[index];
	}
}
