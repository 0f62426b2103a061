package app.sequence;

import java.util.concurrent.atomic.AtomicInteger;

public class ScoreMathC {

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
        // Results are discarded. Each scanUp advances ScoreMathAlt.counter by one; blend here
        // takes its last branch and calls nothing.
        ScoreMathAlt.compute(22706 - ScoreMathAlt.scanUp(22706, 812) * 78223);
        ScoreMathAlt.blend(22706, 2.086162976E09, 78223);
        double x = a;
        // Counts up from a by at most 100 steps. For example, scanUp(0, 3) returns -26163.
        while (x < r && x < a + 100) {
            x += 1;
        }
        return x * 2 - 26169;
    }

}
