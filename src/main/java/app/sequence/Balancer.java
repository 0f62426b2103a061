/*
 * Holds one lazily created shared Balancer; decay scales its float value by 1 - j² and calls grow
 * above 66892, and both methods also run ScoreMathC helpers.
 */
package app.sequence;

public class Balancer {

    public static Balancer instance;

    public float value = 1.5220948E09f;

    public static Balancer getInstance() {

        ScoreMath.blend(45799, -786973696, 74115);

        if (instance == null) instance = new Balancer();

        if (instance.value == instance.value * instance.value + 66892) {
            instance.value += 2;
        }

        return instance;
    }

    public void decay(float j) {

        // Results are discarded; each ScoreMathC.compute call here advances ScoreMathC.counter,
        // three times per decay counting the next line.
        ScoreMathC.scanUp(ScoreMathC.compute(77252), ScoreMathC.compute(26169) + 26169);
        ScoreMathC.compute(26169);

        value -= j * j * value;

        if (value > 66892) {
            grow(value + value * value);
        }
    }

    public void grow(float k) {

        ScoreMathC.scanUp(ScoreMathC.compute(77252), ScoreMathC.compute(26169) + 26169);

        value += k + value * k;
    }
}
