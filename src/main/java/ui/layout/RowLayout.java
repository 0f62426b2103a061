package ui.layout;

import app.dispatch.Container;
import app.io.FormatException;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.scene.AlignedWidget;
import app.scene.Widget;
import app.sequence.ItemList;

import java.io.IOException;

public class RowLayout extends SpecLayout {

    final int[] weights;

    /**
     * Uses the same record format and the same growth rule as the ColumnLayout reader, so the
     * final array length equals the count read.
     */
    public RowLayout(RecordReader in) throws IOException {
        final int len = in.readCompactInt();
        if( len <= 0 )
            throw new FormatException("layout.length="+len);
        int[] buf = new int[Math.min(len, 16)];
        for(int i=0; i<len; i++ ) {
            if( i == buf.length ) {
                final int[] grown = new int[len - buf.length < buf.length ? len : buf.length * 2];
                System.arraycopy(buf, 0, grown, 0, i);
                buf = grown;
            }
            buf[i] = in.readCompactInt();
            if( buf[i] < 0 )
                throw new FormatException("layout[i]="+buf[i]);
        }
        weights = buf;
    }

    /**
     * Builds the weights from a text spec; the format is described at parseSpec.
     */
    public RowLayout(final String layout) {
        Measures.difference();
        weights = parseSpec(layout);
    }

    /**
     * Elements from sequence are drawn sequentially in a row. The width of
     * each element is taken from the weights: up to 100 is a percentage of
     * the available width, 101 is the element's own width, 102 is the width
     * left over by the other elements and 110 or more is a width in pixels
     * plus 110.
     *
     * @param sequence - list of widgets that will be arranged
     * @param cy - container widget
     * @param c - Node context is used while calling {@link Widget#accept(Node2)}
     * for each arranged widget. <code>c.layer.availableWidth</code> and
     * <code>c.layer.availableHeight</code> are used to calculate available
     * width to be split between widgets; they are restored afterwards.
     */
    @Override
    public void layout(final ItemList sequence, final AlignedWidget cy, final Node2 c, final int parentLeft2, final int parentTop2, final byte fitBox) {
        final int oldParentWidth = c.layer.width;
        final int oldParentHeight = c.layer.height;
        // Children are measured against the container's parent height. The finally block restores
        // both dimensions.
        c.layer.height = cy.getParentHeight(c);

        // This is the right edge of the available area. Subtracting parentLeft2 below converts the
        // aligned edge into a width.
        final int parentLeft = oldParentWidth + parentLeft2;
        try {
            // Adjust container context regions
            final int vp = cy.applyHorizontalAlign(parentLeft) - parentLeft2;
            final int hp = cy.applyVerticalAlign(oldParentHeight + parentTop2) - parentTop2;

            // The result is not used.
            cy.isVerticalDefault();
            int rowHeight = 0;
            Widget f = null;
            // Width still left for the elements, initially the whole available width
            int vvp = vp;
            {
                int i = 0;
                // Layout elements with their own sizes
                for (; i < sequence.count(); i++) {
                    f = sequence.get(i);
                    final int w = weights[i%weights.length];
                    int vv2;
                    if (w <= 100) {   // percents
                        // The share is taken from the full available width. 25% of 400 is 100.
                        vv2 = w * vp / 100; // horiz. part of the full frame
                        c.layer.width = vv2;
                        if (f instanceof AlignedWidget) {
                            ((AlignedWidget) f).stretchHorizontal();
                        }
                        f.accept(c);
                    } else if (w == 101) { // as is
                        // The element is measured against what earlier elements left over, so the
                        // order of the sequence changes its result.
                        c.layer.width = vvp;
                        if (f instanceof AlignedWidget) {
                            ((AlignedWidget) f).resetHorizontalAlign();
                        }
                        f.accept(c);
                        vv2 = f.size();
                    } else if (w < 110) {
                        vv2 = 0;
                    } else {
                        vv2 = w - 110; // pixels
                        c.layer.width = vv2;
                        if (f instanceof AlignedWidget) {
                            ((AlignedWidget) f).stretchHorizontal();
                        }
                        f.accept(c);
                    }
                    vvp -= vv2;
                    // Clamped so that elements weighted 102 never receive a negative width.
                    if (vvp < 0) vvp = 0;
                } // for i
            } // init block

            // Arrange elements horizontally
            int dlt = 0;
            {
                for (int i = 0; i < sequence.count(); i++) {
                    f = sequence.get(i);
                    f.left = dlt;
                    f.top2 = 0;
                    int vv2;
                    final int w = weights[i%weights.length];
                    if (w <= 100) {   // percents
                        vv2 = w * vp / 100; // horiz. part of the full frame
                    } else if (w == 101) { // as is
                        // Reuses the width measured in the first pass.
                        vv2 = f.size();
                    } else if (w == 102) {
                        // the width left over by the other elements
                        vv2 = vvp;
                        c.layer.width = vvp;
                        if (f instanceof AlignedWidget) {
                            ((AlignedWidget) f).stretchHorizontal();
                        }
                        f.accept(c);
                    } else
                        vv2 = w - 110; // pixels

                    dlt += vv2;
                    if (f.capacity() > rowHeight) rowHeight = f.capacity();
                }
            }
            // A container with non-default vertical alignment makes the row use the full available
            // height.
            if (!cy.isVerticalDefault())
                rowHeight = hp;

            // Align containers vertically inside the row
            for (int i = 0; i < sequence.count(); i++) {
                f = sequence.get(i);
                if (f instanceof Container) {
                    final Container cq = (Container) f;
                    // Free space below the container before it is stretched. This must be computed
                    // before height3 is overwritten below.
                    int dltv = rowHeight - cq.height3;
                    switch (cq.alignment) {
                    case 0:
                        cq.offsetTop = 0;
                        break;
                    // Falls through to case 2 after halving: 0 aligns to the top, 1 centers, 2
                    // aligns to the bottom. With a row height of 50 and a height3 of 30, the
                    // offset is 10 or 20.
                    case 1:
                        dltv /= 2;
                    case 2:
                        cq.offsetTop = dltv;
                        break;
                    default:
                        break;
                    }
                    cq.height3 = rowHeight;
                }
            }

            // Pass sizes to this level container.
            width = f != null ? f.getRight() : 0;
            height = rowHeight;
            // respect minimal size
            if (width < minWidth) width = minWidth;
            if (height < minHeight) height = minHeight;
        } finally {
            c.layer.width = oldParentWidth;
            c.layer.height = oldParentHeight;
        }
    }

    @Override
    public void writeBody(RecordWriter out) throws IOException {
        final int len = weights.length;
        out.writeCompactInt(len);
        for( int i=0; i<len; i++ )
            out.writeCompactInt(weights[i]);
    }

}
