package app.data;

import app.math.Persistable;

/**
 * A value object that is written and read (pairs of numbers, widgets).
 */
public interface Value extends Persistable
{
}
