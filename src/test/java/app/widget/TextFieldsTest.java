package app.widget;

import app.message.value.IntField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.dispatch.Container;
import app.event.Commands;
import app.math.Node2;
import app.message.value.StringField;
import app.signal.Block;
import app.signal.Call;
import app.signal.Dispatch;

/** The text fields, typed in on the screen or through the text dialog, on screens the server sends. */
@RunWith(RobolectricTestRunner.class)
public class TextFieldsTest {

	private OnScreen screen;

	@Before
	public void start() throws Exception {
		screen = new OnScreen();
	}

	/** An edit field named name whose script sends "name chg" to the server at each change, shown. */
	private EditField field(String name) throws Exception {
		EditField field = new EditField(Commands.encodeName(name));
		Block block = new Block();
		block.add(new Call('s', Commands.encodeName(name), Commands.encodeName("chg"), null));
		field.style = new Dispatch();
		((Dispatch) field.style).addBranch(Commands.CHANGE_CMD, block);
		screen.show("edit", new Container("Name"), field);
		return screen.find(EditField.class);
	}

	private void type(int... keys) {
		for (int k : keys) {
			screen.device.key(k);
		}
		screen.device.frames(2);
	}

	@Test
	public void aTapFocusesTheEditFieldAndShowsTheKeyboardAndTypedKeysEditItAndTellItsScript() throws Exception {
		EditField field = field("nick");

		screen.tap(field);
		InputMethodManager keyboard = (InputMethodManager) screen.device.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		type(KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I);
		assertEquals("hi", field.text);
		assertTrue(screen.receives("nick chg"));
		type(KeyEvent.KEYCODE_DEL);
		assertEquals("h", field.text);
	}

	@Test
	public void theCursorGoesWhereTheFieldIsTappedAndLongTextScrollsBetweenEllipses() throws Exception {
		EditField field = field("memo");
		screen.tap(field);
		type(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_D);

		// under Robolectric a character is a pixel wide: after the second one
		int[] p = screen.at(field);
		int left = p[0] - field.width3 / 2 + (Integer) OnScreen.field(field, "marginStart");
		screen.device.tap(left + 2, p[1]);
		screen.device.frames(2);
		type(KeyEvent.KEYCODE_X);
		assertEquals("abxcd", field.text);

		StringBuilder text = new StringBuilder();
		while (text.length() < 2 * field.width3) {
			text.append("0123456789");
		}
		screen.send(new Node2(Commands.encodeName("memo"), Commands.VALUE_CMD, new StringField(text.toString())));
		assertTrue(screen.device.until(() -> ((String) OnScreen.field(field, "displayText")).startsWith("..")));
		String shown = (String) OnScreen.field(field, "displayText");
		assertTrue(text.toString().endsWith(shown.substring(2)));
		screen.drag(p[0], p[1], 40, 0);
		shown = (String) OnScreen.field(field, "displayText");
		assertTrue(shown, shown.startsWith("..") && shown.endsWith(".."));
	}

	@Test
	public void theTextDialogMasksAPasswordAndGetsTheTextCutToTheMaximumLength() throws Exception {
		TextWidget field = new TextWidget(Commands.encodeName("pass"));
		field.flags = 0x10000;
		field.maxLength = 4;
		screen.show("login", new Container("Password"), field);
		TextWidget shown = screen.find(TextWidget.class);
		screen.send(new Node2(Commands.encodeName("pass"), Commands.VALUE_CMD, new StringField("secret")));
		assertTrue(screen.device.until(() -> "secret".equals(shown.textBuffer.getText())));

		screen.tap(shown);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("secr", input.getText().toString());
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType() & InputType.TYPE_MASK_VARIATION);
		input.setText("key");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(screen.device.until(() -> "key".equals(shown.textBuffer.getText())));
		assertEquals("***", shown.textBuffer.getMaskedText());
	}

	@Test
	public void insertedTextGoesInAtTheCursorAndAnEmptiedFieldTellsItsScript() throws Exception {
		EditField field = field("memo");
		field.accept(new Node2(Commands.THIS_CMD, Commands.VALUE_CMD, new StringField("abcd")));
		// the cursor counts from the end of the text
		OnScreen.set(field, "cursorPos", 1);
		Node2 insert = new Node2(Commands.encodeName("memo"), Commands.INSERT_STRING_CMD, new StringField("XY"));
		field.accept(insert);
		assertEquals(new StringField("abcXYd"), insert.value);
		field.accept(new Node2(Commands.THIS_CMD, Commands.INSERT_STRING_CMD, new StringField("")));
		assertEquals("abcXYd", field.text);

		field.accept(new Node2(Commands.THIS_CMD, Commands.VALUE_CMD, new StringField("")));
		assertEquals("", field.text);
		assertTrue(screen.receives("memo chg"));

		TextWidget dialogField = new TextWidget(Commands.encodeName("pin"));
		dialogField.accept(new Node2(Commands.THIS_CMD, Commands.VALUE_CMD, new IntField(12)));
		dialogField.accept(new Node2(Commands.THIS_CMD, Commands.INSERT_STRING_CMD, new StringField("34")));
		assertEquals("1234", dialogField.textBuffer.getText());
	}
}
