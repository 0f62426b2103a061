/*
 * A slot widget with an index and an event type that shows a content widget, which starts as a
 * shared "?" label. While an event whose code equals eventType carries a PropertyMap, the map is
 * enabled for the duration of accept and disabled again in a finally block. A STATE_TEMP command
 * with an enabled map, or with code ALL_ITEMS, replaces the content with the map's template for
 * this slot's index. The event is then forwarded to the content, shifted by this slot's position.
 */
package app.dispatch;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.PropertyMap;
import app.view.chart.TextLabel;
import app.scene.Widget;
import java.io.IOException;

public class EventSlot extends Widget {
	/**
	 * One placeholder instance shared by every slot that has not received a template.
	 */
	private static TextLabel placeholder = new TextLabel("?");
	public int eventType = Commands.EMPTY_CMD;
	private Widget content = placeholder;
	int index = 0;

	public EventSlot() {
		this(StandardFilter.factor1);
	}

	public EventSlot(int index, int eventType, FormatElement style) {
		this(style);
		this.index = index;
		this.eventType = eventType;
	}

	public EventSlot(FormatElement style) {
		super(style);
	}

	/**
	 * Both size and capacity report the content's values, and 0 when the content is null.
	 */
	public int size() {
		return this.content != null ? this.content.size() : 0;
	}

	public void accept(Node2 event) {
		super.accept(event);
		if (event.code == this.eventType && event.data instanceof PropertyMap) {
			PropertyMap right = (PropertyMap) event.data;
			right.setEnabled(true);
		}
		try {
			if (event.kind == Commands.STATE_TEMP_CMD) {
				if (event.data instanceof PropertyMap) {
					PropertyMap right = (PropertyMap) event.data;
					if (right.isEnabled()
							|| event.code == Commands.ALL_ITEMS_CMD) {
						Widget p1 = right.getTemplate(this.index, host);
						// A null template keeps the current content, but the repaint flag is still
						// set.
						if (p1 != null) {
							this.content = p1;
						}
						GameMain.repaintFlag = 763;
					}
				}
			}
			// The shift is undone in the finally block so that an exception in the content does
			// not leave the event offset for later receivers.
			event.setPosition(left, top2);
			try {
				if (this.content != null) {
					this.content.accept(event);
				}
			} finally {
				event.setPosition(-left, -top2);
			}
		} finally {
			if (event.code == this.eventType && event.data instanceof PropertyMap) {
				PropertyMap right = (PropertyMap) event.data;
				right.setEnabled(false);
			}
		}
	}

	public int capacity() {
		return content != null ? this.content.capacity() : 0;
	}

	public void readFrom(RecordReader input) throws IOException {
		ResetterA.reset();
		super.readFrom(input);
		// Order: the parent's data, then index, then event type. writeTo writes them in the same
		// order.
		index = input.readInt();
		this.eventType = input.readInt();
	}

	public void writeTo(RecordWriter output) throws IOException {
		super.writeTo(output);
		output.writeInt(this.index);
		output.writeInt(this.eventType);
	}

}
