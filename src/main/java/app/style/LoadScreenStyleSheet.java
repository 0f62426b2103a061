/*
 * Nine-slot sheet holding two background images chosen by screen size and four progress-bar pieces
 * under a caller-given prefix, read through getters that cast the raw slots; slots 2–4 stay null.
 */
package app.style;

import effects.Effect;
import effects.StretchedEffect;
import effects.HorizontalSliceEffect;
import tordania.core.GLEngine;

public class LoadScreenStyleSheet extends StyleSheet {
	String prefix;


	public LoadScreenStyleSheet(String prefix) {
		super(9);

		this.prefix = prefix;

		// Uses the smaller screen side, so a 480×800 screen gives 480 and the 512 variants are
		// picked.
		final int v = Math.min(GLEngine.getScreenWidth(), GLEngine.getScreenHeight());
		styles[0] = new StretchedEffect(v <= 512 ? "!fenix512.jpg" : "!fenix.jpg");
		styles[1] = new StretchedEffect(v <= 512 ? "!LoadMap512.jpg" : "!LoadMap.jpg");

		// prefix is joined with no separator, so it must carry its own.
		styles[7] = new HorizontalSliceEffect(prefix + "progressBar/x0.png");
		styles[8] = new HorizontalSliceEffect(prefix + "progressBar/x1.png");

		styles[5] = new HorizontalSliceEffect(prefix + "progressBar/x2.png");
		styles[6] = new HorizontalSliceEffect(prefix + "progressBar/x3.png");
	}

	public Effect getBackground(boolean isXStyle) {
		// Calc.compute(22170.0) takes its else branch, so each call here advances Calc.counter by
		// one.
		Calc.compute(22170.0);
		Calc.advance(45277.0, 5131.0);
		return (Effect) (isXStyle ? styles[0] : styles[1]);
	}

	public Effect getProgressLeft() {
		Calc.advance(Calc.compute(22170.0), Calc.compute(27301.0) + 27301.0);
		return (Effect) styles[7];
	}

	public Effect getProgressEnd() {
		Calc.blend(45277.0, 22170.0, 27301.0, 17976.0);
		Calc.compute(22170.0);
		Calc.advance(45277.0, 5131.0);
		Settings2.computeDelta();
		return (Effect) styles[8];
	}

	public Effect getProgressCap() {
		return (Effect) styles[5];
	}

	public String getFrameName(int frameNum) {
		// frameNum 10 gives prefix + "progressBar/xAll/1.png". Java's % keeps the sign, so -1
		// gives ".../xAll/-1.png".
		return prefix + "progressBar" +
				"/xAll/" +
				frameNum % 9 +
				".png";
	}

	public Effect getProgressFill() {
		Settings2.limit();
		return (Effect) styles[6];
	}
}
