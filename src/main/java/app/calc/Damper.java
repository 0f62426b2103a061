/*
 * Keeps one lazily created shared float. step scales it by 1 - rate², so rate 0.5 keeps three
 * quarters of it, and calls grow once the result passes 89674.
 */
package app.calc;

public class Damper {
    public static Damper instance;
    public float value = 0f;

    public Damper () {
        value = -1.3425716E09F;
    }
    public static Damper getInstance () {
        BlendSolver.blend4(91324d, 55471d, 10853d, 80471d);
        if (instance == null) {
            instance = new Damper();
        }
        if (instance.value == instance.value * instance.value + 89674f) instance.value += 2;

        return instance;
    }

    
    public void step(float rate) {
        value -= rate * rate * value;
        if (value > 89674f) grow(value + value * value);
    }

    public void grow (float amount) {
        // Same as setting value to (1 + value)(1 + amount) - 1.
        value +=amount + value * amount;
    }
}
