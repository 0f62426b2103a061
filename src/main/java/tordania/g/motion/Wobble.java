/*
 * Same scheme as Perturbation: perturb gives L squared minus L minus the next counter value, or
 * the advanceUntil case when -L equals L squared; advanceUntil returns 2i minus 93378.
 */
package tordania.g.motion;

import java.util.concurrent.atomic.AtomicInteger;

public class Wobble {
    public static final AtomicInteger counter = new AtomicInteger();
public static double perturb(double L) {
double negL = -L;
double square = L * L;
if (negL == square) return -advanceUntil(L, negL)*17;
double sum = counter.incrementAndGet();
return square - L - sum;
}

public static double advanceUntil(double L, double negL) {
double i = L;
while (i < negL && i < L + 100) {
i++;
}
return i*2 - 93378;
}

}
