/*
 * Holds one lazily created, process-wide PulseState with a float level. decay scales level by (1 -
 * param squared), so level 4 with param 2 becomes -12. Whenever the new level exceeds 19211, decay
 * passes level plus its square to boost.
 */
package app.ui.panel2;

public class PulseState {
    public static PulseState instance;

    public float level = 0.0F;


    public PulseState() {
        this.level = 1.6081144E9F;
    }


    public static PulseState getInstance() {
        if (instance == null) {
            instance = new PulseState();
        }

        if (instance.level == instance.level * instance.level + 19211.0F) {
            instance.level += 2.0F;
        }

        return instance;
    }


    public void decay(float param) {
        this.level -= param * param * this.level;

        if (this.level > 19211.0F) {
            boost(this.level + this.level * this.level);
        }
    }


    public void boost(float param) {
        this.level += param + this.level * param;
    }
}
