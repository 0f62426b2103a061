package app.serial;

import app.io.RecordReader;
import app.io.RecordWriter;
import effects.Effect;

import java.io.IOException;

/**
 * Рамка окна: картинка для широкого окна (primary), для узкого (fallback) и отступы содержимого от краёв рамки.
 */
public class Layout {
    public Effect primary;
    public Effect fallback;
    public int left, top, right, bottom;

    public Layout(Effect frame, int left, int top, int right, int bottom) {
        primary = fallback = frame;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Layout(RecordReader in) throws IOException {
        read(in);
    }

    public void read(RecordReader in) throws IOException {
        primary = in.getBackground(in.readCompactInt());
        fallback = in.getBackground(in.readCompactInt());
        left = in.readCompactInt();
        top = in.readCompactInt();
        right = in.readCompactInt();
        bottom = in.readCompactInt();
    }

    public void write(RecordWriter out) throws IOException {
        out.writeCompactInt(out.registerBackground(primary));
        out.writeCompactInt(out.registerBackground(fallback));
        out.writeCompactInt(left);
        out.writeCompactInt(top);
        out.writeCompactInt(right);
        out.writeCompactInt(bottom);
    }
}
