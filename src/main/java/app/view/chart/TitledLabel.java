/*
 * Aligned widget that draws a title fitted to width3 and sizes itself during ALL_CMD. The width
 * takes the parent's width. The height is the font height plus the style's top and bottom insets,
 * or the parent's height when vertical alignment is not the default, and it is never less than
 * that text height. The title is persisted after the base class's fields.
 */
package app.view.chart;

import app.android.FormatElement;
import app.android.SimpleElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.Node2;
import app.math.Persistable;
import app.scene.AlignedWidget;
import java.io.IOException;

public class TitledLabel extends AlignedWidget implements Persistable, Listener {

    private String title;

    public TitledLabel() {
        this(StandardFilter.factor1);
    }

    public TitledLabel(FormatElement widget) {
        super(widget);
        this.stretchHorizontal();
    }

    @Override
    public void accept(Node2 node) {
        super.accept(node);
        // A null title skips both painting and layout, so the widget keeps its previous size.
        if (this.title == null)
            return;
        if (node.kind == Commands.PAINT_CMD && node.data instanceof ClippedPainter) {
            ClippedPainter g = (ClippedPainter) node.data;
            g.setCanvas(this.host);
            g.drawText(this.title, this.left, this.top2, this.width3);
        } else if (node.kind == Commands.ALL_CMD && node.layer != null) {
            SimpleElement element = this.host.render(node.layer.styleSheet);
            this.width3 = getParentWidth(node);
            int h = ClippedPainter.fontHeight(this.host) + element.top + element.bottom;
            // Example: font height 12 with insets 2 and 3 gives h = 17. A parent height of 10 is
            // raised to 17, and a parent height of 40 is kept.
            if (!this.isVerticalDefault()) {
                this.height3 = getParentHeight(node);
            } else {
                this.height3 = h;
                return;
            }
            if (this.height3 >= h)
                return;
            this.height3 = h;
        }

    }

    @Override
    public void readFrom(RecordReader input) throws IOException {
        // Base fields come first, in the same order that writeTo uses.
        super.readFrom(input);
        this.title = input.readString();
    }

    @Override
    public void writeTo(RecordWriter rx) throws IOException {
        super.writeTo(rx);
        rx.writeString(this.title);
    }
}
