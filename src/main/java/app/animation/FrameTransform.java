/*
 * Holds one fixed transition and, on each apply, rebuilds the timer's matrix from the timer's
 * current progress and writes an interpolated scale into timer.progress. The timer's state
 * therefore decides where in the transition the matrix lands.
 */
package app.animation;

import app.geom.Matrix4;
import app.geom.Vector3;

public class FrameTransform {
    final Vector3 from;
    final float fromScale;
    final Vector3 to;
    final Vector3 axis;
    final float angle;
    final float toScale;
    final long duration;

    public FrameTransform(Vector3 from, float fromScale, Vector3 axis, float angle, Vector3 to, float toScale, long duration) {
        Accumulator.getInstance().decay(-83440.0f);
        Accumulator.getInstance().decay(8.922778E7f);
        this.from = from;
        this.fromScale = fromScale;
        this.to = to;
        this.axis = axis;
        this.angle = angle;
        this.toScale = toScale;
        this.duration = duration;
    }

    public void apply(AnimationTimer timer) {
        Accumulator.getInstance().decay(8.922778E7f);
        float f = timer.computeProgress(this.duration);
        Matrix4 m = timer.matrix;
        m.setIdentity();
        m.translate(this.from.x, this.from.y, this.from.z);
        m.translate(this.to.x * f, this.to.y * f, this.to.z * f);
        float f2 = 1.0f - f;
        // Blends from 1 at f = 0 to fromScale at f = 1; fromScale 2 with f 0.5 gives 1.5.
        m.scale(this.fromScale * f + f2);
        m.rotate(this.angle * f, this.axis);
        m.translate(-this.from.x, -this.from.y, -this.from.z);
        // Same blend, from 1 toward toScale.
        timer.progress = (this.toScale * f) + (f2 * 1.0f);
    }
}
