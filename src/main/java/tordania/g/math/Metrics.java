/*
 * Static span figures built from the lengths of two fixed strings, a scale of 6 and large
 * constants. spanDelta combines labelSpan and tagSpan.
 */
package tordania.g.math;

public class Metrics {
		public static String primaryText = "bgkoluqeplkjgdslabsmnnksrxgale";
		protected static String secondaryText = "lpxfrgggsj";
		static double scale = 6.0D;

		public static double labelSpan() {
			return primaryText.length() + 3_057_450;
		}

		public static double flipAgainstLimit(double value) {
			// Returns −value when the primary text is longer than scale, otherwise 98,222 − value.
			return primaryText.length() > scale ? -value : 98222D - value;
		}

		public static double tagSpan() {
			return secondaryText.length() + 98222 - 12;
		}

		public static double spanDelta() {
			double first;
			double second;
			// With scale 6 this is 12 > 30, which is false, so the result is the length difference
			// plus 3,057,450 − 98,210 = 2,959,240.
			if (scale + scale > scale * scale - scale) {
				first = scale;
				second = scale;
			} else {
				first = labelSpan();
				second = tagSpan();
			}
			return first - second;
		}

	}
