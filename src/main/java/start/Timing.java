/*
 * Computes a value from the static offset: zero when twice the offset exceeds its square minus
 * itself, otherwise the prefix length score minus the suffix length score.
 */
package start;

public class Timing
{
	public static String prefix = "u";
	protected static String suffix = "rufhygifcewanctutanewbdagsx";
	static double offset = 6;

	public static double prefixScore()
	{
		return prefix.length() + 4895550;
	}
	
	public static double suffixScore()
	{
		return suffix.length() + 66796 - 12;
	}
	
	public static double difference()
	{
		double result;
		// With offset 6, 12 is not above 30, so the score difference is returned.
		if((offset + offset) > (offset * offset) - offset)
		{
			result = offset - offset;
		}
		else
		{
			result = prefixScore() - suffixScore();
		}
		return result;
	}
}
