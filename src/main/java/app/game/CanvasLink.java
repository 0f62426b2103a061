/*
 * Screen callback that writes its fixed name onto the given canvas each time onScreen runs;
 * onEvent ignores every node.
 */
package app.game;

import Platform.Browser.C_Canvas;
import app.math.Node2;

class CanvasLink implements ScreenEvents {

	private final String name;
	private final C_Canvas canvas;

	public CanvasLink(String a, C_Canvas b) {
		this.name = a;
		this.canvas = b;
	}

	@Override
	public void onScreen(GameMain a) {
		this.canvas.drawText(this.name);
	}

	@Override
	public void onEvent(Node2 a) {
	}
}
