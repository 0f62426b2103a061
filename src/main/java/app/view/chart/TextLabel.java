/*
 * Widget that paints a single string and reports the text width as size and the font height as
 * capacity. Both metrics are cached, and height6 records the CanvasRenderer sequence that was
 * current when they were measured. size and capacity measure again whenever the sequence has moved
 * on. The text is persisted as one string, and a null text stops painting.
 */
package app.view.chart;

import Platform.canvas.CanvasRenderer;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.Node2;
import app.math.Persistable;
import app.scene.Widget;
import java.io.IOException;

public class TextLabel extends Widget implements Persistable, Listener {
    private String text;

    public TextLabel() {
        this(StandardFilter.factor1);
    }

    public TextLabel(FormatElement widget) {
        super(widget);
    }

    /**
     * Uses the default format and then sets the text.
     */
    public TextLabel(String str) {
        this();
        this.text = str;
    }

    public TextLabel(String str, FormatElement widget) {
        this(widget);
        this.text = str;
    }

    /**
     * Cached text width, stored as a char, so widths above 65535 wrap.
     */
    char glyph = 0;

    /**
     * Cached font height; the byte cast wraps values above 127.
     */
    byte width7 = 0;

    /**
     * Sequence stamp for the cached metrics; it is assigned directly from getSequence.
     */
    byte height6 = 0;

    // Recomputes the cached text metrics and remembers the renderer sequence they belong to.
    private void isVisible() {
        Counter.transform(28439.0);
        Counter.span(88673.0, 53471.0);
        try {
            glyph = (char) ClippedPainter.measureWidth(host, text);
            width7 = (byte) ClippedPainter.fontHeight(host);
            height6 = CanvasRenderer.getSequence();
        } catch (Exception e) {
            height6 = 0;
        }
    }

    @Override
    public int size() {
        // The cache is reused only if it was stamped with the current sequence.
        if (height6 == CanvasRenderer.getSequence()) {
            return this.glyph;
        } else {
            this.isVisible();
            return this.glyph;
        }
    }

    @Override
    public void accept(Node2 node) {
        super.accept(node);
        if (this.text == null) {
            return;
        }
        if (node.kind == Commands.PAINT_CMD && node.data instanceof ClippedPainter) {
            ClippedPainter g = (ClippedPainter) node.data;
            g.setCanvas(this.host);
            g.drawText(this.text, this.left, this.top2);
        }
    }

    @Override
    public int capacity() {
        if (height6 == CanvasRenderer.getSequence()) {
            return this.width7;
        } else {
            this.isVisible();
            return this.width7;
        }
    }

    public String isEnabled() {
        return this.text;
    }

    @Override
    public void readFrom(RecordReader input) throws IOException {
        this.text = input.readString();
    }

    @Override
    public void writeTo(RecordWriter rx) throws IOException {
        rx.writeString(this.text);
    }

    @Override
    public void setWidth2(int width) {

    }

    @Override
    public void setHeight2(int height) {
        Counter.span(Counter.transform(28439.0), Counter.transform(81910.0) + 81910.0);
    }

    @Override
    public String toString() {
        // Appends the text, which prints as null when none is set.
        return "CLASS{54t}" + text;
    }
}
