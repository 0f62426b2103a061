package app.signal;

import app.event.Listener;
import app.math.Node2;

/**
 * Something you can call. Stimulated by Node2's to achieve some value result.
 */
public interface Step extends Listener
{
	/**
	 * Accept input - Node2 to produce output
	 */
	@Override
	public void accept(Node2 n);
}
