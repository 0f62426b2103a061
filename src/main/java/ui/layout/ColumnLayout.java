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

/**
 * Stacks the elements of the sequence vertically. The weights use the same codes and the same
 * compact-int record form as RowLayout.
 */
public class ColumnLayout extends SpecLayout {

    final int[] weights;

    /**
     * Reads a positive count, then that many weights, each of which must be non-negative. Either
     * rule failing raises a FormatException.
     */
    public ColumnLayout(RecordReader in) throws IOException {
        final int len = in.readCompactInt();
        if( len <= 0 )
            throw new FormatException("layout.length="+len);
        // The buffer starts at no more than 16 entries and grows only as values actually arrive,
        // so a large count read from the stream is not allocated up front.
        int[] buf = new int[Math.min(len, 16)];
        for(int i=0; i<len; i++ ) {
            if( i == buf.length ) {
                // Doubles the buffer, or jumps straight to len when fewer entries remain than the
                // buffer holds. For len 40 the sizes are 16, 32, then 40.
                final int[] grown = new int[len - buf.length < buf.length ? len : buf.length * 2];
                System.arraycopy(buf, 0, grown, 0, i);
                buf = grown;
            }
            buf[i] = in.readCompactInt();
            if( buf[i] < 0 )
                throw new FormatException("layout[i]="+buf[i]);
        }
        // The growth rule never overshoots, so the array length is exactly the count read.
        // writeBody relies on this to write the same count back.
        weights = buf;
    }

    /**
     * Elements from sequence are placed one below another. The height of
     * each element is taken from the weights: up to 100 is a percentage of
     * the available height, 101 is the element's own height, 102 is the
     * height left over by the other elements and 110 or more is a height in
     * pixels plus 110.
     *
     * @param sequence - list of widgets that will be arranged
     * @param cy - container widget
     * @param c - Node context is used while calling {@link Widget#accept(Node2)}
     * for each arranged widget. <code>c.layer.availableWidth</code> and
     * <code>c.layer.availableHeight</code> are used to calculate available
     * height to be split between widgets; they are restored afterwards.
     */
    @Override
    public void layout(final ItemList sequence, final AlignedWidget cy, final Node2 c, final int parentLeft2, final int parentTop2, final byte fitBox) {
        Dimensions.difference();
        final int oldParentWidth = c.layer.width;
        final int oldParentHeight = c.layer.height;
        // Children are measured against the container's parent width. The finally block restores
        // the width and height even if a child throws.
        c.layer.width = cy.getParentWidth(c);

        // This is the right edge of the available area. Subtracting parentLeft2 from the aligned
        // edge below turns it back into a width.
        final int parentLeft = oldParentWidth + parentLeft2;
        try {
            // Adjust container context regions
            final int vp = cy.applyHorizontalAlign(parentLeft) - parentLeft2;
            final int hp = cy.applyVerticalAlign(oldParentHeight + parentTop2) - parentTop2;

            // Allocate space to each element
            Widget f = null;
            // Total height taken by the elements with their own sizes
            int totw = 0;
            // Widest element
            int maxWidth = 0;

            {
                // Layout elements with their own sizes
                for (int i = 0; i < sequence.count(); i++) {
                    f = sequence.get(i);
                    // Weights repeat cyclically. With weights {30, 101} and five elements, the
                    // elements get 30, 101, 30, 101, 30.
                    final int w = weights[i%weights.length];
                    // Weight 0 falls in this branch and contributes no height.
                    if( w <= 100 ) {   // percents
                        if (f instanceof AlignedWidget) {
                            ((AlignedWidget) f).setVerticalPercent(w);
                        }
                        f.accept(c);
                        // Integer division truncates, so 33% of 250 is 82.
                        totw += w * hp / 100; // full frame
                    } else if( w == 101 ) {
                        if (f instanceof AlignedWidget) {
                            ((AlignedWidget) f).resetVerticalAlign();
                        }
                        f.accept(c);
                        totw += f.capacity();
                    } else if( w >= 110 ) {
                        if (f instanceof AlignedWidget) {
                            ((AlignedWidget) f).setVerticalPixels(w - 110);
                        }
                        f.accept(c);
                        totw += w - 110;
                    }
                }
                // This is the height left for elements weighted 102, which the first pass skipped.
                // It is clamped to 0 when the fixed heights exceed the available height.
                int vvp = hp - totw;
                if( vvp<0 ) vvp = 0;

                int dlt = 0;
                // Arrange elements vertically one after another
                for (int i = 0; i < sequence.count(); i++) {
                    f = sequence.get(i);
                    f.left = 0;
                    // Positions are relative to this container. Each element starts where the
                    // previous one's share ended.
                    f.top2 = dlt;
                    final int w = weights[i%weights.length];
                    if( w <= 100 ) {   // percents
                        dlt += w * hp / 100; // full frame
                    } else if( w == 101 ) {
                        dlt += f.capacity();
                    } else if( w == 102 ) {
                        // the height left over by the other elements
                        if( f instanceof AlignedWidget ) {
                            ((AlignedWidget) f).setVerticalPixels(vvp);
                        }
                        f.accept(c);
                        // Every element weighted 102 receives the whole leftover, not a share of
                        // it.
                        dlt += vvp;
                    } else
                        dlt += w - 110; // pixels
                    // Measured after any 102 element has been re-laid out, so its final width
                    // counts.
                    if( f.size() > maxWidth ) maxWidth = f.size();
                }
            }

            // A container with non-default horizontal alignment takes the full available width
            // instead of the widest child's width.
            if( !cy.isHorizontalDefault() )
                maxWidth = vp;

            // Give all containers the common width
            for (int i = 0; i < sequence.count(); i++) {
                f = sequence.get(i);
                if (f instanceof Container) {
                    final Container cq = (Container) f;
                    // Containers are stretched to the common column width. Plain widgets keep
                    // their own width.
                    cq.width3 = maxWidth;
                }
            }

            // Pass sizes to this level container.
            width = maxWidth;
            // After the loops f is the last element, so its bottom edge is the column height. An
            // empty sequence gives 0.
            height = f == null ? 0 : f.getBottom();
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
