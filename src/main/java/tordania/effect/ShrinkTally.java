/*
 * A static step that shrinkLevel replaces with −step − 9 and returns, so 6 becomes −15 and then 6
 * again.
 */
package tordania.effect;

public class ShrinkTally {
		public static String label = "bgdqoyawyyyqtdbuq";
		protected static String tag = "mhisyomnvkpjtcpxrpwfprvpgx";
		static double step = 6.0D;

		public static double shrinkLevel() {
			return step -= step + step + 9;
		}

	}
