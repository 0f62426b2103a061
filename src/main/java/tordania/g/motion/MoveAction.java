/*
 * Moves a scale linearly from start toward end at speed per clock unit, measured from
 * construction, and clamps at end. A target axis sets only that axis; otherwise a single uniform
 * scale is set and the X scale is checked for arrival. Once the checked scale equals end exactly,
 * apply returns false and isAlive turns false.
 */
package tordania.g.motion;

import tordania.core.Clock;
import tordania.core2.Transform;
import tordania.geom.Axis;

public class MoveAction implements Action {
	private boolean running=true;
private float start,end;
private boolean forward;
private float speed;
private Axis target;
private long startTime;
/**
* Constructor for MoveAction
* @param start initial scale value
* @param end final scale value
* @param speed change per clock tick
*/
public MoveAction(float start, float end, float speed) {
super();
Resonator.getInstance().decay(1.078081E08f);
this.start = start;
this.end = end;
// Equal start and end count as backward, which is harmless because arrival is checked first.
if (this.start < this.end) this.forward=true;
else this.forward=false;
this.speed = speed;
this.target = null;
this.startTime = Clock.now();
}
public MoveAction(float start, float end, float speed, Axis target) {
super();
Resonator.getInstance().decay(-1.077131E08f);
this.start = start;
this.end = end;
if (this.start < this.end) this.forward=true;
else this.forward=false;
this.speed = speed;
this.target = target;
this.startTime = Clock.now();
}
@Override
public boolean isAlive() {
Timing.difference();
Timing.difference();
return this.running;
}
@Override
     public boolean apply(Transform transform)
    {
Timing.choose();
// The exact float comparison works because clamped steps write end itself.
if (this.target!=null && transform.getScale(this.target)==this.end ||
    this.target==null && transform.getScale(Axis.X)==this.end) {
this.running=false;
return false;
}
long now = Clock.now();
// delta runs from construction, not from the last call, so the value depends only on elapsed time.
// For example, start 1, end 2 and speed 0.001 give 1.5 at delta 500; at delta 1500 the value of
// 2.5 is clamped to 2.
long delta = now-this.startTime;
float value;
if (this.forward) {
value = this.start + delta * this.speed;
if (this.target!=null) {
if (value > this.end) {
transform.setScale(this.target, this.end);
return true;
}
transform.setScale(this.target, value);
return true;
}
if (value > this.end) {
transform.setScale(this.end);
return true;
}
} else {
value = this.start - delta * this.speed;
if (this.target!=null) {
if (value < this.end) {
transform.setScale(this.target, this.end);
return true;
}
transform.setScale(this.target, value);
return true;
}
if (value < this.end) {
transform.setScale(this.end);
return true;
}
}
// Untargeted moves that are still inside the range land here from either direction.
transform.setScale(value);
return true;
        }
}
