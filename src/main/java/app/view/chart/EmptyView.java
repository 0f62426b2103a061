/*
 * Widget with zero width whose accept ignores every node, so it draws nothing. Its height is the
 * font height of the inherited host format.
 */
package app.view.chart;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.math.ClippedPainter;
import app.math.Node2;
import app.scene.Widget;

public class EmptyView extends Widget {

    public EmptyView() {
        this(StandardFilter.factor1);
    }

    public EmptyView(FormatElement widget) {
        super(widget);
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public void accept(Node2 node) {
    }


    @Override
    public String toString() {
        return "CLASS{23}";
    }

    @Override
    public int capacity() {
        return ClippedPainter.fontHeight(host);
    }

    @Override
    public void setWidth2(int width) {

    }

    @Override
    public void setHeight2(int height) {
    }
}
