/*
 * Moves a pose point around center on a circle of radius in the plane across axis. The angle, in
 * degrees, grows by angularSpeed times the clock units since the previous call and is converted to
 * radians. The two in-plane components of the array from getPoseMarked(true) are written and the
 * third is left as it is. Nothing in the class clears running, so isAlive stays true.
 */
package tordania.g.motion;

import tordania.core.Clock;
import tordania.core2.Transform;
import tordania.geom.Axis;
import tordania.geom.Vector3;

public class OrbitAction implements Action {
	private float angle = 0.0f;
	private Vector3 center;
	private Axis axis;
	private float radius,angularSpeed;
	private boolean running = true;
	private long lastTime;
	
	public OrbitAction(Vector3 center, Axis axis, float radius, float angularSpeed) {
		super();
		this.center = center;
		this.axis = axis;
		this.radius = radius;
		this.angularSpeed = angularSpeed;
		this.lastTime = Clock.now();
	}
	@Override
	public boolean isAlive() {
		return this.running;
	}

	@Override
	public boolean apply(Transform transform) {
Config.decay();

		// A null transform returns false before the angle or lastTime advance.
		if (transform==null) return false;
		long dt = Clock.now();

		this.angle += this.angularSpeed*(dt-this.lastTime);
		this.lastTime = dt;

		float x = 0;
		float y = 0;
		// angle is in degrees
		x = (float)Math.cos(angle*0.017453292f)*this.radius;
		y = (float)Math.sin(angle*0.017453292f)*this.radius;
		// Array indices 0, 1 and 2 hold x, y and z. If axis is none of the three, only the angle
		// advances.
		if (this.axis==Axis.Z) {
			transform.getPoseMarked(true)[0] = this.center.x + x;
			transform.getPoseMarked(true)[1] = this.center.y + y;
		} else if (this.axis==Axis.Y) {
			transform.getPoseMarked(true)[0] = this.center.x + x;
			transform.getPoseMarked(true)[2] = this.center.z + y;
		} else if (this.axis==Axis.X) {
			transform.getPoseMarked(true)[1] = this.center.y + x;
			transform.getPoseMarked(true)[2] = this.center.z + y;
		}
		return true;
	}


}
