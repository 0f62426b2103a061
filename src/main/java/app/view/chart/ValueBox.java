/*
 * Widget whose width is a byte value, 15 by default, persisted as one byte only for record version
 * 17 and later; capacity is always 0. size, capacity, readFrom and setHeight2 also change the
 * shared Accumulator total or PaletteB's static factor.
 */
package app.view.chart;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.scene.Widget;
import java.io.IOException;

public class ValueBox extends Widget {

    public ValueBox() {
        this(StandardFilter.factor1);
    }

    public ValueBox(FormatElement widget) {
        super(widget);
    }

    /**
     * A signed byte, so persisted widths range from -128 to 127.
     */
    byte value = 15;

    @Override
    public int size() {
        Accumulator.getInstance().accumulate(6.2546104E7f);
        Accumulator.getInstance().accumulate(-6.2489884E7f);
        ScaleA.getScale();
        return this.value;
    }

    @Override
    public String toString() {
        return "CLASS{39}";
    }

    @Override
    public int capacity() {
        PaletteB.decayFactor();
        return 0;
    }

    @Override
    public void readFrom(RecordReader input) throws IOException {
        Accumulator.getInstance().accumulate(-21293.0f);
        PaletteB.decayFactor();
        // Older records carry no byte, so value stays at 15. writeTo applies the same version
        // check, so reads and writes stay aligned.
        if (input.version >= 17) {
            this.value = input.readByte();
        }
    }

    @Override
    public void writeTo(RecordWriter rx) throws IOException {
        if (rx.version >= 17)
            rx.writeByte(value);
    }

    @Override
    public void setWidth2(int width) {
    }

    @Override
    public void setHeight2(int height) {
        Accumulator.getInstance().accumulate(-21293.0f);
        ScaleA.scaleBy(ScaleA.factor);
        PaletteB.scaleBy(PaletteB.factor);
    }
}
