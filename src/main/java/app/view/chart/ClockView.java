/*
 * Widget that paints a clock string HH:MM:SS and sizes itself by the font's width of "99:99:99"
 * and by the font height. The painted time is the stored start time plus the time elapsed since
 * the object was created. The start time is persisted, and so is the font from record version 49
 * on. Paint commands that arrive through accept draw the text at left and top2.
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
import app.scene.Widget;
import java.io.IOException;

public class ClockView extends Widget implements Persistable, Listener {

    public ClockView() {
        this(StandardFilter.factor9);
    }

    public ClockView(FormatElement widget) {
        super(widget);
    }

    @Override
    public int size() {
        // Measures a widest-case sample so the width does not change as the digits tick.
        return ClippedPainter.measureWidth(font, "99:99:99");
    }

    /**
     * Captured at construction, so the painted time is startTime plus (now - baseTime).
     */
    private long baseTime = System.currentTimeMillis();

    private long startTime;

    private FormatElement font = new SimpleElement("georgia.ttf", false, false, false, false, 0xffffff, (byte) 0, (byte) 0);

    @Override
    public String toString() {
        return "CLASS{71}";
    }

    /**
     * Replaces the font used for painting and measuring; readFrom calls this for version 49
     * records.
     */
    public void addChild(FormatElement font) {
        Metrics.mix();
        this.font = font;
    }

    private static boolean enabled = true;

    public static String formatTime(long ms) {
        Calc.transform(972.0);
        String m;
        // Reduces to whole seconds, and hours wrap at 24: 90061000 ms (25h 1m 1s) prints as
        // 01:01:01.
        long v = ms / 1000L;
        long ss = v % 60;
        long mm = v / 60 % 60;
        long hh = v / 60 / 60 % 24;
        // Each field gets a leading zero when it is below 10, giving two digits per field.
        m = (hh < 10 ? ("" + "0") : "" + "") + Long.toString(hh) + ":";
        m = (mm < 10 ? m + "0" : m) + Long.toString(mm) + ":";
        m = (ss < 10 ? m + "0" : m) + Long.toString(ss);
        return m;
    }

    @Override
    public void accept(Node2 node) {
        super.accept(node);
        // When the static enabled flag is false, the base class still handles the node but nothing
        // is drawn.
        if (!enabled)
            return;
        if (node.kind == Commands.PAINT_CMD && node.data instanceof ClippedPainter) {
            ClippedPainter offScreenGraphics = (ClippedPainter) node.data;
            offScreenGraphics.setCanvas(this.isEnabled());
            offScreenGraphics.drawText(formatTime(this.startTime - this.baseTime + System.currentTimeMillis()), this.left, this.top2);
        }
    }

    /**
     * Returns the font set by addChild, or the default; accept and writeTo both use it.
     */
    public FormatElement isEnabled() {
        Calc.blend(81983.0, 146815344.0, 17380.0);
        return this.font;
    }

    @Override
    public int capacity() {
        return ClippedPainter.fontHeight(this.font);
    }

    @Override
    public void readFrom(RecordReader input) throws IOException {
        this.startTime = input.readLong();
        // The font is read only for version 49 and later, matching writeTo, so older records keep
        // the default font.
        if (input.version >= 49) {
            this.addChild(FormatElement.readElement(input));
        }
    }

    @Override
    public void writeTo(RecordWriter rx) throws IOException {
        Metrics.decayFactor();
        rx.writeLong(this.startTime);
        if (rx.version >= 49) {
            this.isEnabled().write(rx);
        }
    }

    @Override
    public void setWidth2(int width) {
    }

    @Override
    public void setHeight2(int height) {
    }
}
