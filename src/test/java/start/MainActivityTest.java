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
import app.event.Commands;
import app.math.ItemList;
import app.message.value.IntField;
import app.signal.Call;
import app.widget.ChatWindow;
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
		Device device = new Device();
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
		Device device = new Device();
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
		Device device = new Device();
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
		// the game sees each key once: the first arrow only leaves touch mode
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
}
