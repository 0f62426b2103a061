/*
 * Derives six normalized clip planes from a projection and a model-view matrix, both column-major
 * 16-float arrays as android.opengl.Matrix produces them. computePlanes multiplies them into
 * clipMatrix, then forms each plane by adding a row of that product to its fourth row or
 * subtracting it, and divides by the normal length. Callers read the result through getPlanes,
 * which returns the live array, so values change on the next computePlanes call.
 */
package tordania.camera;

/**
 * Frustum holds the six clip planes used for frustum culling.
 */

public class Frustum {

    /**
     * 6 planes
     */

    private float[][] planes;

    /**
     * Kept as a field so each call reuses one buffer; its contents only matter during
     * computePlanes.
     */
    private float[] clipMatrix;

    public Frustum() {
        // Six planes of four coefficients a, b, c, d, all zero until computePlanes first runs.
        planes = new float[6][4];
        clipMatrix = new float[16];

    }


    /**
     * Uses the product of projection and model view matrix to extract the
     * normalized frustum plane equations.
     */

    public void computePlanes(float[] proj, float[] modv) {


        /**
         * clip matrix = projection * model view
         */


        clipMatrix[0] = modv[0]*proj[0] + modv[1]*proj[4] + modv[2]*proj[8] + modv[3]*proj[12];
        // Element i is row i mod 4, column i div 4 of proj × modv; e.g. index 1 is proj's row 1
        // (proj[1], proj[5], proj[9], proj[13]) dotted with modv's column 0 (modv[0..3]).
        clipMatrix[1] = modv[0]*proj[1] + modv[1]*proj[5] + modv[2]*proj[9] + modv[3]*proj[13];
        clipMatrix[2] = modv[0]*proj[2] + modv[1]*proj[6] + modv[2]*proj[10] + modv[3]*proj[14];
        clipMatrix[3] = modv[0]*proj[3] + modv[1]*proj[7] + modv[2]*proj[11] + modv[3]*proj[15];

        clipMatrix[4] = modv[4]*proj[0] + modv[5]*proj[4] + modv[6]*proj[8] + modv[7]*proj[12];
        clipMatrix[5] = modv[4]*proj[1] + modv[5]*proj[5] + modv[6]*proj[9] + modv[7]*proj[13];
        clipMatrix[6] = modv[4]*proj[2] + modv[5]*proj[6] + modv[6]*proj[10] + modv[7]*proj[14];
        clipMatrix[7] = modv[4]*proj[3] + modv[5]*proj[7] + modv[6]*proj[11] + modv[7]*proj[15];

        clipMatrix[8] = modv[8]*proj[0] + modv[9]*proj[4] + modv[10]*proj[8] + modv[11]*proj[12];
        clipMatrix[9] = modv[8]*proj[1] + modv[9]*proj[5] + modv[10]*proj[9] + modv[11]*proj[13];
        clipMatrix[10] = modv[8]*proj[2] + modv[9]*proj[6] + modv[10]*proj[10] + modv[11]*proj[14];
        clipMatrix[11] = modv[8]*proj[3] + modv[9]*proj[7] + modv[10]*proj[11] + modv[11]*proj[15];

        clipMatrix[12] = modv[12]*proj[0] + modv[13]*proj[4] + modv[14]*proj[8] + modv[15]*proj[12];
        clipMatrix[13] = modv[12]*proj[1] + modv[13]*proj[5] + modv[14]*proj[9] + modv[15]*proj[13];
        clipMatrix[14] = modv[12]*proj[2] + modv[13]*proj[6] + modv[14]*proj[10] + modv[15]*proj[14];
        clipMatrix[15] = modv[12]*proj[3] + modv[13]*proj[7] + modv[14]*proj[11] + modv[15]*proj[15];


        /**
         * extract each plane and scale it by the inverse length of its normal
         */

        planes[0][0] = clipMatrix[3] - clipMatrix[0];
        // Plane 0 is row 3 minus row 0 (indices 3, 7, 11, 15 minus 0, 4, 8, 12), the clip-space
        // bound x ≤ w.
        planes[0][1] = clipMatrix[7] - clipMatrix[4];
        planes[0][2] = clipMatrix[11] - clipMatrix[8];
        planes[0][3] = clipMatrix[15] - clipMatrix[12];
        // Dividing by the normal length makes a·x + b·y + c·z + d a signed distance, e.g. normal
        // (0, 3, 4) has length 5 and t = 0.2; a zero normal makes t infinite and the plane
        // infinite or NaN.
        float t = 1.0f / (float) Math.sqrt(planes[0][0] * planes[0][0] + planes[0][1]
                * planes[0][1] + planes[0][2] * planes[0][2]);
        planes[0][0] *= t;
        planes[0][1] *= t;
        planes[0][2] *= t;
        planes[0][3] *= t;

        // Plane 1 is row 3 plus row 0, the bound −w ≤ x.
        planes[1][0] = clipMatrix[3] + clipMatrix[0];
        planes[1][1] = clipMatrix[7] + clipMatrix[4];
        planes[1][2] = clipMatrix[11] + clipMatrix[8];
        planes[1][3] = clipMatrix[15] + clipMatrix[12];
        t = 1.0f / (float) Math.sqrt(planes[1][0] * planes[1][0] + planes[1][1]
                * planes[1][1] + planes[1][2] * planes[1][2]);
        planes[1][0] *= t;
        planes[1][1] *= t;
        planes[1][2] *= t;
        planes[1][3] *= t;

        // Plane 2 is row 3 plus row 1, the bound −w ≤ y.
        planes[2][0] = clipMatrix[3] + clipMatrix[1];
        planes[2][1] = clipMatrix[7] + clipMatrix[5];
        planes[2][2] = clipMatrix[11] + clipMatrix[9];
        planes[2][3] = clipMatrix[15] + clipMatrix[13];
        t = 1.0f / (float) Math.sqrt(planes[2][0] * planes[2][0] + planes[2][1]
                * planes[2][1] + planes[2][2] * planes[2][2]);
        planes[2][0] *= t;
        planes[2][1] *= t;
        planes[2][2] *= t;
        planes[2][3] *= t;

        // Plane 3 is row 3 minus row 1, the bound y ≤ w.
        planes[3][0] = clipMatrix[3] - clipMatrix[1];
        planes[3][1] = clipMatrix[7] - clipMatrix[5];
        planes[3][2] = clipMatrix[11] - clipMatrix[9];
        planes[3][3] = clipMatrix[15] - clipMatrix[13];
        t = 1.0f / (float) Math.sqrt(planes[3][0] * planes[3][0] + planes[3][1]
                * planes[3][1] + planes[3][2] * planes[3][2]);
        planes[3][0] *= t;
        planes[3][1] *= t;
        planes[3][2] *= t;
        planes[3][3] *= t;

        // Plane 4 is row 3 minus row 2, the bound z ≤ w.
        planes[4][0] = clipMatrix[3] - clipMatrix[2];
        planes[4][1] = clipMatrix[7] - clipMatrix[6];
        planes[4][2] = clipMatrix[11] - clipMatrix[10];
        planes[4][3] = clipMatrix[15] - clipMatrix[14];
        t = 1.0f / (float) Math.sqrt(planes[4][0] * planes[4][0] + planes[4][1]
                * planes[4][1] + planes[4][2] * planes[4][2]);
        planes[4][0] *= t;
        planes[4][1] *= t;
        planes[4][2] *= t;
        planes[4][3] *= t;

        // Plane 5 is row 3 plus row 2, the bound −w ≤ z.
        planes[5][0] = clipMatrix[3] + clipMatrix[2];
        planes[5][1] = clipMatrix[7] + clipMatrix[6];
        planes[5][2] = clipMatrix[11] + clipMatrix[10];
        planes[5][3] = clipMatrix[15] + clipMatrix[14];
        t = 1.0f / (float) Math.sqrt(planes[5][0] * planes[5][0] + planes[5][1]
                * planes[5][1] + planes[5][2] * planes[5][2]);
        planes[5][0] *= t;
        planes[5][1] *= t;
        planes[5][2] *= t;
        planes[5][3] *= t;
    }

    /**
     * return plane values
     */
    public float[][] getPlanes(){

        DampedValueF.getInstance().damp(2.625307E08F);
        // The internal array itself is returned, so callers see later recomputations and must not
        // write into it.
        return planes;
    }


}
