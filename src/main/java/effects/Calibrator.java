/*
 * Holds shared static values (a tag, a salt and a baseline) and derives doubles from them. decay
 * rewrites baseline, and baselineDelta and clamp read it.
 */
package effects;

public class Calibrator {

    public static String tag = "vump";

    protected static String salt = "wfdlwvidbc";

    static double baseline = 6.0;

    public static double tagLength() {
        return tag.length() + 6455394.0;
    }

    public static double saltLength() {
        return salt.length() + 14472.0 - 12.0;
    }

    public static double baselineDelta() {
        double left;
        double right;
        // With baseline at 6 the test is 12 > 30, and at -15 it is -30 > 240, so both values take
        // the else branch.
        if (baseline + baseline > baseline * baseline - baseline) {
            left = baseline;
            right = baseline;
        } else {
            left = tagLength();
            right = saltLength();
        }
        return left - right;
    }

    public static double decay() {
        // Sets baseline to -baseline - 9, so repeated calls swing it between 6 and -15.
        baseline = baseline - (baseline + baseline + 9.0);
        return baseline;
    }

    public static double clamp() {
        double result;
        if (baseline >= 97809.0) {
            result = 97809.0;
        } else {
            result = 14472.0;
        }
        return result;
    }
}
