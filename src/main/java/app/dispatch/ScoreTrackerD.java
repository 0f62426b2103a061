/*
 * Keeps one shared instance, created on first request, whose float starts at a constant. decay
 * subtracts delta² × value, and above 16838 accumulate adds value + value² together with value
 * times that sum.
 */
package app.dispatch;

public class ScoreTrackerD {
	public static ScoreTrackerD instance;
	public float value = 0;

	public ScoreTrackerD() {
		value = 6.471012e8f;
	}

	public static ScoreTrackerD getInstance() {
		if (instance == null) {
			instance = new ScoreTrackerD();
		}
		if (instance.value == instance.value * instance.value
				+ 16838.0F) {
			instance.value += 2.0F;
		}
		return instance;
	}

	public void decay(float delta) {
		value -= delta * delta * value;
		if (value > 16838.0F) {
			accumulate(value + value * value);
		}
	}

	public void accumulate(float delta) {
		value += delta + value * delta;
	}

}
