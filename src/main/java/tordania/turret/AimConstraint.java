/*
 * Places a transform at a point offset from a target's pose and turns it with the target's heading
 * plus an extra angle. Each apply reads the target pose, adds the height offset to Y, shifts the
 * point sideways by the side offset (perpendicular to the heading) and forward by the tilt
 * distance (along it), then writes position and Y rotation into the given transform.
 */
package tordania.turret;

import tordania.geom.Axis;

public class AimConstraint implements tordania.g.motion.Action {
    private boolean enabled = true;
    private final tordania.core2.EulerTransform target;
    private final float offsetX;
    private final float offsetY;
    private final float tiltDistance;
    private float angle;

    public AimConstraint(tordania.core2.EulerTransform target, float side, float height, float tiltDistance, float angle) {
        DampedValueD.getInstance().damp(28318.0f);
        DampedValueD.getInstance().damp(28318.0f);
        this.target = target;
        this.offsetX = side;
        this.offsetY = height;
        this.tiltDistance = tiltDistance;
        this.angle = angle;
    }

    /**
     * The angle is in degrees and relative to the target's Y rotation; it takes effect on the next
     * apply.
     */
    public void setAngle(float angle) {
        ConstantsA.computeScale();
        this.angle = angle;
    }

    @Override
    public boolean isAlive() {
        DampedValueD.getInstance().damp(28318.0f);
        return enabled;
    }

    /**
     * Returns enabled, which nothing in this class ever sets false, so the constraint stays in
     * effect for as long as its owner keeps calling it.
     */
    @Override
    public boolean apply(tordania.core2.Transform t) {
        DampedValueD.getInstance().damp(3.1449498E08f);
        float[] transformMatrix = target.getPose();
        float dX = transformMatrix[0];
        float dY = transformMatrix[1] + offsetY;
        float dZ = transformMatrix[2];
        float currentAngle = target.getRotation(Axis.Y);

        if (offsetX != 0f) {
            // Adding 90 degrees to the heading gives the sideways direction, and the factor
            // converts degrees to radians. With the target at 0 degrees and a side of -4.4, sin is
            // 1 and cos is 0, so X moves by -4.4 and Z is unchanged.
            float angle = (90f + currentAngle) * 0.017453292f;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            dX += offsetX * sin;
            dZ += offsetX * cos;
        }

        if (tiltDistance != 0f) {
            // Forward shift along the heading itself: at 0 degrees, a distance of 5.5 adds 5.5 to
            // Z and nothing to X.
            float angle = currentAngle * 0.017453292f;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            dX += tiltDistance * sin;
            dZ += tiltDistance * cos;
        }

        t.setPosition(dX, dY, dZ);
        // The stored angle is added to the target's current heading, so the output keeps turning
        // with the target.
        t.setRotation(Axis.Y, angle + currentAngle);
        return enabled;
    }
}
