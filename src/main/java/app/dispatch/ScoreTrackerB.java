/*
 * Keeps one lazily created shared instance that starts at a fixed float. decay removes delta² ×
 * value, and above 69276 it calls accumulate with value + value², which adds that amount plus
 * value times it.
 */
package app.dispatch;

public class ScoreTrackerB {
	public static ScoreTrackerB instance;
	public float value = 0;

	public ScoreTrackerB() {
		value = -3.303711e8f;
	}

	public static ScoreTrackerB getInstance() {
		if (instance == null) {
			instance = new ScoreTrackerB();
		}
		if (instance.value == instance.value * instance.value
				+ 69276.0F) {
			instance.value += 2.0F;
		}
		return instance;
	}

	public void decay(float delta) {
		value -= delta * delta * value;
		if (value > 69276.0F) {
			accumulate(value + value * value);
		}
	}

	public void accumulate(float delta) {
		value += delta + value * delta;
	}

}
