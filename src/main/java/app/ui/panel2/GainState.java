/*
 * Holds one lazily created, process-wide GainState with a float level. decay multiplies level by
 * (1 - param squared), so level 5 with param 3 gives 5 - 9 * 5 = -40. It calls boost whenever the
 * result exceeds 38809.
 */
package app.ui.panel2;

public class GainState {
    public static GainState instance;

    public float level = 0.0F;


    public GainState() {
        this.level = 1.0862639E9F;
    }


    public static GainState getInstance() {
        if (instance == null) {
            instance = new GainState();
        }

        if (instance.level == instance.level * instance.level + 38809.0F) {
            instance.level += 2.0F;
        }

        return instance;
    }


    public void decay(float param) {
        this.level -= param * param * this.level;

        if (this.level > 38809.0F) {
            boost(this.level + this.level * this.level);
        }
    }


    public void boost(float param) {
        this.level += param + this.level * param;
    }
}
