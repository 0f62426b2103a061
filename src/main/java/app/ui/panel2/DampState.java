/*
 * Keeps one lazily created, process-wide DampState whose float level is rescaled by decay and
 * boost. decay subtracts param squared times level, so a level of 10 with param 2 becomes 10 - 4 *
 * 10 = -30. It then calls boost when the result exceeds 81472.
 */
package app.ui.panel2;

public class DampState {
    public static DampState instance;

    public float level = 0.0F;


    public DampState() {
        this.level = -1.023367E8F;
    }


    public static DampState getInstance() {
        if (instance == null) {
            instance = new DampState();
        }

        if (instance.level == instance.level * instance.level + 81472.0F) {
            instance.level += 2.0F;
        }

        return instance;
    }


    public void decay(float param) {
        this.level -= param * param * this.level;

        if (this.level > 81472.0F) {
            boost(this.level + this.level * this.level);
        }
    }


    public void boost(float param) {
        this.level += param + this.level * param;
    }
}
