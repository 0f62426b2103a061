/*
 * Declares two int queries, size and capacity, for implementers to supply.
 */
package shapes.contract;

public interface SizedCounter
{
	int size();

	int capacity();
}
