/*
 * Keeps one lazily created shared instance whose float value decay and grow rewrite, like its
 * siblings, but each getInstance, decay and grow first runs ClampConfig helpers whose results are
 * discarded and Balancer decay calls.
 */
package tordania.shader;

public class TimeAccumulator {

	public static TimeAccumulator			instance;
	public float							value			= 0;

	public TimeAccumulator() {
		ClampConfig.clampNegate(ClampConfig.limit);
		value			= 1.7313009E09F;
	}

	public static TimeAccumulator getInstance() {

		ClampConfig.clampLimit();
		ClampConfig.difference();
		// Runs before the null check, so it happens on every getInstance, not only the first.
		Balancer.getInstance().decay(-1.3550083E09F);

		if (instance == null) {
			instance = new TimeAccumulator();
		}

		// Adds 2 only when value equals its square plus 74613.
		if (instance.value == instance.value * instance.value + 74613.0F)
			instance.value += 1 + 1;

		return instance;
	}

	public void decay(float factor) {

		Balancer.getInstance().decay(67467.0F);
		Balancer.getInstance().decay(-1.3550083E09F);
		// Scales value by 1 - factor² after the two Balancer calls; anything left above 74613 goes
		// through grow.
		value -= factor * factor * value;
		if (value > 74613.0F) {
			grow(value + value * value);
		}
	}

	public void grow(float factor) {
		ClampConfig.clampNegate(ClampConfig.limit);
		Balancer.getInstance().decay(1.3551059E09F);
		// Adds factor and value times factor, so grow(1) doubles value and adds 1.
		value += factor + value * factor;
	}
}
