/*
 * Scrolls queued containers from right to left across the screen, one at a time. An event that
 * arrives while nothing is showing takes the head of the queue, places it at the right edge,
 * requests a repaint and does nothing else. Each paint moves the current container left by the
 * elapsed milliseconds × density / 16 and drops it once its right edge is below 0. Otherwise the
 * paint draws a background strip and two square end caps around it, shifted down by offsetX.
 */
package app.dispatch;

import Platform.Browser.C_Canvas;
import app.event.Commands;
import app.event.Listener;
import app.game.GameMain;
import app.math.Node2;
import app.math.Placement;
import effects.Effect;
import effects.StretchedEffect;
import effects.Span;
import java.util.Vector;
import start.MainActivity;

/**
 * 滚动字幕：把排队的容器依次从右向左滚过屏幕
 *
 */
public class MarqueeLine implements Listener {
	private Effect leftCap = new StretchedEffect("!Style/RunningLine/a0.png");
	private Effect bgImage = new Span("!Style/RunningLine/a1.png", 5397095,
			1, 1, 11, 3);
	private Effect rightCap = new StretchedEffect(
			"!Style/RunningLine/a2.png");
	// 绘制时的纵向偏移
	int offsetX;
	public final Vector queue = new Vector();

	Container current = null;
	long startTime;
	/**
	 * Holds the fractional progress, while current.left gets the truncated int. For example, 40 ms
	 * at density 2 moves it 5 px.
	 */
	float position;

	public void setOffset(int position) {
		this.offsetX = position;
	}

	public void enqueue(Container container) {
		queue.addElement(container);
	}

	public void accept(Node2 event) {
		if (this.current == null) {
			if (this.queue.isEmpty()) {
				return;
			} else {
				current = (Container) queue.firstElement();
				this.position = C_Canvas.viewSize.width;
				startTime = System.currentTimeMillis();
				this.queue.removeElementAt(0);
				current.left = C_Canvas.viewSize.width;
				current.top2 = 0;
				GameMain.repaintFlag = 22;
			}
			return;
		}
		if (event.kind == Commands.ALL_CMD) {
			// Layout runs under moveTo(10000, 1000), and the returned Runnable undoes that in the
			// finally block.
			Runnable p1 = event.moveTo(10000, 1000);
			try {
				current.accept(event);
			} finally {
				p1.run();
			}
		} else if (event.kind == Commands.PAINT_CMD) {
			long time = System.currentTimeMillis();
			float x = position
					- ((float) (time - startTime) * MainActivity.instance
					.getDensity() / 16);
			// Resetting startTime every frame makes each step measure only the time since the
			// previous paint.
			startTime = time;
			position = x;
			current.left = (int) position;
			if (current.getRight() < 0) {
				this.current = null;
				return;
			}
			if (event.layer != null) {
				event.setPosition(0, this.offsetX);
				// The strip spans the full view width and is 2 px taller than the container.
				event.layer.canvas.drawElementAt(bgImage, new Placement(0,
						0, C_Canvas.viewSize.width, current.height3 + 2));
				current.accept(event);
				int height = current.height3;
				// The caps are squares of the container's height, drawn after the content so they
				// cover both ends of the strip.
				event.layer.canvas.drawElementAt(leftCap,
						new Placement(0, 0, height, height));
				event.layer.canvas.drawElementAt(rightCap,
						new Placement(C_Canvas.viewSize.width - height,
								0, height, height));
				event.setPosition(0, -this.offsetX);
			} else {
				current.accept(event);
			}
		} else {
			current.accept(event);
		}
	}

	public String toString() {
		return "CLASS{46}";
	}
}
