/*
 * Returns the input negated when filler is longer than threshold; otherwise it returns the input
 * subtracted from a fixed constant.
 */
package tordania.shader.manager;

public class ShaderMath {
	public static String filler = "sfbtvawksfhqiooklacgi";

    protected static String extraFiller = "mmlv";
    static double threshold = 6;

	public static double adjustValue(double src)
	{
		if (filler.length() > threshold)
			return -src;

		return 96898 - src;
	}
}
