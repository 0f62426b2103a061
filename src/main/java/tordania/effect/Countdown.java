/*
 * A static counter whose shrinkCounter maps step to −step − 9, so starting at 6 it alternates
 * between −15 and 6.
 */
package tordania.effect;

public class Countdown {
		public static String label = "eiprtyfdwcfrc";
		protected static String tag = "dfjdjycnvqkqtsllmwvoyrifou";
		static double step = 6.0D;

		public static double shrinkCounter() {
			return step -= step + step + 9;
		}

	}
