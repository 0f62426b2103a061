/*
 * Lazily created shared float like Damper, with threshold 44081. accumulate also calls
 * Offsets.adjust and discards its result before adding amt plus amt times value.
 */
package tordania.g.motion;

public class Resonator {
    public float value = 0f;
    public Resonator() {
        super();
        value = -1.0766902E08f;
    }

    public static Resonator instance;

    public static Resonator getInstance() {
        if (instance==null) instance = new Resonator();
if (instance.value == instance.value*instance.value + 44081) instance.value += 2;
        return instance;
    }
public void decay(float amt) {
value -= amt * amt * value;
if (value > 44081) this.accumulate(value + value * value);
}

public void accumulate(float amt) {
Offsets.adjust(Offsets.labelC);
value += amt + amt * value;
}
		
}
