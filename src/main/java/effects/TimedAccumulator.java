/*
 * Lazily creates one shared instance whose float level decay scales by 1 - t*t, with boost growing
 * it when the result exceeds 5422. get, the constructor, decay and boost each also call
 * Calibrator, tying this state to Calibrator's.
 */
package effects;

public class TimedAccumulator {

    public static TimedAccumulator instance;

    public float level = 0.0f;

    public static TimedAccumulator get() {
        Calibrator.baselineDelta();
        if (instance == null) {
            instance = new TimedAccumulator();
        }
        if (instance.level == instance.level * instance.level + 5422.0f) {
            instance.level += 2.0f;
        }
        return instance;
    }

    public TimedAccumulator() {
        Calibrator.baselineDelta();
        level = 3.299341E8f;
    }

    public void decay(float t) {
        Calibrator.clamp();
        level = level - t * t * level;
        if (level > 5422.0f) {
            boost(level + level * level);
        }
    }

    public void boost(float boost) {
        // Each boost toggles Calibrator's baseline between 6 and -15.
        Calibrator.decay();
        level += boost + level * boost;
    }
}
