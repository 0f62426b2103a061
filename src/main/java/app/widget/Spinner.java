/*
 * Shows a progress bar: a background image plus a foreground bar inset by margin. The bar fills in
 * proportion to position/range when range is non-negative, or is a segment bouncing back and forth
 * when range is negative. Messages to THIS_CMD set or read position, range, the animated flag and
 * an optional label Container. The label also gets every other message and is painted 5 pixels
 * below the top. When animated, each paint advances position by the timer's last interval.
 * readFrom and writeTo gate fields on the record version.
 */
package app.widget;

import Platform.canvas.SampledImage;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.codec.ElapsedTimer;
import app.dispatch.Container;
import app.event.Commands;
import app.event.Listener;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.Node2;
import app.math.Persistable;
import app.math.Placement;
import app.message.value.BooleanField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.StringField;
import app.scene.AlignedWidget;
import effects.Effect;
import effects.NamedEffect;
import effects.Opcode;
import java.io.IOException;
import app.store.RecordCache;

public class Spinner extends AlignedWidget implements Persistable, Listener {
	
	public boolean animated;

	public int position;

	public int range;

	private Container label = null;

	int offset = 0;

	boolean forward = true;

	int pendingOffset = 0;

	ElapsedTimer timer = new ElapsedTimer();

	boolean active = false;

	public Effect backgroundImage2 = Opcode.opcode69;

	public Effect foregroundImage = Opcode.opcode70;
	
	public int margin = 3;

	public Spinner() {
		
		this(StandardFilter.factor71);
		position = 0;
		range = -1;
		animated = true;

	}

	public Spinner(FormatElement elt) {
		
		super(elt);
		
	}

	/**
	 * active only lifts the 29-pixel minimum height in layout.
	 */
	public Spinner(boolean active) {
		
		this();
		this.active = active;
		
	}

	public Spinner onText(String value) {
		
		Container container = new Container();
		container.stretchHorizontal();
		container.appendContent(value);
		label = container;
		
		return this;
		
	}

	public void accept(Node2 msg) {

		MixA.mix(87523, 29238, 42730, 44793);
		
		// A range of 0 left by a message or a record becomes 1 here, before a later paint divides
		// by it.
		if (range == 0)
			range = 1;

		super.accept(msg);
		// Paint is held back here and forwarded at the end of painting, after the label's top is
		// set.
		if (label != null && msg.kind != Commands.PAINT_CMD) {
			
			label.accept(msg);
			
		}
		
		if (msg.code == Commands.THIS_CMD) {

			if (msg.kind == Commands.VALUE_CMD || msg.kind == Commands.DEFAULT_CMD) {
				
				if (msg.data instanceof LongField)
					position = (int) ((LongField) msg.data).value;
				
				if (msg.data instanceof IntField)
					position = ((IntField) msg.data).value;
				
				// The reply is always a LongField, whichever integer type was sent.
				msg.value = new LongField(position);

			} else if (msg.kind == Commands.MAX_CMD) {
				
				if (msg.data instanceof LongField)
					range = (int) ((LongField) msg.data).value;
				
				if (msg.data instanceof IntField)
					range = ((IntField) msg.data).value;
				
				msg.value = new LongField(range);

			} else if (msg.kind == Commands.RUN_CMD) {
				
				if (msg.data instanceof BooleanField)
					animated = ((BooleanField) msg.data).value;
				
				msg.value = new BooleanField(animated);

			} else if (msg.kind == Commands.TEXT_CMD) {

				if (msg.data instanceof StringField) {
					
					label = new Container(((StringField) msg.data).value);
					
				} else if (msg.data instanceof Container) {
					
					label = (Container) msg.data;
					
				}

				msg.value = label;
				GameMain.repaintFlag = 19;
				
				return;

			}

		}

		if (msg.kind == Commands.ALL_CMD) {

			width3 = getParentWidth(msg);

			// an image not yet loaded has no height: the default one meanwhile
			SampledImage image = backgroundImage2 instanceof NamedEffect ? RecordCache.instance.getImage(((NamedEffect) backgroundImage2).name, false) : null;
			// With vertical default, the height comes from a NamedEffect's cached image, or is 10
			// for other effects; otherwise it is the parent's height. A result of 0 falls back to
			// 29.
			height3 = isVerticalDefault() ? backgroundImage2 instanceof NamedEffect
					? image == null ? 0 : image.capacity() : 10 : getParentHeight(msg);
			if (height3 == 0)
				height3 = 29;
			
			// The label has already handled this layout message above, so its height is current.
			int tmp = label != null ? (label.height3) : 0;
			height3 += tmp;
			
			// The floor is 3.3% of the smaller screen side: a 1080 by 1920 screen gives 35.
			int minHeight = (int) (Math.min(GameMain.instance.screenWidth, GameMain.instance.screenHeight) * 0.033f);
			if (!active && height3 < 29)
				height3 = 29;
			
			if (height3 < minHeight)
				height3 = minHeight;


		} else if (msg.kind == Commands.PAINT_CMD && msg.data instanceof ClippedPainter) {

			timer.mark();

			// a negative range makes the bar run back and forth without an end value
			if (range < 0) {
				
				// The segment is a quarter of the inner width, and position counts sixteenths of a
				// pixel. With width3 206 and margin 3, offset is 50 and range -2400, so the
				// segment moves 0 to 150 px and its end reaches the inner width of 200. This
				// reruns on every paint while range is negative, so it follows width changes.
				offset = (width3 - margin - margin) / 4;
				range = -(width3 - margin - margin - offset) * 16;
				
			}

			msg.layer.painter.drawSized(backgroundImage2, this);

			if (range >= 0) {
				
				if (animated) {
					
					// position grows with elapsed time and stops at range.
					position += timer.getLastInterval();
					if (position > range)
						position = range;
					
				}

				// Fill width is inner width·position/range, multiplied before dividing: inner 200,
				// position 500 and range 1000 give 100.
				msg.layer.painter.drawElementAt(foregroundImage, new Placement(left + margin, top2 + margin,
						(width3 - margin - margin) * position / range, height3 - margin - margin));
				
			} else {
				
				if (animated) {
					
					// Bounces: moves forward up to -range, then back to 0, flipping direction at
					// each end.
					if (forward) {
						
						position += timer.getLastInterval();
						if (position > -range) {
							
							position = -range;
							forward = false;
							
						}
						
					} else {
						
						position -= timer.getLastInterval();
						if (position < 0) {
							
							position = 0;
							forward = true;
							
						}
						
					}
					
				}
				
				msg.layer.painter.drawElementAt(foregroundImage, new Placement(left + margin + position / 16,
						top2 + margin, offset, height3 - margin - margin));
				
			}

			if (label != null) {

				// The label is positioned before it receives the paint message held back earlier.
				label.top2 = top2 + 5;
				label.accept(msg);
				
			}

		}

	}

	public void readFrom(RecordReader input) throws IOException {

		// Base fields exist only from version 27. Version 41 adds the label, margin and images,
		// with the label stored as a plain string before 45 (empty means none) and as a presence
		// flag plus Container from 45. writeTo mirrors this order.
		if (input.version >= 27)
			super.readFrom(input);

		animated = input.readBoolean();
		position = input.readInt();
		range = input.readInt();

		if (input.version >= 41) {

			if (input.version < 45) {
				
				String text = input.readString();
				if (!("".equals(text))) {
					
					Container cont = new Container();
					cont.stretchHorizontal();
					cont.appendContent(text);
					label = cont;
					
				}
				
			} else if (input.readBoolean()) {
				
				label = new Container();
				label.readFrom(input);
				
			}
			
			margin = input.readInt();
			backgroundImage2 = input.getBackground(input.readCompactInt());
			foregroundImage = input.getBackground(input.readCompactInt());
			
		}

	}

	public void writeTo(RecordWriter output) throws IOException {

		if (output.version >= 27)
			super.writeTo(output);

		output.writeBoolean(animated);
		output.writeInt(position);
		output.writeInt(range);

		if (output.version >= 41) {
			
			if (output.version < 45) {
				
				output.writeString(label == null ? null : (label.getText()));
				
			} else if (label != null) {
				
				output.writeBoolean(true);
				label.writeTo(output);
				
			} else
				output.writeBoolean(false);
			
			output.writeInt(margin);
			output.writeCompactInt(output.registerBackground(backgroundImage2));
			output.writeCompactInt(output.registerBackground(foregroundImage));
			
		}

	}

	public String toString() {

		return "CLASS{33}";
		
	}

}
