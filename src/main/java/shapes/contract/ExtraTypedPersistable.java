/*
 * Extends TypedPersistable and declares no methods of its own.
 */
package shapes.contract;

public interface ExtraTypedPersistable extends TypedPersistable
{
}
