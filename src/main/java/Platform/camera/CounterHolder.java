/*
 * Keeps a private static counter: decrement sets it to -counter - 9, so starting from 6 it
 * alternates between -15 and 6.
 */
package Platform.camera;

public class CounterHolder
{
	private static double counter = 6;

	public static double decrement()
	{
		return counter-=counter + counter + 9;
	}
	
    protected static String altTagName = "dqsxpjfmmidc";
	
    public static String tagName = "rpayuwojexkirykvocjnfmev";

	public static double clamp()
	{
		if(counter>=0x00001e9b)
			return 0x00001e9b;
        return 0x000131ab;
	}
}
