package ui.layout;

import app.io.FormatException;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.scene.AlignedWidget;
import app.sequence.ItemList;

import java.io.IOException;

/**
 * Subclasses fill width and height during layout and clamp them to minWidth and minHeight.
 */
public abstract class Layout {

    // Minimal size, set by setMinSize()
    int minWidth = 0;
    int minHeight = 0;
    // Resulting size, set during layout phase
    int width = 0;
    int height = 0;

    /**
     * The type byte must match the one written by write(): 0 is wrap, 1 is row, 2 is column. Any
     * other byte raises a FormatException.
     */
    public static Layout read(final RecordReader in) throws IOException {
        final byte AligmentN = in.readByte();
        switch (AligmentN) {
            case 1:
                return new RowLayout(in);
            case 0:
                // WrapLayout writes no body, so nothing further is read for it.
                return new WrapLayout();
            case 2:
                return new ColumnLayout(in);
            default:
                throw new FormatException("AligmentN="+AligmentN);
        }
    }

    /**
     * @return resulting widget width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return resulting widget height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Specifies the minimal size the layout may produce.
     *
     * @param w - minimal width
     * @param h - minimal height
     */
    public void setMinSize(final int w, final int h) {
        minWidth = w;
        minHeight = h;
    }

    /**
     * Arrange all elements of the sequence according to the layout
     * specification setting resulting sizes and positions of elements.
     *
     * Resulting dimensions are stored in this instance {@link #width #height}
     * variables.
     *
     * @param sequence - ItemList of child elements
     * @param cy - container widget
     * @param c - context node.
     *   <code>c.layer.availableWidth</code> and <code>c.layer.availableHeight</code> have the sizes
     *   specified by parent.
     *
     * @param parentLeft - container left corner for this layout "world"
     * @param parentTop - container top corner for this layout "world"
     * @param fitBox - vertical alignment of the content
     */
    public abstract void layout(ItemList sequence, AlignedWidget cy, Node2 c, int parentLeft, int parentTop, byte fitBox);


    /**
     * Writes the same type codes that read() expects, followed by the subclass body. Any other
     * subclass throws before anything is written.
     */
    public void write(RecordWriter out) throws IOException {
        int type;
        if( this instanceof WrapLayout )
            type = 0;
        else if( this instanceof RowLayout )
            type = 1;
        else if( this instanceof ColumnLayout )
            type = 2;
        else
            throw new NullPointerException();
        out.writeByte(type);
        writeBody(out);
    }

    public abstract void writeBody(final RecordWriter out) throws IOException;

}
