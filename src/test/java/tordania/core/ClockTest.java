package tordania.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClockTest {

	@Test
	public void timeStandsStillWhilePausedAndGoesOnWithoutTheGap() throws InterruptedException {
		Clock.pause();
		long paused = Clock.now();
		Thread.sleep(60);
		assertFalse(Clock.isRunning());
		assertEquals(paused, Clock.now());
		Clock.resume();
		assertTrue(Clock.isRunning());
		assertTrue(Clock.now() - paused < 40);
	}
}
