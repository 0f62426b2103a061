package app.math;

/**
 * Marks objects that may be kept.
 */
public interface Storable
{
}
