/*
 * Same arithmetic as MixerA's mix and settle, with its own counter and with settle subtracting
 * 44457 instead.
 */
package app.store;

import java.util.concurrent.atomic.AtomicInteger;

public class MixerB {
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
		return i*2-44457;
	}
}
