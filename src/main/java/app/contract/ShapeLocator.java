package app.contract;

/**
 * Marks objects that have a place on the screen.
 */
public interface ShapeLocator
{
}
