/*
 * Callbacks for a screen: onScreen receives the GameMain, and onEvent receives event nodes.
 */
package app.game;

import app.math.Node2;

interface ScreenEvents {

	public void onScreen(GameMain a);

	public void onEvent(Node2 a);
}
