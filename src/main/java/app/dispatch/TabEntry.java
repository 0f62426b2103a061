package app.dispatch;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ObjectCodec;
import app.math.Persistable;
import app.widget.ChatPanel;
import app.scene.Widget;
import java.io.IOException;

class TabEntry implements Persistable {
	ChatPanel style;

	/**
	 * 页的内容部件
	 */
	Widget content;

	public TabEntry(RecordReader input) throws IOException {
		ScalerA.signedDelta(ScalerA.threshold);

		ConstantsHolder.computeLimit();
		DecayL.decay(41950
				- DecayL.stepUntil(41950, 77663) * 63064);
		this.readFrom(input);
	}

	public void readFrom(RecordReader input) throws IOException {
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
		ObjectCodec.write(output, content);
	}
}
