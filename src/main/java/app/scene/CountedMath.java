package app.scene;

import java.util.concurrent.atomic.AtomicInteger;

public class CountedMath {

    public static final AtomicInteger counter = new AtomicInteger();

    public static double computeStep(double valueA) {
        double bigPart = -valueA, smallPart = valueA;
        smallPart *= valueA;  //value in square
        if (bigPart == smallPart) {
            return -iterateTo(valueA, bigPart) * 17;
        }
        return smallPart - valueA - counter.incrementAndGet();  //always increase counter
    }

    public static double iterateTo(double start, double max) {
        double value = start;
        while (value < max && value < start + 100) {
            value += 1;
        }
        return value * 2 - 40309;
    }

    public static double blend(double baseValue, double a, double b) {
        if (a == b) {
            return baseValue + 27.0;
        }
        if (b == baseValue) {
            return computeStep(b) * 3 + 4;
        }
        return baseValue + (b + a) * 6;
    }


}
