/*
 * Holder for one parsed model: vertex, normal, texture-coordinate, index and weight arrays plus
 * name strings. Arrays are stored and returned by reference, not copied; only setTexCoords changes
 * its input.
 */
package tordania.model;

public class ModelData {

    private float[] vertices;
    private float[] normals;
    private float[] texCoords;
    /**
     * Indices are 16-bit unsigned values, matching the 2-byte entries the loader reads.
     */
    private char[] indices;
    private float[] weights;
    private String name;
    private String className;
    private String textureName;
    /**
     * setTexCoords reads this at call time, so it must be set before the coordinates are assigned.
     */
    public boolean normalizeTexCoords = true;

    public String getTextureName() {
        return textureName;
    }

    public void setTextureName(String s) {
        textureName = s;
    }

    public void setIndices(char[] t) {
        indices = t;
    }

    public void setWeights(float[] f) {
        weights = f;
    }

    public void setClassName(String s) {
        className = s;
    }

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public char[] getIndices() {
        return indices;
    }

    public String getClassName() {
        return className;
    }

    public void setName(String n) {
        name = n;
    }

    public void setNormals(float[] normals) {
        this.normals = normals;
    }

    public void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
        if (normalizeTexCoords) {
            // Wraps coordinates into [0, 1) inside the caller's own array, keeping exactly 1.0 as
            // it is. For example, 1.25 → 0.25, −0.25 → 0.75 and 2.0 → 0. A null array throws
            // NullPointerException here.
            for (int i = 0; i < this.texCoords.length; i++) {
                if (this.texCoords[i] != 1) {
                    this.texCoords[i] %= 1;
                }
                if (this.texCoords[i] < 0) {
                    this.texCoords[i] += 1;
                }
            }
        }
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getNormals() {
        return normals;
    }

    public float[] getWeights() {
        return weights;
    }

    public float[] getTexCoords() {
        return texCoords;
    }
}
