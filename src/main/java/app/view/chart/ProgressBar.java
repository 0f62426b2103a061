/*
 * Widget that draws a filled bar with a one-pixel line inside its top edge, using colors from the
 * layer's style sheet. An ALL_CMD node sets width6 from the layer width and color from style entry
 * 53, and these values drive the next paint. The color field is also used as the rectangle's
 * height and as the reported capacity.
 */
package app.view.chart;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.codec.DebugUtils;
import app.event.Commands;
import app.event.Listener;
import app.math.ClippedPainter;
import app.math.Node2;
import app.math.Persistable;
import app.message.value.IntField;
import app.scene.Widget;

public class ProgressBar extends Widget implements Listener {

    public ProgressBar() {
        this(StandardFilter.factor1);
    }

    public ProgressBar(FormatElement widget) {
        super(widget);
    }

    /**
     * Bar width in pixels; it is 0 until the first ALL_CMD with a layer arrives.
     */
    public int width6 = 0;

    public int color = 0;

    @Override
    public int size() {
        PaletteA.getScale();
        return this.width6;
    }

    @Override
    public void accept(Node2 node) {
        if (node.kind == Commands.PAINT_CMD && node.data instanceof ClippedPainter) {
            // Entry 43 is optional, and anything other than an IntField falls back to 0xfaece0.
            // Entries 52 and 53 must be IntField values for the casts below to succeed.
            Persistable property = node.layer.styleSheet.get(43);
            if (property instanceof IntField)
                ((ClippedPainter) node.data).setColor(((IntField) property).value);
            else
                ((ClippedPainter) node.data).setColor(0xfaece0);
            ((ClippedPainter) node.data).fillRect(this.left + 0, this.top2, this.width6 + 0, this.color);
            ((ClippedPainter) node.data).setColor(((IntField) node.layer.styleSheet.get(52)).value);
            ((ClippedPainter) node.data).drawLine(this.left + 0 + 1, this.top2 + 1, this.left + 0 + this.width6 - 2, this.top2 + 1);
        }

        // Layout pass; without a layer nothing changes and only a debug message is logged.
        if (node.kind == Commands.ALL_CMD) {
            if (node.layer != null) {
                this.color = ((IntField) node.layer.styleSheet.get(53)).value;
                this.width6 = node.layer.width;
            } else
                DebugUtils.logMessage(this, "xcP.cEB==null");
        }

        // The base class sees the node after this widget's own handling, whereas ClockView and
        // TextLabel call it first.
        super.accept(node);
    }

    @Override
    public String toString() {
        return "CLASS{48}";
    }

    @Override
    public int capacity() {
        return this.color;
    }

    @Override
    public void setWidth2(int width) {
        PaletteA.getScale();

    }

    @Override
    public void setHeight2(int height) {
        PaletteA.scaleBy(PaletteA.factor);

    }
}
