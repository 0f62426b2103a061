/*
 * Flows widgets left to right and wraps them onto new lines, like text. layout first splits
 * over-wide text labels at the available width, undoing earlier splits when that width changes,
 * then places each element, breaking lines on overflow or at an EmptyView and centering each
 * finished line vertically. It then sets its own size, can shift everything down for fitBox, and
 * walks elements from last to first to align each line horizontally. Split state persists in
 * pending and lastKey between calls.
 */
package ui.layout;

import app.android.FormatElement;
import app.android.SimpleElement;
import app.android.StandardFilter;
import app.dispatch.PageView;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.Node2;
import app.scene.AlignedWidget;
import app.scene.Widget;
import app.sequence.ItemList;
import app.sequence.ListCursor;
import app.view.chart.EmptyView;
import app.view.chart.TextLabel;

import java.util.Vector;

public class WrapLayout extends Layout {

    /**
     * Cursors at labels split by splitLines, in split order; each points at the first piece, with
     * the second piece right after it.
     */
    private final Vector pending = new Vector();
    /**
     * Width the current splits were made for; on the first call pending is empty, so there is
     * nothing to undo.
     */
    int lastKey = -100;

    public int lineHeight = 20;

    private void splitLines(final ItemList list, final int width, final ClippedPainter pt) {
        // Undo in reverse order so a piece that was split again is merged back before its parent;
        // each merge joins both texts into one label and removes the second.
        if (width != lastKey) {
            // Restore all pieces
            for (int i = pending.size() - 1; i >= 0; i--) {
                final ListCursor lc = (ListCursor) pending.elementAt(i);
                final TextLabel tl1 = (TextLabel) lc.getCurrent();
                final TextLabel tl2 = (TextLabel) lc.next();
                lc.setCurrent(new TextLabel(tl1.isEnabled() + tl2.isEnabled(), tl1.host));
                lc.remove();
            }
            pending.removeAllElements();
            lastKey = width;
        }

        // Split text labels which size exceeds the limit
        for (int i = 0; i < list.count(); i++) {
            // The list grows as labels are split, so the second piece is visited next and split
            // again if it is still wider than width.
            final Widget w = list.get(i);
            if (w instanceof TextLabel && w.size() > width) {
                final String s = ((TextLabel) w).isEnabled();
                final SimpleElement fnt = w.host != null ? w.host.render(pt.texture) :
                        StandardFilter.factor1.render(pt.texture);
                if( w.host == null ) System.out.println(">>>"+fnt.toString());
                // detect length
                int j;
                // Starting at 3 characters, j stops at the first prefix whose measured width
                // reaches width; if prefixes up to 7 characters fit and 8 does not, j is 8 and the
                // step back splits at 6.
                for (j = 3; j < s.length() && ClippedPainter.measureWidth((FormatElement) fnt, s.substring(0, j)) < width; j++) ;
                // step back so that the first part fits
                j -= 2;
                if (j < s.length()) {
                    final ListCursor lc = list.cursorAt(i);
                    lc.setCurrent(new TextLabel(s.substring(0, j), w.host));
                    lc.insertAfter(new TextLabel(s.substring(j), w.host));
                    pending.addElement(lc);
                }
            }
        }
    }

    @Override
    public void layout(final ItemList sequence, final AlignedWidget cy, final Node2 c, final int parentLeft, final int parentTop, final byte fitBox) {
        lineHeight = (int)(ClippedPainter.getBaseTextSize() / 3.0F);

        sequence.applyToAll(c);

        // Adjust container context regions
        final int vp = cy.applyHorizontalAlign(parentLeft + c.layer.width);
        final int hp = cy.applyVerticalAlign(parentTop + c.layer.height);

        // vp and hp are absolute edges after the container's alignment, so subtracting the origin
        // gives the usable width and height.
        final int pw = vp - parentLeft;  // parent width
        final int ph = hp - parentTop;  // parent height

        splitLines(sequence, pw, c.layer.painter);

        // With no elements each axis is zero when default-sized or the full parent size otherwise,
        // still raised to the minimum.
        if (sequence.isEmpty()) {
            // Use defaults
            width = cy.isHorizontalDefault() ? 0 : pw;
            height = cy.isVerticalDefault() ? 0 : ph;
            if (width < minWidth) width = minWidth;
            if (height < minHeight) height = minHeight;
            return;
        }

        int rowLeft = 0;
        int rowHeight = 0;
        int i = 0;
        int start = 0;
        int totalHeight = 0;
        int maxRight = 0;
        boolean wasPageNo = false;
        for (; i < sequence.count(); i++) {
            final Widget e = sequence.get(i);
            // Measure this element
            int gap = lineHeight;
            final SimpleElement fnt = e.host != null ? e.host.render(c.layer.painter.texture) :
                    StandardFilter.factor1.render(c.layer.painter.texture);
            if (e.host != null)
                gap = (int) (lineHeight * fnt.scale + 0.999f);
            else
                System.out.println("fnt1>>>" + e.toString());
            // Row height includes the font's top and bottom margins, matching the top margin
            // offset applied to top2.
            int h = e.capacity() + fnt.top + fnt.bottom;

            // Tentatively allocate space for it
            e.left = rowLeft;
            e.top2 = totalHeight + fnt.top;
            if (e instanceof PageView) {
                // Consecutive page views are pulled left by gap - 1 so they sit almost touching,
                // but only when the shifted one still fits the line.
                if (wasPageNo && e.left + e.size() <= pw && !(e instanceof EmptyView)) e.left -= gap - 1;
                wasPageNo = true;
            } else
                wasPageNo = false;
            int w = e.left + e.size();

            // Check for the line break
            if (e.left + e.size() > pw || e instanceof EmptyView) {
                e.left = 0; // Mark item as 1st on a new line
                w = e.size();
                // An EmptyView always starts a line; removing gap here cancels the gap added to
                // rowLeft, so the next element starts right at its edge.
                if (e instanceof EmptyView) w -= gap;
                // Center the elements of the finished row vertically
                for (; start < i; start++) {
                    final Widget ej = sequence.get(start);
                    final SimpleElement fnt2 = ej.host != null ? ej.host.render(c.layer.painter.texture) :
                            StandardFilter.factor1.render(c.layer.painter.texture);
                    if (ej.host == null) System.out.println("fnt2>>>" + e.toString());
                    // Each element of the finished row moves down by half the row's spare height;
                    // a 12-high item in a 20-high row moves down 4.
                    ej.top2 += (rowHeight - (ej.capacity() + fnt2.top + fnt2.bottom)) / 2;
                }
                totalHeight += rowHeight;
                e.top2 = totalHeight + fnt.top;
                rowHeight = 0;  // prepare for next row
            }
            rowLeft = w + gap;
            if (h > rowHeight) rowHeight = h;
            if (e.left + e.size() > maxRight) maxRight = e.left + e.size();
        }

        // Center the elements of the last row vertically
        for (; start < i; start++) {
            final Widget ej = sequence.get(start);
            final SimpleElement fnt2 = ej.host != null ? ej.host.render(c.layer.painter.texture) :
                    StandardFilter.factor1.render(c.layer.painter.texture);
            ej.top2 += (rowHeight - (ej.capacity() + fnt2.top + fnt2.bottom)) / 2;
        }

        width = cy.isHorizontalDefault() ? maxRight : pw;
        // Compute resulting height
        height = cy.isVerticalDefault() ? totalHeight + rowHeight : ph;

        // respect minimal size
        if (width < minWidth) width = minWidth;
        if (height < minHeight) height = minHeight;
        final int w = width;
        // Shift all elements vertically: 1 centers them, 2 moves them to the bottom
        if (fitBox == 1 || fitBox == 2) {
            // Spare height between the final size and the content; fitBox 1 halves it to center, 2
            // uses all of it to bottom-align.
            int dltv = height - (totalHeight + rowHeight);
            boolean center = fitBox == 1;
            if (center) dltv /= 2;
            for (int j = sequence.count() - 1; j >= 0; j--)
                sequence.get(j).top2 += dltv; // arrange vertically
        }
        // Arrange elements according to the alignment requested
        int lineRight = 1;
        int lineOffs = 0;
        boolean firstEl = true;
        // Walking backwards, the first element met on each line is its last, so lineRight is that
        // line's right edge and lineOffs its free space; an element at left 0 starts its line, so
        // the next one visited ends the line before.
        for (int j = sequence.count() - 1; j >= 0; j--) {
            final Widget f = sequence.get(j);
            if (firstEl) {
                lineRight = f.left + f.size();
                lineOffs = w - lineRight;
                firstEl = false;
            }
            if (f.left == 0)  // This is the first item at the line, due to wrap
                firstEl = true;
            // Align it horizontally
            switch (c.layer.painter.fontSize(f.host != null ? f.host : StandardFilter.factor1)) {
            case 1:
                f.left += lineOffs; // to the right
                break;
            case 2:
                f.left += lineOffs / 2; // to the center
                break;
            // With lineRight 80 and lineOffs 20, an element at 30 of width 10 moves by 40 * 20 /
            // 80 = 10 to 40, and the line's last element ends at 100.
            case 3:   // spread over the line
                if (f.left != 0)
                    f.left += (f.left + f.size()) * lineOffs / lineRight;
                // else // Do not move it
                break;
            default:
                break;
            }
        }
    }

    /**
     * No body is written; Layout.read builds a WrapLayout from the type byte alone.
     */
    @Override
    public void writeBody(RecordWriter out) {
    }
}
