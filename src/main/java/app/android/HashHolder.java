/*
 * Holds a FormatElement with its hash code, which is taken once in the constructor, so later
 * changes to the element don't update hash. The constructor also decays the shared
 * VelocityAccumulator.
 */
package app.android;

class HashHolder
{
	int hash;
	FormatElement element;

	public HashHolder( FormatElement element )
	{
		super();
		VelocityAccumulator.getInstance().decay( -1.6955744E9f );

		this.element = element;
		this.hash = element.hashCode();
	}
}
