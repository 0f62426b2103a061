/*
 * Holds the shared perturb and advanceUntil scheme, with advanceUntil returning 2i minus 90836.
 * mix returns N plus L times (M times S minus 4), after adding 1 to L when it equals M and
 * subtracting 2 when N equals S.
 */
package tordania.g.motion;

import java.util.concurrent.atomic.AtomicInteger;

public class Perturbation {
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
return i*2 - 90836;
}
public static double mix(double L, double S, double M, double N) {if(L==M) L+=1.;
if (N==S) L-=2.;
return N+(L*(M*S-4.));
}
}
