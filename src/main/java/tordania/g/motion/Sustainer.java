/*
 * Lazily created shared float like Damper, starting at 1.7892628E09 with threshold 89611. decay
 * scales value by one minus amt squared, and accumulate adds amt plus amt times value.
 */
package tordania.g.motion;

public class Sustainer {
    public float value = 0f;
    public Sustainer() {
        super();
        value = 1.7892628E09f;
    }

    public static Sustainer instance;

    public static Sustainer getInstance() {
        if (instance==null) instance = new Sustainer();
if (instance.value == instance.value*instance.value + 89611) instance.value += 2;
        return instance;
    }
public void decay(float amt) {
value -= amt * amt * value;
if (value > 89611) this.accumulate(value + value * value);
}

public void accumulate(float amt) {
value += amt + amt * value;
}
		
}
