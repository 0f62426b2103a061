package start.browser.gameTWWK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.event.Commands;
import app.game.GameMain;
import app.message.value.StringField;
import app.signal.Call;
import host.Device;
import host.GLES20Shadow;
import tordania.core.Clock;

@RunWith(RobolectricTestRunner.class)
public class MiniBrowserActivityTest {

	@Test
	public void theStartReachesTheGameAndItsFrameDrawsTheLoadingScreen() {
		Device device = new Device();
		int drawn = GLES20Shadow.triangles;

		assertEquals(1, device.frames(1));

		assertNotNull(GameMain.instance);
		// no screen yet: the splash, one quad
		assertEquals(2, GLES20Shadow.triangles - drawn);
	}

	@Test
	public void theBackKeyGoesToTheTopScreenAndOnAnEmptyStackEndsTheActivity() {
		Device device = new Device();
		device.frames(1);
		GameMain.instance.update(new Call('g', Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD, new StringField("news")));
		device.frames(1);
		assertEquals(1, GameMain.instance.sceneRouter.isEnabled());

		device.key(KeyEvent.KEYCODE_BACK);
		device.frames(1);
		// the window had no page to go back to: it closes, and the server hears of it
		assertTrue(GameMain.instance.sceneRouter.isEmpty());
		assertTrue(Device.sent.stream().map(Device::describe).anyMatch("bck srdbkc"::equals));
		assertFalse(device.activity.isFinishing());

		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachTheCanvasTheEngineClockAndTheMusic() {
		Device device = new Device();
		device.frames(1);
		device.activity.setEngineRunning(true);
		device.frames(1);

		device.launcher.pause();
		assertEquals(0, device.frames(1));
		assertFalse(Clock.isRunning());
		assertTrue(device.activity.keyboardVisible); // the music was playing and is paused

		device.launcher.resume();
		assertEquals(1, device.frames(1));
		assertTrue(Clock.isRunning());
		assertFalse(device.activity.keyboardVisible);
	}
}
