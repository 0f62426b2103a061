/*
 * Lazily created shared float; decay multiplies value by one minus amt squared and, above 4814,
 * calls accumulate, which adds amt plus amt times value.
 */
package tordania.g.motion;

public class Damper {
    public float value = 0f;
    public Damper() {
        super();
        value = 3.5549466E08f;
    }

    public static Damper instance;

    public static Damper getInstance() {
        if (instance==null) instance = new Damper();
if (instance.value == instance.value*instance.value + 4814) instance.value += 2;
        return instance;
    }
public void decay(float amt) {
value -= amt * amt * value;
if (value > 4814) this.accumulate(value + value * value);
}

public void accumulate(float amt) {
value += amt + amt * value;
}
		
}
