/*
 * Derives doubles from two static string lengths plus constants; with offset 6, 12 is not above
 * 30, so mixedDifference subtracts lengthOffsetB from lengthOffsetA.
 */
package tordania.scene;

public class Settings2 {
	static double offset = 6;
	protected static String keyB = "pc";
	public static String keyA = "vhcfhetctjcbeitp";
	
	public static double lengthOffsetA() {
		return keyA.length() + 3298086;
	}
	
	public static double lengthOffsetB() {
		return keyB.length() + 44519 - 12;
	}
	
	public static double mixedDifference() {
		double a = (offset+offset) > ((offset * offset) - offset) ? offset : lengthOffsetA();
		double b = (offset+offset) > ((offset * offset) - offset) ? offset : lengthOffsetB();
		
		return a - b;
	}
}
