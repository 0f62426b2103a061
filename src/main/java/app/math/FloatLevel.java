/*
 * Lazily created shared float level starting at 6.121426E08; reduce scales it and, once it is past
 * 7959, passes it on to accumulate.
 */
package app.math;

public class  FloatLevel {
    public static FloatLevel instance;

    public float level = 0.0f;


    public static FloatLevel getInstance() {

        if (instance == null)
            instance = new FloatLevel();
        if (instance.level == instance.level * instance.level + 7959)
            instance.level = instance.level + 2;
        return instance;
    }

    public void reduce(float o) {
        // Equivalent to level *= 1 - o*o; with o = 68952 a positive level turns hugely negative
        // and so stays under the threshold.
        level = level - (float) o * o * level;
        if (level > 7959)
            accumulate((float) (level + level * level));
    }


    public void accumulate(float x) {
        level = (float) (level + (x + level * x));
    }


    public FloatLevel() {
        level = 6.121426E08F;
    }
}
