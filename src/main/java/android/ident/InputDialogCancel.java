package android.ident;

import android.content.DialogInterface;

/**
 * Listener for the negative button. The result keeps its default text and edited stays false.
 */
class InputDialogCancel implements DialogInterface.OnClickListener {
	final InputDialog dialog;
	InputDialogCancel(InputDialog d) {
		dialog = d;
	}
	/**
	 * Negative action: delivers the result without taking the entered text.
	 */
	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.deliverer.deliver(dialog.result);
	}
}
