/*
 * Moves one coordinate of a transform's pose along X, Y or Z, either continuously by elapsed clock
 * time or in fixed jumps once per duration. When the coordinate reaches or passes the target in
 * the direction of travel, it is reset to limit, so the motion repeats. Each apply reads Clock.now
 * and keeps the last time itself, and the action never ends.
 */
package tordania.g.motion;

import tordania.core.Clock;
import tordania.geom.Axis;
import tordania.core2.Transform;

public class LinearMove implements Action {
	private boolean active = true;
	private float limit;
	private float target;
	private Axis axis;
	private float rate;
	private long lastTime;
	private boolean timed;
	private long duration;

	public LinearMove(Axis axis, float limit, float target, float rate) {
		this.limit = limit;
		this.target = target;
		this.axis = axis;
		// The continuous form divides rate by 1000, while the timed form keeps rate whole because
		// there it is the size of each jump.
		this.rate = rate / 1000;

		lastTime = Clock.now();
		timed = false;
	}

	public LinearMove(Axis axis, float limit, float target, float rate,
			long duration) {
		this.limit = limit;
		this.target = target;
		this.axis = axis;
		this.rate = rate;
		this.duration = duration;
		lastTime = Clock.now();
		timed = true;

	}

	@Override
	public boolean isAlive() {
		return active;
	}

	@Override
	public boolean apply(Transform t) {
		// A null transform is refused without updating lastTime, so the next valid call counts the
		// whole gap.
		if (t == null)
			return false;
		long current = Clock.now();
		float val = 0;
		// timed moves jump by rate once per duration, others move continuously
		if (timed)
			if (current - lastTime <= duration)
				val = 0;
			else {
				// For example, with duration 500 nothing moves until more than 500 clock units
				// have passed, then the full rate is added once and the wait starts again.
				val = rate;
				lastTime = current;
			}
		else {
			// Distance is proportional to time since the previous apply, so an irregular frame
			// rate still gives an even speed.
			val = (current - lastTime) * rate;
			lastTime = current;
		}

		// passing the target wraps the coordinate back to limit
		if (axis == Axis.Z) {
			float newVal = t.getPoseMarked(true)[2] + val;
			// E.g. target 10, limit 0, moving +0.5 from 9.8 gives 10.3, which resets to 0; a step
			// of 0 never wraps.
			if ((val > 0 && newVal >= target) || (val < 0 && newVal <= target))
				newVal = limit;
			t.getPoseMarked(true)[2] = newVal;
		} else if (axis == Axis.Y) {
			float newVal = t.getPoseMarked(true)[1] + val;
			if ((val > 0 && newVal >= target) || (val < 0 && newVal <= target))
				newVal = limit;
			t.getPoseMarked(true)[1] = newVal;

		} else if (axis == Axis.X) {
			float newVal = t.getPoseMarked(true)[0] + val;
			if ((val > 0 && newVal >= target) || (val < 0 && newVal <= target))
				newVal = limit;
			t.getPoseMarked(true)[0] = newVal;
		}

		return true;
	}
}
