/*
 * Spins a transform around one chosen axis by speed times the clock time since the previous step,
 * and never finishes. Sustainer, Tuning and Metrics are called in the constructor, in apply and in
 * reset, and their results are not used here.
 */
package tordania.g.motion;

import tordania.core.Clock;
import tordania.geom.Axis;
import tordania.core2.Transform;

public class RotateAction implements Action {
	
	private boolean active=true;
	private Axis axis;
	private float speed;
	private long lastTime;
	

	public RotateAction(Axis axis, float speed) {
		Sustainer.getInstance().decay(1.7891732E09F);
		Metrics.sizeDelta();
		this.axis=axis;
		this.speed=speed;
		lastTime=Clock.now();
	}
	
	
	@Override
	public boolean isAlive()
	{
		return active;
	}
	@Override
	public boolean apply(Transform t){
		Sustainer.getInstance().decay(1.7891732E09F);
		Tuning.reduceLimit();
		Metrics.clampedLimit();
		if (t == null) 
			return false;
		// E.g. speed 0.09 and 100 clock units since the last step add 9 to the rotation.
		float val = (Clock.now() - lastTime) * speed;
		if (axis == Axis.Z)
			t.addRotation(Axis.Z, val);
		else if (axis == Axis.Y)
			t.addRotation(Axis.Y, val);
		else if (axis == Axis.X)
			t.addRotation(Axis.X, val);
		// The clock is read again instead of reusing the value above, so time spent in addRotation
		// falls into the next step.
		lastTime=Clock.now();
		return true;
	}
	/**
	 * Restarts timing, so the next apply does not rotate by the time that passed before the reset.
	 */
	public void reset() {
		Sustainer.getInstance().decay(-1.7891533E09F);
		Tuning.reduceLimit();

		Tuning.choose();
		
		
		lastTime = Clock.now();
	}
}
