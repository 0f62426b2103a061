package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.Container;
import app.event.Commands;
import app.game.GameMain;
import app.math.Node2;
import app.message.value.BooleanField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.store.RecordCache;

/** The progress bars on screens the server sends: the spinner filling up or bouncing, and the gauge. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	private OnScreen screen;

	@Before
	public void start() throws Exception {
		screen = new OnScreen();
	}

	@Test
	public void theSpinnerFillsUpInTimeToItsRangeAndABouncingOneRunsBackAndForth() throws Exception {
		Spinner filling = new Spinner(), bouncing = new Spinner();
		// a millisecond a step
		filling.range = 400;
		screen.show("load", new Container("Loading"), filling, bouncing);
		Spinner shownFilling = screen.all(Spinner.class).get(0), shownBouncing = screen.all(Spinner.class).get(1);

		assertTrue(screen.device.until(() -> shownFilling.position == 400));
		assertTrue(screen.device.until(() -> !shownBouncing.forward));
		int far = shownBouncing.position;
		assertEquals(-shownBouncing.range, far);
		assertTrue(screen.device.until(() -> shownBouncing.position < far / 2));

		Node2 stop = new Node2(Commands.THIS_CMD, Commands.RUN_CMD, new BooleanField(false));
		shownBouncing.accept(stop);
		int stopped = shownBouncing.position;
		Thread.sleep(50);
		screen.device.frames(2);
		assertEquals(stopped, shownBouncing.position);
		shownFilling.accept(new Node2(Commands.THIS_CMD, Commands.MAX_CMD, new IntField(900)));
		Node2 value = new Node2(Commands.THIS_CMD, Commands.VALUE_CMD, new IntField(100));
		shownFilling.accept(value);
		assertEquals(100, ((LongField) value.value).value);
		assertTrue(screen.device.until(() -> shownFilling.position == 900));
	}

	@Test
	public void theGaugeIsLaidAcrossAndDrawsItsPlainOrLitPartsAtItsFraction() throws Exception {
		// the images it asked for, which the APK holds
		Map<?, ?> images = (Map<?, ?>) OnScreen.field(RecordCache.instance, "entries");
		screen.show("plain", new Container("Health"), new ProgressBar());
		ProgressBar plain = screen.find(ProgressBar.class);
		assertTrue(screen.device.until(() -> images.containsKey("!Style/ProgressBar2/center.png")
				&& images.containsKey("!Style/ProgressBar2/left.png") && images.containsKey("!Style/ProgressBar2/right.png")));
		assertEquals(GameMain.instance.screenWidth, plain.width3, GameMain.instance.screenWidth / 10);
		assertEquals(44, plain.height3);
		assertFalse(images.keySet().stream().anyMatch(m -> m.toString().contains("I.png")));

		ProgressBar lit = new ProgressBar();
		lit.reversed = true;
		screen.show("lit", new Container("Mana"), lit);
		assertTrue(screen.device.until(() -> images.containsKey("!Style/ProgressBar2/leftI.png")
				&& images.containsKey("!Style/ProgressBar2/rightI.png")));
	}
}
