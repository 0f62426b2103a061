/*
 * Static helpers driven by the ratio field: computeDelta returns zero or a difference of key
 * lengths, and limit picks one of two constants.
 */
package app.style;

public class Settings2 {
    public static String keyA = "cakidahlgcvqtxcdnoea";
    protected static String keyB = "ueltxbbsmpkbgwgd";
    static double ratio = 6;

    public static double keyALength() {
        return keyA.length() + 5633364;
    }

    public static double keyBLength() {
        return keyB.length() + 26432 - 12;
    }

    public static double computeDelta() {
        final double first, second;
        final double ratioDouble = ratio;
        // This is true only when 0 < ratio < 3. For example, ratio 2 gives 4 > 2 and a result of
        // 0, while ratio 6 gives 12 > 30, which is false.
        final boolean link = (ratioDouble + ratioDouble) >
                ratioDouble * ratioDouble - ratioDouble;
        if (link) {
            first = ratio;
            second = ratio;
        } else {
            first = keyALength();
            second = keyBLength();
        }
        return first - second;
    }

    public static double limit() {
        final double ratioDouble = ratio;
        // NaN also counts as below the bound, so only a ratio of at least 85354 yields 85354.0.
        final boolean bool = !(ratioDouble >= 85354.0);
        final double result;
        if (bool) {
            result = 26432.0;
        } else {
            result = 85354.0;
        }
        return result;
    }
}
