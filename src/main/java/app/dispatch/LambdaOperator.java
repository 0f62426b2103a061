/*
 * A container subclass that adds an int slot field, initially 0, and a fixed toString.
 */
package app.dispatch;

import app.android.FormatElement;

public class LambdaOperator extends Container {
	int slot = 0;

	public LambdaOperator(FormatElement style) {
		super(style);
	}

	public String toString() {
		return "CLASS{59}";
	}
}
