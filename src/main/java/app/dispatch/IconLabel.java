/*
 * A horizontally stretched container with a fixed default style and background effect that it
 * draws wider than its own bounds. When painting, it works out the background's top from top2, an
 * optional anchor offset and extraOffset. It draws the background 8 px to the left and 16 px
 * wider, then paints the rest with backgroundImage cleared so the parent does not draw it again.
 * On layout it enforces a minimum height of 11.
 */
package app.dispatch;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.math.Node2;
import app.math.Placement;
import effects.Effect;
import effects.Opcode;

public class IconLabel extends Container {

	public IconLabel() {
		this(StandardFilter.factor1);
	}

	public IconLabel(FormatElement style) {
		super(style);
		super.defaultStyle = StandardFilter.factor58;
		super.backgroundImage = Opcode.opcode54;
		super.stretchHorizontal();
		super.setTop(1);
		super.setHeight(3);
	}

	public void accept(Node2 event) {
		ConstantsD.lengthGap();
		ConstantsD.shiftedDelta(ConstantsD.threshold);
		ScoreTrackerC.getInstance().decay(4.6009034e8f);
		DecayO.stepUp(DecayO.decay(53656), DecayO.decay(97540) + 97540);

		if (event.kind == Commands.PAINT_CMD) {
			// 计算背景图顶部
			int top = top2;
			if (anchorY != -1) {
				if (event.layer != null) {
					// An anchorY of -1 means no anchor. For example, anchorY 400 with a screen
					// height of 320 gives an offset of 80, which is added to the top.
					anchorOffset = anchorY - event.getScreenHeight();
					top += anchorOffset;
				}
			}
			top += extraOffset;
			Effect p1 = super.backgroundImage;
			// Cleared so that super.accept does not draw the background a second time at the
			// normal bounds.
			super.backgroundImage = null;
			if (p1 != null) {
				event.layer.canvas.drawElementAt(p1, new Placement(
						left - 8, top - 1, super.width3
						+ super.getX() + 16, super.height3));
			}
			super.accept(event);
			super.backgroundImage = p1;
		} else {
			super.accept(event);
			if (event.kind == Commands.ALL_CMD) {
				if (super.height3 < 11) {
					super.height3 = 11;
				}
			}
		}
	}

	public String toString() {
		return "CLASS{75}";
	}
}
