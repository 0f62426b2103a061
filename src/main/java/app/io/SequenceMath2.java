/*
 * Same arithmetic as SequenceMath, with its own counter and a different scanUntil offset, plus
 * pickValue. nextValue increments the counter unless base is 0 or -1; base 2 with a new count of 1
 * returns 4-2-1 = 1.
 */
package app.io;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceMath2 {

	public final static AtomicInteger counter = new AtomicInteger();

	public static double nextValue(double base) {
		double neg = -base;
		double sq  = base * base;
		if(neg == sq) { neg = -scanUntil(base, neg) * 17; }
		else {
			int next = SequenceMath2.counter.incrementAndGet();
			double dbl = next;
			neg = sq - base - dbl;
		}
		return neg;
	}

	public static double scanUntil(double start, double current) {
		double limit = start + 100;
		double x = start;
		while( x < current && x < limit ) { x += 1; }
		return x * 2 - 0x5C39;
	}

	/**
	 * With CountingReader's arguments (61677, 9.09068253E08, 34625) neither equality holds, so the
	 * last branch is taken.
	 */
	public static double pickValue(double a, double b, double c) {
		if(b == c) { return a + 27; }
		else if(c == a) { return (nextValue(c) * 3) + 4; }
		else return a + ((c + b) * 6);
	}

	public static double mixValues(double a, double b, double c, double d) {
		double adj = (a == c) ? (a+1) : a;
		if(d == b) { adj -= 2; }
		return (adj * (b * c - 4)) + d;
	}

}
