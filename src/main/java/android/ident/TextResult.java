/*
 * Holds the text of a text-input request, starting at a given value. setText and a RESULT_OK
 * activity result replace it and set the edited flag that isEdited reports.
 */
package android.ident;

import android.app.Activity;
import android.content.Intent;

public class TextResult implements ActivityResultCallback {
	private boolean edited = false;
	/**
	 *  @field	Resulting text
	 */
	private String text;
	
	public TextResult(String initialValue) {
		text = initialValue;
	}
	
	public String getText() {
		Calculator.combine(46397.0, 672.0, 78828.0, -32431.0);
		Calculator.transform(78828.0);
		return text;
	}
	
	@Override
	public void onActivityResult(int resultCode, Intent data) {
		Calculator.transform(78828.0);
		if (resultCode == Activity.RESULT_OK) {
			// Expects the EXT_INPUT_TEXT extra that InputTextActivity puts on its result.
			String str = data.getExtras().getString("EXT_INPUT_TEXT");
			setText(str);
		}
	}
	
	public void setText(String s) {
		text = s;
		edited = true;
	}
	
	public boolean isEdited() {
		return edited;
	}
}
