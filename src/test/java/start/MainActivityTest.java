package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import Platform.Browser.C_Canvas;
import app.dispatch.Container;
import app.dispatch.DocumentPage;
import app.dispatch.ScrollPane;
import app.event.Commands;
import app.game.Session;
import app.math.ItemList;
import app.message.value.IntField;
import app.signal.Call;
import app.timeline.AnimatedValue;
import app.widget.ChatWindow;
import app.widget.OnScreen;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private IntentForResult chooser(Device device) throws Exception {
		IntentForResult[] started = { null };
		assertTrue(device.until(() -> (started[0] = shadowOf(device.activity).getNextStartedActivityForResult()) != null));
		assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", started[0].intent.getAction());
		return started[0];
	}

	@Test
	public void theAccountChosenIsSavedSentToTheServerAndGivenAfterwards() throws Exception {
		Device device = new Session().device;
		device.frames(1);
		ItemList reply = new ItemList();
		reply.add(new IntField(Commands.encodeName("login")));
		reply.add(new IntField(Commands.encodeName("mail")));

		// none saved yet: the chooser is started for the user
		assertEquals(0, AccountHelper.fetchAccounts(true, reply).size());
		IntentForResult chooser = chooser(device);
		shadowOf(device.activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra("authAccount", "anna@example.com"));

		assertTrue(Device.sent.stream().map(Device::describe).anyMatch("login mail anna@example.com"::equals));
		assertEquals("anna@example.com", AccountHelper.fetchAccounts(true, null).getStringAt(0));
	}

	@Test
	public void aCancelledChoiceSavesAndSendsNothingAndTheNextAskStartsTheChooserAgain() throws Exception {
		Device device = new Session().device;
		device.frames(1);
		int sent = Device.sent.size();

		AccountHelper.fetchAccounts(true, null);
		shadowOf(device.activity).receiveResult(chooser(device).intent, Activity.RESULT_CANCELED, null);

		assertEquals(0, AccountHelper.fetchAccounts(true, null).size());
		shadowOf(device.activity).receiveResult(chooser(device).intent, Activity.RESULT_CANCELED, null);
		assertEquals(sent, Device.sent.size());
	}

	@Test
	public void keysTypeIntoTheInputBufferAndTheSoftKeyboardShowsAndHides() throws Exception {
		Device device = new Session().device;
		device.frames(1);
		MainActivity activity = device.activity;
		activity.setInputText("ab");

		device.key(KeyEvent.KEYCODE_C);
		assertEquals("abc", activity.inputBuffer.toString());
		// the cursor one character from the end
		activity.setCursorOffset(1);
		device.key(KeyEvent.KEYCODE_DEL);
		assertEquals("ac", activity.inputBuffer.toString());
		device.key(KeyEvent.KEYCODE_ENTER);
		assertEquals("ac", activity.inputBuffer.toString());
		assertTrue(C_Canvas.pendingQueue.stream().anyMatch(c -> c instanceof Call && ((Call) c).kind == Commands.SEND_MESSAGE_CMD));
		// the game sees each key once: the first arrow only leaves touch mode, which a tap puts it in
		device.tap(0, 0);
		device.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(C_Canvas.isTouchMode());
		Field arrow = C_Canvas.class.getDeclaredField("pendingDirX");
		arrow.setAccessible(true);
		assertEquals((byte) 0, arrow.get(device.canvas));

		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		activity.showKeyboard();
		device.frames(1);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		// the window shrinks above the keyboard
		ChatWindow.closed = true;
		activity.hideKeyboard();
		device.frames(1);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertEquals("", activity.inputBuffer.toString());
	}

	/** Presses the keys in turn, each taken in by two frames. */
	private static void keys(Device device, int... keys) {
		for (int k : keys) {
			device.key(k);
			device.frames(2);
		}
	}

	@Test
	public void theDpadMovesTheFocusAndTheScrollItsWayAndItsCentreRunsTheFocusedLink() throws Exception {
		OnScreen screen = new OnScreen();
		screen.push(Session.page("keys", "{s.keys.one(1);}One{;}\n{s.keys.two(2);}Two{;}\n{s.keys.three(3);}Three{;}"
				+ new String(new char[150]).replace("\0", "\nline")));
		screen.settled();
		DocumentPage page = Session.shown(0);
		AnimatedValue scroll = (AnimatedValue) OnScreen.field(screen.find(ScrollPane.class), "position");
		// the links are the page's children 0, 2 and 4, one a line; a tap focuses Two and runs it
		screen.tap(page.children.get(2));
		assertTrue(screen.receives("keys two 2"));

		// the first arrow only leaves touch mode
		keys(screen.device, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(4, page.children.getCurrentIndex());
		keys(screen.device, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen.receives("keys three 3"));
		keys(screen.device, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, page.children.getCurrentIndex());
		// no link below Three: the page scrolls down, then back up
		keys(screen.device, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		int down = scroll.getValueY();
		assertTrue(down < 0);
		keys(screen.device, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(scroll.getValueY() > down);

		// a box of plain text between two of links is passed over
		screen.show("boxes", new Container("{s.keys.a(1);}A{;}"), new Container("plain"), new Container("{s.keys.b(2);}B{;}"));
		page = Session.shown(1);
		screen.tap(page.children.get(0));
		keys(screen.device, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, page.children.getCurrentIndex());
	}
}
