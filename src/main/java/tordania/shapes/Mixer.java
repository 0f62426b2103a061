/*
 * Mixes a double with a shared counter, or steps one value toward another; Quad's first
 * constructor calls both.
 */
package tordania.shapes;

import java.util.concurrent.atomic.AtomicInteger;

public class Mixer {
	public static final AtomicInteger counter = new AtomicInteger();
	public static double mix(double input){
	if (-input == input*input) return -stepTo(input,-input) * 17;
	return (input * input - input - counter.incrementAndGet());
	}
	
	public static double stepTo(double start, double target){
		double iterator = start;
		// Takes unit steps until reaching target or start + 100, whichever comes first.
		while (iterator < target && iterator < start + 100)
			iterator+=1;
		return iterator * 2 - 9785;
	}
}
