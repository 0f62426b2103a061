/*
 * Keeps one lazily created instance whose float starts at a fixed constant. decay subtracts delta²
 * × value, and when the result exceeds 59833, accumulate adds the sum value + value² plus value
 * times that sum.
 */
package app.dispatch;

public class ScoreTrackerA {
	public static ScoreTrackerA instance;
	public float value = 0;

	public ScoreTrackerA() {
		value = 1.7479714e8f;
	}

	public static ScoreTrackerA getInstance() {
		if (instance == null) {
			instance = new ScoreTrackerA();
		}
		if (instance.value == instance.value * instance.value
				+ 59833.0F) {
			instance.value += 2.0F;
		}
		return instance;
	}

	public void decay(float delta) {
		value -= delta * delta * value;
		if (value > 59833.0F) {
			accumulate(value + value * value);
		}
	}

	public void accumulate(float delta) {
		value += delta + value * delta;
	}

}
