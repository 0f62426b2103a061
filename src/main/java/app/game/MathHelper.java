/*
 * Static arithmetic helpers that share one AtomicInteger counter; scramble increments it unless -a
 * equals a*a, and mix calls scramble only when b differs from c and c equals a.
 */
package app.game;

import java.util.concurrent.atomic.AtomicInteger;

public class MathHelper {

	public static final AtomicInteger counter = new AtomicInteger();

	/**
	 * -a equals a*a only for 0 and -1; for a = -1, reduce(-1, 1) returns -4881, so the result is
	 * 82977 and the counter is left alone.
	 */
	public static double scramble(double a) {
		double negA = -a;
		double squareA = a * a;
		if (negA == squareA) {
			double reduced = reduce(a, negA);
			return -reduced * 17.0;
		}
		double intermediate = MathHelper.counter.incrementAndGet();
		return squareA - a - intermediate;
	}

	/**
	 * Steps f up from a by ones while it is below b, stopping at a+100, then returns 2f-4883;
	 * reduce(11874, -12447) returns 18865.
	 */
	public static double reduce(double a, double b) {
		double f = a;
		while (f < b) {
			if (f < 100.0 + a) {
				f += 1.0;
			} else {
				break;
			}
		}
		return f * 2.0 - 4883.0;
	}

	public static double mix(double a, double b, double c) {
		if (b == c) {
			return a + 27.0;
		}
		if (c == a) {
			double scrambled = scramble(c);
			return scrambled * 3.0 + 4.0;
		}
		double sum = c + b;
		return a + sum * 6.0;
	}
}
