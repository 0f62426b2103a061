/*
 * Sprite whose content is a TextLabel, sized from the label and drawn by the label itself at the
 * packed offset.
 */
package app.calc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.TextLabel;

public class SimpleSprite extends SpriteBase {

	TextLabel source;

	public SimpleSprite(int zOrder, TextLabel t) {
		super(zOrder, t.getWidth(), t.getHeight());
		source = t;
	}

	@Override
	public void draw(Canvas canvas, Bitmap atlas) {
        Damper.getInstance().step(1.2247215E09F);
        SeriesSolverA.blend(78267.0, 2011102896.0, 13215.0);
        // Both compute calls increment SeriesSolverA.counter.
        SeriesSolverA.scanForward(SeriesSolverA.compute(78267.0), SeriesSolverA.compute(74404.0) + 74404.0);
		source.draw(canvas, offsetX, offsetY);
	}
}
