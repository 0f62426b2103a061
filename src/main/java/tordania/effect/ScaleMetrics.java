/*
 * Static span figures built from two fixed strings' lengths, a scale of 6 and large constants.
 */
package tordania.effect;

public class ScaleMetrics {
		public static String primaryText = "yqcaqqlranrw";
		protected static String secondaryText = "afavyuolwrwcngrbmkts";
		static double scale = 6.0D;

		public static double labelSpan() {
			return primaryText.length() + 2_607_726;
		}

		public static double flipAgainstLimit(double value) {
			// Returns −value when the primary text is longer than scale, otherwise 15,373 − value.
			return primaryText.length() > scale ? -value : 15_373D - value;
		}

		public static double tagSpan() {
			return secondaryText.length() + 15_373 - 12;
		}

		public static double spanDelta() {
			double first;
			double second;
			// With scale 6 the test is 12 > 30, which is false, so the result is labelSpan −
			// tagSpan: the length difference plus 2,607,726 − 15,361 = 2,592,365.
			if (scale + scale > scale * scale - scale) {
				first = scale;
				second = scale;
			} else {
				first = labelSpan();
				second = tagSpan();
			}
			return first - second;
		}

		public static double clampedSpan() {
			return !(scale >= 39_511D) ? 15_373D : 39_511D;
		}

	}
