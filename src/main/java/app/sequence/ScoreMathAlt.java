/*
 * Same arithmetic as ScoreMath with its own counter, but scanUp subtracts 812; ScoreMathC.scanUp
 * calls compute and blend here, so compute advances this counter.
 */
package app.sequence;

import java.util.concurrent.atomic.AtomicInteger;

public class ScoreMathAlt {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double compute(double a) {

        double r = -a;
        double sq = a * a;

        // Verifica se os valores são iguais
        if (r == sq) {
            return -scanUp(a, r) * 17;
        }

        // Caso os valores não sejam iguais retorna o calculo abaixo
        return sq - a - counter.incrementAndGet();
    }

    public static double scanUp(double a, double r) {
        double x = a;
        // x climbs by 1 until it reaches r or a + 100, so scanUp(0, 5) returns 5 × 2 - 812 = -802.
        while (x < r && x < a + 100) {
            x += 1;
        }
        return x * 2 - 812;
    }

    public static double blend(double x, double y, double z) {
        if (y == z) {
            return x + 27;
        } else if (z == x) {
            return compute(z) * 3 + 4;
        } else {
            return x + (z + y) * 6;
        }
    }
}
