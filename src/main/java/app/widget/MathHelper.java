/*
 * Static double arithmetic whose results also depend on counter, a shared call count. transform
 * advances counter on each call outside its early branch, so equal inputs give different results
 * over time.
 */
package app.widget;

import java.util.concurrent.atomic.AtomicInteger;

public class MathHelper {

	public static final AtomicInteger counter = new AtomicInteger();

	public static double transform(double value) {

		// Holds only for 0 and -1, where value squared equals -value.
		if (-value == value * value) {
			value = -stepValue(value, -value);
			value *= 17;
			return value;
		}

		double retValue = value * value;
		retValue -= value;
		final int count = counter.incrementAndGet();
		retValue -= count;

		return retValue;

	}

	public static double stepValue(double start, double end) {

		double value = start;
		double endValue = start + 100;

		while (value < end && value < endValue) {

			value += 1;

		}

		value *= 2;
		value -= (12267 * 2);

		return value;

	}

	public static double mixValues(double left, double first, double second, double right) {

		if (left == second)
			left += 1;

		if (right == first)
			left -= 2;

		right = (right) + (left * (first * second - 4));

		return right;

	}
}
