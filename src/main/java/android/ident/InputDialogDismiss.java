/*
 * Delivers the dialog's current result on cancel without copying in the edited text.
 */
package android.ident;

import android.content.DialogInterface;

class InputDialogDismiss implements DialogInterface.OnCancelListener {
	final InputDialog dialog;
	InputDialogDismiss(InputDialog d) {
		dialog = d;
	}
	@Override
	public void onCancel(DialogInterface d) {
		dialog.deliverer.deliver(dialog.result);
	}
}
