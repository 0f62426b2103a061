package android.ident;

import Platform.Browser.C_Canvas;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/**
 * Dialog for entering some text.
 */
public class InputDialog implements Runnable {
	/**
	 * Text editor view
	 */
	EditText input;
	
	/**
	 * Callback for returning result 
	 */
	ResultDeliverer deliverer;
	

	/**
	 * Text to show
	 */
	String text;
	
	/**
	 * Mask the input as a password?
	 */
	boolean numeric;
	
	/**
	 * Entered text result 
	 */
	TextResult result;
	
	/**
	 * @param d	Callback to return result to
	 */
	public InputDialog(ResultDeliverer d, String defaultValue, boolean forNumbers) {
		deliverer = d;
		text = defaultValue;
		numeric = forNumbers;
		// Starts with the default text, so cancel paths deliver it unchanged.
		result = new TextResult(defaultValue);
	}

	@Override
	public void run() {
		AlertDialog.Builder alert = new AlertDialog.Builder(C_Canvas.context);
		alert.setTitle("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0442\u0435\u043a\u0441\u0442");//Введите текст
		
		input = new EditText(C_Canvas.context);
		input.setText(text);
		// The flag gives masked password text, not a numeric keypad.
		if (numeric)
			input.setInputType(
					InputType.TYPE_CLASS_TEXT | 
					InputType.TYPE_TEXT_VARIATION_PASSWORD
					);
		alert.setView(input);
		alert.setPositiveButton("\u041e\u043a", new InputDialogOk(this) );//Ок
		alert.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430", new InputDialogCancel(this) );	//Отмена
		// The back key cancels the dialog and delivers through InputDialogDismiss. A button click
		// dismisses without cancelling, so each path delivers once.
		alert.setCancelable(true);
		alert.setOnCancelListener(new InputDialogDismiss(this));
		alert.create();
		alert.show();
	}
}
