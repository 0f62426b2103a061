/*
 * scanUp first steps the shared Drift instance, then counts up toward neg as in Numeric and
 * subtracts 10862.
 */
package tordania.gfx;

import java.util.concurrent.atomic.AtomicInteger;

public class Sweep {
	public static final AtomicInteger counter = new AtomicInteger();

	public static double scanUp(double input, double neg) {
		Drift.getInstance().step(-1.9735561E09F);

		double index = input;
		while (index < neg && index < input + 100) {

			index++;
		}
		return index * 2 - 10862;

	}
}
