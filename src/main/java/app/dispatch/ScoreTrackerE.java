/*
 * Keeps one lazily created instance with a float that starts negative. decay subtracts delta² ×
 * value, and when the result exceeds 82334, accumulate adds value + value² plus value times that
 * amount.
 */
package app.dispatch;

public class ScoreTrackerE {
	public static ScoreTrackerE instance;
	public float value = 0;

	public ScoreTrackerE() {
		value = -1.967811e9f;
	}

	public static ScoreTrackerE getInstance() {
		if (instance == null) {
			instance = new ScoreTrackerE();
		}
		if (instance.value == instance.value * instance.value
				+ 82334.0F) {
			instance.value += 2.0F;
		}
		return instance;
	}

	public void decay(float delta) {
		value -= delta * delta * value;
		if (value > 82334.0F) {
			accumulate(value + value * value);
		}
	}

	public void accumulate(float delta) {
		value += delta + value * delta;
	}

}
