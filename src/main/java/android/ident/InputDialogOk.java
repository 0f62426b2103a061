/*
 * Positive-button handler: copies the editor's text into the dialog's TextResult, which marks it
 * edited, then delivers that result.
 */
package android.ident;

import android.content.DialogInterface;

class InputDialogOk implements DialogInterface.OnClickListener {
	final InputDialog dialog;
	InputDialogOk(InputDialog d) {
		dialog = d;
	}
	@Override
	public void onClick(DialogInterface d, int which) {
        dialog.result.setText(dialog.input.getText().toString());
        dialog.deliverer.deliver(dialog.result);
    }
}
