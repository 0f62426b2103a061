package app.widget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.Container;
import app.event.Commands;
import app.signal.Call;
import app.signal.Dispatch;

/** The buttons, the toggle button and the check box, on a screen the server sends, driven by touch. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

	private OnScreen screen;

	@Before
	public void start() throws Exception {
		screen = new OnScreen();
	}

	private static ChatPanel button(String text, String sends) {
		return new ChatPanel(text, Dispatch.wrap(new Call('s', Commands.encodeName("b"), Commands.encodeName(sends), null)));
	}

	@Test
	public void aTappedButtonRunsItsActionAndSwellsWhilePressed() throws Exception {
		Container row = new Container("Pick:");
		row.addChild(button("One", "one")).addChild(button("Two", "two"));
		screen.show("btns", new Container("Buttons"), row);
		ChatPanel one = screen.all(ChatPanel.class).get(0), two = screen.all(ChatPanel.class).get(1);

		// the second button of the row takes the tap, not only the first selectable one
		screen.tap(two);
		assertTrue(screen.received("b two"));
		screen.tap(one);
		assertTrue(screen.received("b one"));

		int[] p = screen.at(two);
		screen.device.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		assertTrue(screen.device.until(() -> two.cornerRadius > 0));
		assertSame(two.activeBackground, two.backgroundImage);
		screen.device.touch(MotionEvent.ACTION_UP, p[0], p[1]);
		assertTrue(screen.device.until(() -> two.cornerRadius == 0));
		assertSame(two.normalBackground, two.backgroundImage);
	}
}
