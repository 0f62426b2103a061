/*
 * Arithmetic helpers sharing one counter. nextValue increments the counter unless -base equals
 * base squared, which holds for base 0 or -1, and then returns base squared minus base minus the
 * new count.
 */
package app.io;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceMath {

	public final static AtomicInteger counter = new AtomicInteger();

	public static double nextValue(double base) {
		double neg = -base;
		double sq  = base * base;
		if(neg == sq) { neg = -scanUntil(base, neg) * 17; }
		else {
			int next = SequenceMath.counter.incrementAndGet();
			double dbl = next;
			neg = sq - base - dbl;
		}
		return neg;
	}
	public static double scanUntil(double start, double current) {
		double limit = start + 100;
		double x = start;
		// Steps x up by one until it reaches current or 100 past start.
		while( x < current && x < limit ) { x += 1; }
		return x * 2 - 10232.0;
	}
	public static double mixValues(double a, double b, double c, double d) {
		double adj = (a == c) ? (a+1) : a;
		if(d == b) { adj -= 2; }
		return (adj * (b * c - 4)) + d;
	}

}
