/*
 * Starts its own thread in the constructor; the thread polls the owner's connection about every 50
 * ms, forever. Poll exceptions go to owner.onError and the loop keeps running.
 */
package app.game;

import app.codec.DebugUtils;

class UpdateLoop implements Runnable {

	final GameMain owner;

	public UpdateLoop(GameMain a) {
		this.owner = a;
		new Thread(this).start();
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				DebugUtils.logErrorWithMessage(this, e,
						"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd. \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:");
			}
			try {
				this.owner.connection.poll();
			} catch (Exception e) {
				this.owner.onError(e);
			}
		}
	}
}
