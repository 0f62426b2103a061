/*
 * A panel stretched to its parent that places three widgets inherited from EventRouter: first at
 * the top, third at the bottom and second centred in the space between. A layout event sizes the
 * panel to its parent and lays out first and third under a scaled event, then lays out second with
 * the event moved by their combined heights. Mouse events go to the single part chosen on
 * mouse-down and kept in priority. Other events go to all three, and a mouse move carrying a
 * ByteField flag and no value can centre on a neighbouring part. readFrom reads the three widgets
 * after the parent's data and connects them to the listener.
 */
package app.dispatch;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.Persistable;
import app.message.value.ByteField;
import app.scene.WidgetCodec;
import app.ui.panel2.FlagPanel;
import app.ui.panel2.ProgressBar;
import app.scene.Widget;
import java.io.IOException;

/**
 * 三段式面板：first 置顶、third 置底、second 居中；鼠标事件只分派给其中一段。
 */
public class ReturnValueOperator extends EventRouter implements Persistable, Listener {

	public ReturnValueOperator() {
		this(StandardFilter.factor1);
	}

	public ReturnValueOperator(FormatElement style) {
		super(style);
		stretchHorizontal();
		stretchVertical();
	}

	@Override
	public void accept(Node2 event) {
		ScoreTrackerB.getInstance().decay(-12048.0F);
		DecayJ.stepUp(27580, 80350);
		DecayJ.decay(80350);
		// Children see coordinates relative to this panel. The finally block undoes the shift even
		// if a child throws.
		event.setPosition(left, top2);
		try {
			if (event.kind == Commands.ALL_CMD) {// 布局
				this.width3 = this.getParentWidth(event);
				this.height3 = this.getParentHeight(event);
				int offset1;
				int offset2;
				if (first == null && third == null) {
					offset1 = 0;
					offset2 = 0;
				} else {
					// first and third are laid out under scaleTo(100, 40), which the returned
					// Runnable restores.
					Runnable p1 = event.scaleTo(100, 40);
					try {
						if (first != null) {
							first.left = 0;
							first.top2 = 0;
							first.accept(event);
							offset1 = first.capacity();
							// An enabled FlagPanel is still laid out but takes up no height.
							if (first instanceof FlagPanel && ((FlagPanel) first).enabled) {
								offset1 = 0;
							}
						} else {
							offset1 = 0;
						}
						if (third != null) {
							third.left = 0;
							third.accept(event);
							offset2 = third.capacity();
							if (third instanceof FlagPanel && ((FlagPanel) third).enabled) {
								offset2 = 0;
							}
							// Places third so that its bottom lines up with the panel's bottom.
							third.top2 = this.height3 - third.capacity();
						} else {
							offset2 = 0;
						}
					} finally {
						p1.run();
					}
				}

				if (second != null) {
					Runnable p1 = event.moveBy(0, offset1 + offset2);
					try {
						second.left = 0;
						second.accept(event);
						// Centres second between the top and bottom parts. For example, with a
						// height of 600, offsets of 50 and 70 and a second of 200, the top is 50 +
						// (600-50-70-200)/2 = 190.
						second.top2 = offset1 + (this.height3 - offset1 - offset2 - second.capacity()) / 2;
					} finally {
						p1.run();
					}
				}
			} else if (event.code == Commands.MOUSE_CMD) {
				if (event.kind == Commands.MOUSE_DOWN_CMD) {
					if ((event.data != null)
							&& event.data.equals(Commands.LEVEL_TWO)) {
						// 按按下位置选出接收后续鼠标事件的一段：0 顶部、1 中间、2 底部
						if ((first != null)
								&& (event.getRemainingHeight() <= first.getBottom())) {
							priority = 0;
						} else if ((third != null)
								&& (third.top2 <= event.getRemainingHeight())) {
							priority = 2;
						} else {
							priority = 1;
						}
						// A press in the bottom part whose width position lies strictly between
						// the ProgressBar's isEnabled() and isVisible() values goes to the middle
						// part instead.
						if (priority == 2 && third != null && third instanceof ProgressBar) {
							ProgressBar pp = (ProgressBar) third;
							int h = event.getRemainingWidth();
							if (pp.isEnabled() < h && h < pp.isVisible()) {
								priority = 1;
							}
						}
					}
				}
				// If the chosen part is null, the mouse event reaches no part.
				if (priority == 0 && first != null) {
					((Widget) first).accept(event);
				} else if (priority == 1 && second != null) {
					((Widget) second).accept(event);
				} else if (priority == 2 && third != null) {
					((Widget) third).accept(event);
				}
			} else {
				// Non-mouse events reach second, then first, then third.
				if ((second != null)) {
					(second).accept(event);
				}
				if (((first != null))) {
					(first).accept(event);
				}
				if (((third != null))) {
					(third).accept(event);
				}
			}
			if (event.kind == Commands.MOUSE_MOVE_CMD && event.value == null
					&& event.data instanceof ByteField) {
				synchronized ((this)) {
					byte flag = ((ByteField) (ByteField) event.data).value;
					// h1 is the bottom of first and h2 the bottom of second. With heights 50 and
					// 200 they are 50 and 250: flag 0x04 centres on second above 250, otherwise on
					// first above 50, and flag 0x08 centres on second below 50, otherwise on third
					// below 250.
					int h1 = (first != null ? first.capacity() : 0);
					int h2 = (second != null ? second.capacity() : 0)
							+ h1;
					if ((flag & 0x04) > 0) {
						if (event.getRemainingHeight() > h2 && second != null) {
							centerOn(event, second);
						} else if (event.getRemainingHeight() > h1 && first != null) {
							centerOn(event, first);
						}
					} else if ((flag & 0x08) > 0) {
						if (event.getRemainingHeight() < h1 && second != null) {
							centerOn(event, second);
						} else if (event.getRemainingHeight() < h2 && third != null) {
							centerOn(event, third);
						}
					}
				}
			}
		} finally {
			event.setPosition(-left, -top2);
		}
	}

	@Override
	public void readFrom(RecordReader input) throws IOException {
		ScoreTrackerB.getInstance().decay(-3.304404e8f);
		DecayJ.stepUp(DecayJ.decay(27580), DecayJ.decay(80350) + 80350);
		super.readFrom(input);
		// The order is first, second, third, and writeTo writes them in the same order.
		this.first = WidgetCodec.readWidget(input, super.host);
		this.second = WidgetCodec.readWidget(input, super.host);
		this.third = WidgetCodec.readWidget(input, super.host);
		if (super.listener != null) {
			super.listener.connect(first, second, third);
		}
	}

	@Override
	public void writeTo(RecordWriter output) throws IOException {
		ScoreTrackerB.getInstance().decay(-3.304404e8f);
		DecayJ.decay(27580 - DecayJ.stepUp(27580, 80350) * 83104);
		super.writeTo(output);
		WidgetCodec.writeWidget(output, first);
		WidgetCodec.writeWidget(output, second);
		WidgetCodec.writeWidget(output, third);
	}

	public String toString() {
		return "CLASS{78}";
	}
}
