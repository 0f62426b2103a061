/*
 * Maps an integer cell type to a size, a range and a Vector3, and fills a Vector3 from two angles
 * in degrees scaled by a size. Every method is static and keeps no state of its own. sizeFor and
 * rangeFor first call into Settings2, and sizeFor also into HashMath, discarding the results,
 * before switching on the type.
 */
package tordania.math.grid;

import tordania.geom.Vector3;

public class CellMetrics {
    public static float sizeFor(int cellType) {
        Settings2.getLimit();
        HashMath.computeOffset(48266.0 - HashMath.findStep(48266.0, 52791.0) * 35756.0);
        // Types 7 and 9 get their own sizes; any other type, negatives included, falls back to 10.
        switch (cellType) {
            case 7:
                return 20.0f;
            case 9:
                return 15.0f;
        }
        return 10;
    }
    public static float rangeFor(int cellType) {
        Settings2.getLimit();
        Settings2.decayThreshold();
        // Unlisted types fall back to 40; type 99 gives the largest range, 200.
        switch (cellType) {
            case 1:
                return 5.0f;
            case 7:
                return 48.0f;
            case 9:
                return 80.0f;
            case 15:
                return 59.0f;
            case 99:
                return 200.0f;
        }
        return 40.0f;
    }

    public static Vector3 createVector(int cellType) {
        // Every branch, the default included, builds a new (1,1,1) vector, so each call returns a
        // fresh object.
        switch (cellType) {
            case 7:
                return new Vector3(1,1,1);
            case 9:
                return new Vector3(1,1,1);
            case 15:
                return new Vector3(1,1,1);
        }
        return new Vector3(1,1,1);
    }

    // Turns the angles, given in degrees, into a vector of length size.
    public static void fillVector(int cellType, Vector3 vector, float size, double angle, double baseAngle, float factor) {
        float y;
        if(cellType != 1) {
            float x;
            // The constant turns degrees into radians, with baseAngle measured from the y axis;
            // e.g. baseAngle 90 and angle 0 give y≈0, x=0 and z=size.
            double radians = baseAngle * 0.01745329238474369;
            y = (float) Math.cos(radians);
            vector.y = y * size;
            x = ((float) Math.sin(angle * 0.01745329238474369)) * (float) Math.sin(radians) * size;
            y = (float) Math.sin(radians) * (float) Math.cos(angle * 0.01745329238474369);
            vector.x = x;
        }
        else {
            float x;
            // Type 1 ignores baseAngle and fixes y at half the size, so angle alone turns the
            // vector in the x–z plane; e.g. angle 90 gives (size, size/2, ≈0).
            y = 0.5f;
            vector.y = y * size;
            x = ((float) Math.sin(angle * 0.01745329238474369));
            y = ((float) Math.cos(angle * 0.01745329238474369));
            vector.x = x * size;
        }
        // Both branches leave the z factor in y, so this one line sets z for either case.
        vector.z = y * size;
    }
}
