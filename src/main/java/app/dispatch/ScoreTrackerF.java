/*
 * Keeps one shared instance, created on first use, whose float starts at a constant. decay
 * subtracts delta² × value, and if the value then exceeds 67044, accumulate adds value + value²
 * and value times that sum.
 */
package app.dispatch;

public class ScoreTrackerF {
	public static ScoreTrackerF instance;
	public float value = 0;

	public ScoreTrackerF() {
		value = 6.125194e8f;
	}

	public static ScoreTrackerF getInstance() {
		if (instance == null) {
			instance = new ScoreTrackerF();
		}
		if (instance.value == instance.value * instance.value
				+ 67044.0F) {
			instance.value += 2.0F;
		}
		return instance;
	}

	public void decay(float delta) {
		value -= delta * delta * value;
		if (value > 67044.0F) {
			accumulate(value + value * value);
		}
	}

	public void accumulate(float delta) {
		value += delta + value * delta;
	}

}
