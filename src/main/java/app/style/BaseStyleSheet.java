/*
 * Abstract persistable style sheet fixed at a 75-slot style table.
 */
package app.style;

import app.math.Persistable;

public abstract class BaseStyleSheet extends StyleSheet implements Persistable {

	protected BaseStyleSheet() {
		super(75);
	}
}
