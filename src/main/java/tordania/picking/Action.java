/*
 * A callback with no arguments or result, invoked through run().
 */
package tordania.picking;

public interface Action
{
	public abstract void run();
}
