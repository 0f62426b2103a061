/*
 * Adds nothing beyond SizedCounter's size and capacity.
 */
package shapes.contract;

public interface TypedPersistable extends SizedCounter
{
}
