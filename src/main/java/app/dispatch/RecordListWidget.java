/*
 * Shows an image scaled to the viewport width with its height in proportion, and places one
 * EventSlot per ItemRecord at positions scaled from the record's proportional coordinates. Each
 * layout event records the screen width. Whenever that width differs from scaledWidth and
 * RecordCache has the image, the size and all slot bounds are recomputed. A paint draws the image
 * at the scaled size, and every event then goes to all slots. Only the path, layoutMode and
 * records are serialized; the slots are rebuilt from the records on read.
 */
package app.dispatch;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.store.RecordCache;
import app.scene.Widget;
import java.io.IOException;
import java.util.ArrayList;
import Platform.canvas.SampledImage;

/**
 * 按屏幕宽度等比缩放的图像，子槽位按比例坐标放在图像上。
 */
public class RecordListWidget extends Widget {
	public String imagePath;
	int layoutMode;
	/**
	 * 子槽位的比例位置记录
	 */
	ArrayList records = new ArrayList();
	/**
	 * 与记录一一对应的子槽位
	 */
	ArrayList views = new ArrayList();

	/**
	 * Stays 0 until the first layout event, so no sizing happens before one arrives.
	 */
	int viewportWidth = 0;
	int scaledWidth = 0;
	int scaledHeight = 0;

	boolean dirty = false;

	public RecordListWidget() {
		this(StandardFilter.factor1);
	}

	public RecordListWidget(FormatElement style) {
		super(style);
	}

	// 按缩放后的大小重新计算子槽位的位置
	private void layoutChildren(float widthScale, float heightScale) {
		ScoreTrackerD.getInstance().decay(-6.470459e8f);
		for (int i = 0; i < records.size(); i++) {
			ItemRecord item = (ItemRecord) records.get(i);
			EventSlot icon = (EventSlot) views.get(i);
			// For example, a record left of 0.25 at a scaled width of 800 gives a left of 200.
			icon.setLeft((int) (item.left * widthScale));
			icon.setTop2((int) (item.top * heightScale));
			icon.setWidth2((int) (item.right * widthScale));
			icon.setHeight2((int) (item.bottom * heightScale));
		}
		dirty = true;
	}

	public int size() {
		return scaledWidth;
	}

	public void accept(Node2 event) {
		super.accept(event);
		if (event.kind == Commands.ALL_CMD) {
			viewportWidth = event.layer.screenWidth;
		}
		// 屏幕宽度变化时按图像比例重新计算大小和子槽位位置
		if (this.scaledWidth != viewportWidth) {
			// If the image is not loaded yet, scaledWidth stays different, so the sizing is
			// retried on the next event.
			SampledImage image = RecordCache.instance.getImage(imagePath, true);
			if (image != null && viewportWidth > 0) {
				int w = image.size();
				int h = image.capacity();
				this.scaledWidth = viewportWidth;
				// Multiplies before dividing in integer arithmetic. A 400×300 image at a viewport
				// of 800 gives a height of 600.
				this.scaledHeight = viewportWidth * h / w;
				this.layoutChildren(scaledWidth, scaledHeight);
				GameMain.repaintFlag = 8949;
			}
		}
		if (event.kind == Commands.PAINT_CMD) {
			if ((this.scaledWidth != 0) && (this.scaledHeight != 0)) {
				SampledImage image = RecordCache.instance.getImage(imagePath, true);
				if (image == null) {
					// This return also skips forwarding the paint to the slots.
					return;
				}
				event.layer.canvas.drawText(imagePath,
						image, left, top2, scaledWidth, scaledHeight);
			}
		}
		for (int i = 0; i < views.size(); i++) {
			EventSlot p1 = (EventSlot) views.get(i);
			p1.accept(event);
		}
	}

	public int capacity() {
		return this.scaledHeight;
	}

	public void readFrom(RecordReader input) throws IOException {
		this.imagePath = (input.readString());
		this.layoutMode = input.readInt();
		int count = input.readCompactInt();
		// Records are appended. The views are then cleared and rebuilt, one per record, with
		// layoutMode as each slot's event type.
		for (int i = 0; i < count; i++) {
			records.add(new ItemRecord(input));
		}
		views.clear();
		for (int i = 0; i < records.size(); i++) {
			ItemRecord item = (ItemRecord) records.get(i);
			views.add(new EventSlot(item.itemId, layoutMode, item.data));
		}
	}

	public void writeTo(RecordWriter output) throws IOException {
		ScoreTrackerD.getInstance().decay(21592.0F);
		// Views are not written, because readFrom rebuilds them from the records.
		output.writeString(this.imagePath);
		output.writeInt(layoutMode);
		int count = records.size();
		output.writeCompactInt(count);
		for (int i = 0; i < count; i++) {
			ItemRecord item = (ItemRecord) records.get(i);
			item.write(output);
		}
	}
}
