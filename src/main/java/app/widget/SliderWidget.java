/*
 * A horizontal slider that answers value, maximum and minimum messages sent to its targetType or
 * to THIS_CMD. It lets the user drag its thumb and paints a track, a filled part and the thumb.
 * The value is a float kept within minValue..maxValue. lastWidth is set during layout and is read
 * by both the hit test and painting as the inset at each end.
 */
package app.widget;

import app.android.FormatElement;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.IntPair;
import app.math.Node2;
import app.message.value.IntField;
import app.message.value.StringField;
import app.scene.StyledWidget;
import effects.NamedEffect;
import effects.StretchedEffect;
import effects.HorizontalSliceEffect;
import java.io.IOException;

public class SliderWidget extends StyledWidget {

	private float value;

	private int maxValue;

	private int minValue = 0;

	private int lastWidth;

	private boolean hovered = false;

	public NamedEffect background = new HorizontalSliceEffect("!tb1.png");

	public NamedEffect track = new HorizontalSliceEffect("!tb0.png");

	public NamedEffect thumb = new StretchedEffect("!tb2.png");

	public SliderWidget(FormatElement elt) {

		super(elt);

	}

	public void accept(Node2 msg) {
		int currentValue;
		super.accept(msg);
		msg.setPosition(left, top2);
		try {

			if (msg.code == this.targetType || msg.code == Commands.THIS_CMD) {

				if (msg.kind == Commands.VALUE_CMD || msg.kind == Commands.DEFAULT_CMD) {

					if (msg.data instanceof IntField) {

						this.value = ((IntField) msg.data).value;

					}

					if (msg.data instanceof StringField) {
						try {
							this.value = Integer.parseInt(((StringField) msg.data).value);
						} catch (Exception e) {
							// Unparseable text counts as 0 and is then clamped.
							value = 0;
						}
					}

					// maxValue is checked last, so if minValue exceeds maxValue the result is
					// maxValue: with min 10 and max 5, a value of 7 becomes 10 and then 5.
					if (this.value < minValue) {
						this.value = minValue;
					}
					if (this.value > maxValue) {
						this.value = maxValue;
					}

					// Adds 0.5 and then truncates, so 3.6 is reported as 4 and 3.4 as 3.
					double valueD = value;
					valueD += 0.5;
					currentValue = (int) valueD;

					msg.value = new IntField(currentValue);

					return;

				} else if (msg.kind == Commands.MAX_CMD) {

					if (msg.data instanceof IntField) {

						this.maxValue = ((IntField) msg.data).value;

					}

					msg.value = new IntField(this.maxValue);

					return;

				} else if (msg.kind == Commands.MIN_CMD) {

					if (msg.data instanceof IntField) {

						this.minValue = ((IntField) msg.data).value;

					}

					msg.value = new IntField(this.minValue);

					return;

				}

			}

			if (msg.kind == Commands.MOUSE_DOWN_CMD) {
				int mouseX = msg.getRemainingWidth();
				int mouseY = msg.getRemainingHeight();
				// Thumb center x is lastWidth plus the track span scaled by value/maxValue; e.g.
				// width3 200, lastWidth 40, value 30 and maxValue 100 give 40 + 120·30/100 = 76.
				int thumbPos = lastWidth + (int) (((width3 - (lastWidth * 2)) * value) / maxValue);

				if (thumbPos < height3 / 2) {
					thumbPos = height3 / 2;
				}

				// The thumb square is height3 plus 2·(height3/9), so height3 50 gives d 5 and size
				// 60. A press inside its horizontal extent and within the widget's height starts a
				// drag, but only while ChatPanel.sEnabled is set.
				int d = height3 / 9;
				int size = height3 + (d * 2);
				this.hovered = ChatPanel.sEnabled && (thumbPos - (size / 2)) <= mouseX
						&& mouseX < (thumbPos - (size / 2)) + size && mouseY >= 0 && mouseY <= height3;

			}

			if (msg.kind == Commands.MOUSE_MOVING_CMD) {

				msg.value = Commands.LEVEL_TWO;
				return;

			} else if (msg.kind == Commands.MOUSE_ON_CMD) {

				this.hovered = this.hovered && ChatPanel.sEnabled;
				return;

			} else if (msg.kind == Commands.MOUSE_MOVE_CMD)
				if (this.hovered) {

					if (msg.data instanceof IntPair) {
						// Converts the drag's pixel delta to value units over the track span: a
						// span of 120, maxValue 100 and a delta of 12 add 10.
						value += (float) (((IntPair) msg.data).width * maxValue) / (width3 - (lastWidth * 2));
						if (value < minValue) {
							value = minValue;
						}
						if (value > maxValue) {
							value = maxValue;
						}
						if (this.style != null) {
							// The style is told of the change after each drag step, once the value
							// is clamped.
							this.style.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.CHANGE_CMD, null));
						}
					}
					msg.value = Commands.LEVEL_TWO;
					return;
				}
			if (msg.kind == Commands.ALL_CMD) {

				// Layout floors: width is at least 40 and height at least 8% of the screen height;
				// the ends are inset by 80% of height3.
				int minHeight = (int) (GameMain.instance.screenHeight * 0.08f);
				width3 = getParentWidth(msg);
				height3 = getParentHeight(msg);
				if (width3 < 40) {
					width3 = 40;
				}
				if (height3 < minHeight) {
					height3 = minHeight;
				}
				lastWidth = (int) (height3 * 0.8f);
				return;

			} else if (msg.kind == Commands.PAINT_CMD) {

				msg.layer.painter.drawElementAt(this.track, 0, 0, width3, height3);
				int thumbPos = lastWidth + (int) (((width3 - (lastWidth * 2)) * value) / maxValue);

				if (thumbPos < height3 / 2) {
					thumbPos = height3 / 2;
				}
				
				// Only the part left of the thumb shows the background image over the track;
				// popClip must follow to restore the clip.
				msg.layer.painter.pushClip(0, 0, thumbPos, height3);
				msg.layer.painter.drawElementAt(this.background, 0, 0, width3, height3);

				msg.layer.painter.popClip();

				int d = height3 / 9;
				int size = height3 + (d * 2);
				// Drawn from -d, so the thumb sticks out d pixels above and below the bar.
				msg.layer.painter.drawElementAt(this.thumb, thumbPos - (size / 2), -d, size, size);

			}
		} finally {

			msg.setPosition(-left, -top2);
		}

	}

	public void readFrom(RecordReader input) throws IOException {

		super.readFrom(input);
		// writeTo stores the truncated int, so a dragged 3.9 is saved and reloaded as 3.
		this.value = input.readInt();
		this.maxValue = input.readInt();
		// minValue exists only in version 48+ records; older records leave it as it was.
		if (input.version >= 48) {

			this.minValue = input.readInt();

		}
	}

	public void writeTo(RecordWriter output) throws IOException {

		super.writeTo(output);
		output.writeInt((int) this.value);
		output.writeInt(this.maxValue);
		if (output.version >= 48) {

			output.writeInt(this.minValue);

		}

	}

}
