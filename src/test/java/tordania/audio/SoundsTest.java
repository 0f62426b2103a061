package tordania.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.SoundPoolShadow;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

	@Test
	public void aSoundNamedInTheSoundListIsLoadedThenPlayedWhileTheEffectsAreOn() throws Exception {
		Device device = new Device();
		device.frames(1);

		// the effects start off
		device.activity.sendTextToEngine("click", false, 1f);
		device.frames(1);
		assertEquals(0, SoundPoolShadow.played);

		device.activity.setEngineActive(true);
		device.activity.sendTextToEngine("click", false, 1f);
		assertTrue(device.until(() -> SoundPoolShadow.played == 1));
		// loaded now, it plays at once; a name the list lacks plays nothing
		device.activity.sendTextToEngine("click", false, 1f);
		device.activity.sendTextToEngine("trumpet", false, 1f);
		assertEquals(2, SoundPoolShadow.played);
	}
}
