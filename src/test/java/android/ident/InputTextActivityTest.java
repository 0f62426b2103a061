package android.ident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import libclient.main.R;

@RunWith(RobolectricTestRunner.class)
public class InputTextActivityTest {

	private ActivityController<InputTextActivity> start(String text) {
		Intent i = new Intent().putExtra("EXT_TEXT", text).putExtra("EXT_TYPE", 1);
		return Robolectric.buildActivity(InputTextActivity.class, i).setup();
	}

	@Test
	public void okHandsBackTheEditedText() {
		InputTextActivity a = start("old").get();
		((EditText) a.findViewById(R.id.editText)).setText("new text");
		a.findViewById(R.id.btnOk).performClick();
		ShadowActivity sa = Shadows.shadowOf(a);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		TextResult result = new TextResult("old");
		result.onActivityResult(sa.getResultCode(), sa.getResultIntent());
		assertEquals("new text", result.getText());
		assertTrue(result.isEdited());
	}

	@Test
	public void cancelHandsBackNothing() {
		InputTextActivity a = start("old").get();
		((EditText) a.findViewById(R.id.editText)).setText("new text");
		a.findViewById(R.id.btnCancel).performClick();
		ShadowActivity sa = Shadows.shadowOf(a);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, sa.getResultCode());
		TextResult result = new TextResult("old");
		result.onActivityResult(sa.getResultCode(), sa.getResultIntent());
		assertEquals("old", result.getText());
		assertFalse(result.isEdited());
	}
}
