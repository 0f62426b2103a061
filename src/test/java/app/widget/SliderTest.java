package app.widget;

import app.message.value.StringField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.StandardFilter;
import app.dispatch.Container;
import app.event.Commands;
import app.math.Node2;
import app.message.value.IntField;
import app.signal.Block;
import app.signal.Call;
import app.signal.Dispatch;

/** The slider on a screen the server sends: dragged by its thumb, set and read by its commands. */
@RunWith(RobolectricTestRunner.class)
public class SliderTest {

	private static int ask(SliderWidget slider, int kind, Object data) {
		Node2 n = new Node2(Commands.THIS_CMD, kind, data);
		slider.accept(n);
		return ((IntField) n.value).value;
	}

	@Test
	public void theThumbDragsBetweenMinAndMaxAndTheCommandsSetAndGetTheValueAndTheLimits() throws Exception {
		OnScreen screen = new OnScreen();
		SliderWidget slider = new SliderWidget(StandardFilter.factor1);
		slider.targetType = Commands.encodeName("volume");
		ask(slider, Commands.MAX_CMD, new IntField(100));
		ask(slider, Commands.VALUE_CMD, new IntField(50));
		Block block = new Block();
		block.add(new Call('s', Commands.encodeName("volume"), Commands.encodeName("moved"), null));
		slider.style = new Dispatch();
		((Dispatch) slider.style).addBranch(Commands.CHANGE_CMD, block);
		screen.show("sound", new Container("Volume"), slider);
		SliderWidget shown = screen.find(SliderWidget.class);

		// the thumb is in the middle: a drag by a quarter of the track moves the value by a quarter of the range
		int[] p = screen.at(shown);
		int track = shown.width3 - 2 * (int) (shown.height3 * 0.8f);
		screen.drag(p[0], p[1], track / 4, 0);
		assertEquals(75, ask(shown, Commands.VALUE_CMD, null), 1);
		assertTrue(screen.receives("volume moved"));
		// and no farther than the ends
		screen.drag(p[0] + track / 4, p[1], track, 0);
		assertEquals(100, ask(shown, Commands.DEFAULT_CMD, null));

		screen.send(new Node2(Commands.encodeName("volume"), Commands.MIN_CMD, new IntField(20)));
		screen.send(new Node2(Commands.encodeName("volume"), Commands.VALUE_CMD, new IntField(5)));
		assertTrue(screen.device.until(() -> ask(shown, Commands.VALUE_CMD, null) == 20));
		assertEquals(20, ask(shown, Commands.MIN_CMD, null));
		assertEquals(100, ask(shown, Commands.MAX_CMD, null));
	}

	@Test
	public void aValueThatIsNoNumberTakesTheMinimumAndANumberOutsideIsBroughtToTheNearestEnd() {
		SliderWidget slider = new SliderWidget(StandardFilter.factor1);
		ask(slider, Commands.MAX_CMD, new IntField(10));
		ask(slider, Commands.MIN_CMD, new IntField(2));

		assertEquals(2, ask(slider, Commands.VALUE_CMD, new StringField("loud")));
		assertEquals(7, ask(slider, Commands.VALUE_CMD, new StringField("7")));
		assertEquals(10, ask(slider, Commands.DEFAULT_CMD, new IntField(11)));
		assertEquals(2, ask(slider, Commands.VALUE_CMD, new IntField(-3)));
	}
}
