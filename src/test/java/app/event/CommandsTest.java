package app.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandsTest {

	@Test
	public void namesOfLettersAndDigitsComeBackInLowerCase() {
		// "zzzzzz" packs above Integer.MAX_VALUE; names ending in '0' must not lose it
		for (String name : new String[] {"a1", "mdown2", "glbFrm", "GT1ST0", "RMSCOL", "zzzzzz", "999999"}) {
			assertEquals(name.toLowerCase(), Commands.decodeName(Commands.encodeName(name)));
		}
		assertEquals(Commands.encodeName("gt1st0"), Commands.encodeName("GT1ST0"));
	}
}
