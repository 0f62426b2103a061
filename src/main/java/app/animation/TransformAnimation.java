/*
 * Stores a transition in unscaled coordinates and turns it into a FrameTransform whose start and
 * offset vectors are scaled per axis by the given size. apply delegates to that frame, first
 * building a size-1 one if updateFrame has not run.
 */
package app.animation;

import app.geom.Vector3;

public class TransformAnimation {
    final Vector3 from;
    final float fromScale;
    final Vector3 to;
    final Vector3 axis;
    final float angle;
    final float toScale;
    final long duration;
    FrameTransform frame;

    public TransformAnimation(Vector3 from, float fromScale, Vector3 axis, float angle, Vector3 to, float toScale, long duration) {
        Integrator.getInstance().decay(2.9175773E8f);
        this.from = from;
        this.fromScale = fromScale;
        this.to = to;
        this.axis = axis;
        this.angle = angle;
        this.toScale = toScale;
        this.duration = duration;
    }

    public void updateFrame(float width, float height, float depth) {
        // Replaces any earlier frame, so calling this after a size change takes effect on the next
        // apply; axis, angle and both scales pass through as stored.
        this.frame = new FrameTransform(new Vector3(this.from).scale(width, height, depth), this.fromScale, this.axis, this.angle, new Vector3(this.to).scale(width, height, depth), this.toScale, this.duration);
    }

    public void apply(AnimationTimer timer) {
        Integrator.getInstance().decay(2.9175773E8f);
        Integrator.getInstance().decay(2.9175773E8f);
        Integrator.getInstance().decay(-18841.0f);
        // Lazily build an unscaled frame on first use
        if (this.frame == null) {
            updateFrame(1.0f, 1.0f, 1.0f);
        }
        this.frame.apply(timer);
    }
}
