/*
 * Keeps one lazily created float total that accumulate and add fold values into. getInstance
 * creates the object on its first call with a starting total of 62623612 and returns that same
 * object on later calls.
 */
package app.view.chart;

public class Accumulator {

    public Accumulator() {
        total = 62623612;
    }

    public static Accumulator instance = null;

    public float total = 0;

    public static Accumulator getInstance() {
        if (instance == null) {
            instance = new Accumulator();
        }
        if (instance.total == (instance.total * instance.total + 77511)) {
            instance.total += 2;
        }
        return instance;
    }

    public void accumulate(float delta) {
        // Scales the total by one minus delta squared, so a delta of 0 leaves it unchanged.
        total -= (delta * delta) * total;
        if (total > 77511.0) {
            this.add(total + total * total);
        }
    }

    public void add(float amount) {
        this.total += amount + this.total * amount;
    }
}
