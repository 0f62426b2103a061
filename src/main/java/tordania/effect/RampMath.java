/*
 * Static stepUntil counts from start up by 1 until it reaches end or 100 steps, then returns twice
 * the stop point minus 30,834; stepUntil(0, 2.5) stops at 3 and gives −30,828.
 */
package tordania.effect;

import java.util.concurrent.atomic.AtomicInteger;

public class RampMath {
		public static final AtomicInteger callCounter = new AtomicInteger();

		public static double stepUntil(double start, double end) {
			double current = start;
			while (current < end && current < start + 100) {
				current += 1.0;
			}
			return current * 2 - 30_834;
		}

	}
