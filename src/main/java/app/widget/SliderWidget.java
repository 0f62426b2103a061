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

	public void accept(Node2 xcP) {
		int currentValue;
		super.accept(xcP);
		xcP.setPosition(left, top2);
		try {

			if (xcP.code == this.targetType || xcP.code == Commands.THIS_CMD) {

				if (xcP.kind == Commands.VALUE_CMD || xcP.kind == Commands.DEFAULT_CMD) {

					if (xcP.data instanceof IntField) {

						this.value = ((IntField) xcP.data).value;

					}

					if (xcP.data instanceof StringField) {
						try {
							this.value = Integer.parseInt(((StringField) xcP.data).value);
						} catch (Exception e) {
							value = 0;
						}
					}

					if (this.value < minValue) {
						this.value = minValue;
					}
					if (this.value > maxValue) {
						this.value = maxValue;
					}

					double valueD = value;
					valueD += 0.5;
					currentValue = (int) valueD;

					xcP.value = new IntField(currentValue);

					return;

				} else if (xcP.kind == Commands.MAX_CMD) {

					if (xcP.data instanceof IntField) {

						this.maxValue = ((IntField) xcP.data).value;

					}

					xcP.value = new IntField(this.maxValue);

					return;

				} else if (xcP.kind == Commands.MIN_CMD) {

					if (xcP.data instanceof IntField) {

						this.minValue = ((IntField) xcP.data).value;

					}

					xcP.value = new IntField(this.minValue);

					return;

				}

			}

			if (xcP.kind == Commands.MOUSE_DOWN_CMD) {
				int mouseX = xcP.getRemainingWidth();
				int mouseY = xcP.getRemainingHeight();
				int thumbPos = lastWidth + (int) (((width3 - (lastWidth * 2)) * value) / maxValue);

				if (thumbPos < height3 / 2) {
					thumbPos = height3 / 2;
				}

				int d = height3 / 9;
				int size = height3 + (d * 2);
				this.hovered = ChatPanel.sEnabled && (thumbPos - (size / 2)) <= mouseX
						&& mouseX < (thumbPos - (size / 2)) + size && mouseY >= 0 && mouseY <= height3;

			}

			if (xcP.kind == Commands.MOUSE_MOVING_CMD) {

				xcP.value = Commands.LEVEL_TWO;
				return;

			} else if (xcP.kind == Commands.MOUSE_ON_CMD) {

				this.hovered = this.hovered && ChatPanel.sEnabled;
				return;

			} else if (xcP.kind == Commands.MOUSE_MOVE_CMD)
				if (this.hovered) {

					if (xcP.data instanceof IntPair) {
						value += (float) (((IntPair) xcP.data).width * maxValue) / (width3 - (lastWidth * 2));
						if (value < minValue) {
							value = minValue;
						}
						if (value > maxValue) {
							value = maxValue;
						}
						if (this.style != null) {
							this.style.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.CHANGE_CMD, null));
						}
					}
					xcP.value = Commands.LEVEL_TWO;
					return;
				}
			if (xcP.kind == Commands.ALL_CMD) {

				int minHeight = (int) (GameMain.instance.screenHeight * 0.08f);
				width3 = getParentWidth(xcP);
				height3 = getParentHeight(xcP);
				if (width3 < 40) {
					width3 = 40;
				}
				if (height3 < minHeight) {
					height3 = minHeight;
				}
				lastWidth = (int) (height3 * 0.8f);
				return;

			} else if (xcP.kind == Commands.PAINT_CMD) {

				xcP.layer.painter.drawElementAt(this.track, 0, 0, width3, height3);
				int thumbPos = lastWidth + (int) (((width3 - (lastWidth * 2)) * value) / maxValue);

				if (thumbPos < height3 / 2) {
					thumbPos = height3 / 2;
				}
				
				xcP.layer.painter.pushClip(0, 0, thumbPos, height3);
				xcP.layer.painter.drawElementAt(this.background, 0, 0, width3, height3);

				xcP.layer.painter.popClip();

				int d = height3 / 9;
				int size = height3 + (d * 2);
				xcP.layer.painter.drawElementAt(this.thumb, thumbPos - (size / 2), -d, size, size);

			}
		} finally {

			xcP.setPosition(-left, -top2);
		}

	}

	public void readFrom(RecordReader input) throws IOException {

		super.readFrom(input);
		this.value = input.readInt();
		this.maxValue = input.readInt();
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
