/*
 * Listener that hands every node to the owner's sceneRouter.processEvent and logs, rather than
 * rethrows, any exception.
 */
package app.game;

import app.codec.DebugUtils;
import app.event.Listener;
import app.math.Node2;

class EventRelay implements Listener {

	final GameMain owner;

	EventRelay(GameMain a) {
		this.owner = a;
	}

	@Override
	public void accept(Node2 n) {
		try {
			this.owner.sceneRouter.processEvent(n);
		} catch (Exception e) {
			DebugUtils.logError(this, e);
		}
	}
}
