/*
 * Keeps one lazily created instance starting at a constant float. decay subtracts delta² × value,
 * and when the value then exceeds 4775, accumulate adds value + value² plus value multiplied by
 * that sum.
 */
package app.dispatch;

public class ScoreTrackerC {
	public static ScoreTrackerC instance;
	public float value = 0;

	public ScoreTrackerC() {
		value = 4.6009514e8f;
	}

	public static ScoreTrackerC getInstance() {
		if (instance == null) {
			instance = new ScoreTrackerC();
		}
		if (instance.value == instance.value * instance.value
				+ 4775.0F) {
			instance.value += 2.0F;
		}
		return instance;
	}

	public void decay(float delta) {
		value -= delta * delta * value;
		if (value > 4775.0F) {
			accumulate(value + value * value);
		}
	}

	public void accumulate(float delta) {
		value += delta + value * delta;
	}

}
