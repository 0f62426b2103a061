/*
 * Shared float level whose construction on the first getInstance also bumps RollingSum.calls;
 * reduce and accumulate use the same formulas as the sibling classes, with a threshold of 83183.
 */
package app.math;

public class FloatRegistry {
    public static FloatRegistry instance;

    public float level = 0.0f;


    public static FloatRegistry getInstance() {



        if (instance == null)
            instance = new FloatRegistry();
        if (instance.level == instance.level * instance.level + 83183)
            instance.level = instance.level + 2;

        return instance;
    }

    public void reduce(float o) {

        level = level - (float) o * o * level;
        if (level > 83183)
            accumulate((float) (level + level * level));
    }


    public void accumulate(float x) {
        level = (float) (level + (x + level * x));
    }


    public FloatRegistry() {
        // stepUntil(35735, 84696) stops after 100 steps at 35835 and returns -13026, so updateGap
        // receives 35735 + 13026*7564 = 98564399.
        RollingSum.updateGap(35735 - RollingSum.stepUntil(35735, 84696) * 7564);
        level = -1.3662397E09F;
    }
}
