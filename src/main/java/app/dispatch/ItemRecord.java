/*
 * The position record for one child slot: a slot index, four proportional floats and a style. It
 * is read and written in the same order, with the style stored as a compact id in the stream's
 * font table.
 */
package app.dispatch;

import app.android.FormatElement;
import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;

class ItemRecord {
	/**
	 * 子槽位的下标
	 */
	int itemId;
	/**
	 * RecordListWidget multiplies these by the scaled image size and uses right and bottom as the
	 * slot's width and height.
	 */
	float left;// 比例坐标
	float top;
	float right;
	float bottom;
	/**
	 * 子槽位的样式
	 */
	FormatElement data;

	public ItemRecord(RecordReader input) throws IOException {
		itemId = input.readInt();
		left = input.readFloat();
		top = input.readFloat();
		right = input.readFloat();
		bottom = input.readFloat();
		int sourceId = input.readCompactInt();
		this.data = input.getFont(sourceId);
	}

	public void write(RecordWriter output) throws IOException {
		output.writeInt(itemId);
		output.writeFloat(left);
		output.writeFloat(top);
		output.writeFloat(right);
		output.writeFloat(bottom);
		// The style is stored as the id that registerFont returns, and the reader resolves it back
		// with getFont.
		int id = output.registerFont(this.data);
		output.writeCompactInt(id);
	}

}
