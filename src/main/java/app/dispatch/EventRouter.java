/*
 * Abstract widget with three widget slots that accept fills from command nodes and reports back
 * on. For a THIS_CMD node, the kind picks a slot, a Widget payload replaces that slot, and the
 * slot's current content is written to p.value.
 */
package app.dispatch;

import app.android.FormatElement;
import app.event.Commands;
import app.math.Node2;
import app.scene.AlignedWidget;
import app.scene.Widget;

public abstract class EventRouter extends AlignedWidget {

    public byte priority = (byte) 1;

    protected EventListener listener;

    public EventRouter(FormatElement e) {
        super(e);
    }

    protected Widget first = null;
    protected Widget second = null;
    protected Widget third = null;

    /**
     * Replaces rather than appends: only the latest child is kept, and isEnabled returns it.
     */
    public void addChild(Widget c) {
        first = c;
    }


    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Node2 p) {
        // Nodes with any other code or kind pass through untouched; a null or non-Widget payload
        // leaves the slot as it is but still reads it back, so such a node acts as a query.
        if (p.code == Commands.THIS_CMD) {
            if (p.kind == Commands.VALUE_0_CMD) {
                if (p.data instanceof Widget) {
                    addChild((Widget) p.data);
                }
                p.value = isEnabled();
            } else if (p.kind == Commands.VALUE_1_CMD) {
                if (p.data instanceof Widget) {
                    setSecond((Widget) p.data);
                }
                p.value = isVisible();
            } else if (p.kind == Commands.VALUE_2_CMD) {
                if (p.data instanceof Widget) {
                    setThird((Widget) p.data);
                }
                p.value = getThird();
            }
        }
    }

    public void setSecond(Widget widget) {
        second = widget;
    }

    public Widget isEnabled() {
        return first;
    }

    public void setThird(Widget third) {
        this.third = third;
    }

    public Widget isVisible() {
        return second;
    }

    public Widget getThird() {
        return third;
    }
}
