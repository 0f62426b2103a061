package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.Container;
import app.event.Commands;
import app.math.Node2;
import app.message.value.BooleanField;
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
		assertTrue(screen.receives("b two"));
		screen.tap(one);
		assertTrue(screen.receives("b one"));

		int[] p = screen.at(two);
		screen.device.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		assertTrue(screen.device.until(() -> two.cornerRadius > 0));
		assertSame(two.activeBackground, two.backgroundImage);
		screen.device.touch(MotionEvent.ACTION_UP, p[0], p[1]);
		assertTrue(screen.device.until(() -> two.cornerRadius == 0));
		assertSame(two.normalBackground, two.backgroundImage);
	}

	@Test
	public void theToggleButtonAlternatesItsTwoActionsUntilResB2SResetsIt() throws Exception {
		ChatToolbar toggle = new ChatToolbar().setSmileAction(Dispatch.wrap(new Call('s', Commands.encodeName("t"), Commands.encodeName("smile"), null)))
				.setCloseAction(Dispatch.wrap(new Call('s', Commands.encodeName("t"), Commands.encodeName("close"), null)));
		screen.show("toggle", new Container("Smileys"), toggle);
		ChatToolbar shown = screen.find(ChatToolbar.class);

		screen.tap(shown);
		assertTrue(screen.receives("t smile"));
		assertFalse(shown.smileMode);
		screen.tap(shown);
		assertTrue(screen.receives("t close"));
		assertTrue(shown.smileMode);

		screen.tap(shown);
		screen.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.RESB2S_CMD, null));
		assertTrue(screen.device.until(() -> shown.smileMode));
	}

	@Test
	public void aTapTogglesTheCheckBoxAndValueAndDefaultSetAndGetIt() throws Exception {
		CheckBoxPanel box = new CheckBoxPanel();
		box.setContent("Sound");
		box.targetType = Commands.encodeName("sound");
		screen.show("boxes", new Container("Options"), box);
		CheckBoxPanel shown = screen.find(CheckBoxPanel.class);

		screen.tap(shown);
		assertTrue(shown.checked);
		screen.tap(shown);
		assertFalse(shown.checked);

		screen.send(new Node2(Commands.encodeName("sound"), Commands.VALUE_CMD, new BooleanField(true)));
		assertTrue(screen.device.until(() -> shown.checked));
		Node2 get = new Node2(Commands.THIS_CMD, Commands.DEFAULT_CMD, null);
		shown.accept(get);
		assertTrue(((BooleanField) get.value).value);
		shown.accept(new Node2(Commands.THIS_CMD, Commands.DEFAULT_CMD, new BooleanField(false)));
		assertFalse(shown.checked);
	}

	@Test
	public void aDisabledToggleSwitchesToItsSecondStateOnlyAndResB2SBringsItBack() {
		ChatToolbar toggle = new ChatToolbar();
		OnScreen.set(toggle, "enabled", false);
		Node2 click = new Node2(Commands.MOUSE_CMD, Commands.MOUSE_CLICK_CMD, null);
		toggle.accept(click);
		assertFalse(toggle.smileMode);
		toggle.accept(click);
		assertFalse(toggle.smileMode);
		toggle.accept(new Node2(Commands.THIS_CMD, Commands.RESB2S_CMD, null));
		assertTrue(toggle.smileMode);
	}
}
