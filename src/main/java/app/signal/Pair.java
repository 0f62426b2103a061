/*
 * Pair is a package-private holder that binds an int command key to a Persistable value; its
 * constructor first decays the shared Gain instance.
 */
package app.signal;

import shapes.contract.Persistable;

class Pair
{
	int key;
	Persistable value;

	public Pair(int command, Persistable flow)
	{
		Gain.getInstance().decay(0x38dc);
		this.key = command;
		this.value = flow;
	}
}
