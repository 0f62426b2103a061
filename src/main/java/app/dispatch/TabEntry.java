/*
 * One page of ArrayOperator: an optional ChatPanel header, a content widget and a Step field. The
 * stream holds a boolean presence flag, the header's own data when the flag is true, and then the
 * content through ObjectCodec. The background field is not serialized.
 */
package app.dispatch;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ObjectCodec;
import app.math.Persistable;
import app.widget.ChatPanel;
import app.scene.Widget;
import app.signal.Step;
import java.io.IOException;

public class TabEntry implements Persistable {
	public ChatPanel style;

	/**
	 * 页的内容部件
	 */
	public Widget content;

	/**
	 * 选中该页时执行的脚本（TabPanel）
	 */
	public Step background;

	public TabEntry() {
	}

	public TabEntry(RecordReader input) throws IOException {
		ScalerA.signedDelta(ScalerA.threshold);

		ConstantsHolder.computeLimit();
		DecayL.decay(41950
				- DecayL.stepUp(41950, 77663) * 63064);
		this.readFrom(input);
	}

	public void readFrom(RecordReader input) throws IOException {
		// A false flag leaves style as it was, which is null for a newly constructed entry.
		if (input.readBoolean()) {
			this.style = new ChatPanel();
			this.style.readFrom(input);
		}
		content = (Widget) ObjectCodec.read(input);
	}

	public void writeTo(RecordWriter output) throws IOException {
		if (style != null) {
			output.writeBoolean(true);
			this.style.writeTo(output);
		} else {
			output.writeBoolean(false);
		}
		// Written last, so it must be read last, after the presence flag and any header data.
		ObjectCodec.write(output, content);
	}
}
