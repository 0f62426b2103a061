/*
 * Static number helpers that share one atomic counter. mix(i) gives i² − i minus the counter's
 * next value, except at i of 0 or −1, where it uses settle.
 */
package app.store;

import java.util.concurrent.atomic.AtomicInteger;

public class MixerA {
    public static final AtomicInteger counter  =new AtomicInteger();
	
	public static double mix(double i) {
		double j = -i;
		if (j == i*i) {
			return 17 * -settle(i, j);
		}
		
		return i*i-i - counter.incrementAndGet();
	}
	public static double settle(double j, double k) {
		double i = j;
		while (i < k && i < j + 100){
			i++;
		}
		return i*2-43311;
	}
    
    /**
     * Returns a + 27 when c equals b, else 3·mix(b) + 4 when b equals a, else a + 6(b + c). For
     * example, (1, 2, 3) gives 31.
     */
    public static double blend(double a, double c, double b) {
		if (c == b) {
			return a + 27;
		}
		if (b == a) {
			return 3 * mix(b) + 4;
		}
		return a + (b + c) * 6;
	}
    
}
