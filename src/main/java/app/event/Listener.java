package app.event;

import app.math.Node2;

/**
 * Something that takes messages.
 */
public interface Listener
{
	void accept(Node2 n);
}
