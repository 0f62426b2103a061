/*
 * A scroll pane that wraps an ActionMenu. A click opens the menu as a dialogue at the click point.
 * An ALL_CMD pass sizes the pane to its parent's width and the menu's height, and a paint draws
 * the menu at the pane's origin. Every other event goes straight to the menu, and serialization
 * writes the superclass and then the menu.
 */
package app.widget;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.dispatch.ScrollPane;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.ui.panel.ActionMenu;

import java.io.IOException;

public class ComboPopup extends ScrollPane {
    private final ActionMenu popupLayout = new ActionMenu();

    public ComboPopup() {
        this(StandardFilter.factor67);
    }

    public ComboPopup(FormatElement formatRef) {
        super(formatRef);
        popupLayout.busy = true;
    }

    @Override
    public void accept(Node2 event) {
        // Shifts into local coordinates; the finally below undoes the shift whatever branch runs.
        event.setPosition(this.left, this.top2);
        try {
            if (event.kind == Commands.MOUSE_CLICK_CMD) {
                int holder = event.getWidth();
                int retval = event.getHeight();
                GameMain.addDialogue(this.popupLayout, holder, retval);
            } else if (event.kind == Commands.ALL_CMD) {
                this.width3 = getParentWidth(event);
                // The menu is laid out with the pane width and the layer height as available
                // space, and the pane then adopts the menu's resulting height.
                Runnable restore = event.moveTo(this.width3, event.layer.height);
                this.popupLayout.processEvent(event);
                this.height3 = this.popupLayout.height3;
                restore.run();
            } else if (event.kind == Commands.PAINT_CMD) {
                // The menu's offsets are zeroed for the paint so it draws at the pane's origin,
                // then put back for hit testing and layout.
                int retval = this.popupLayout.left;
                int varByte = this.popupLayout.top2;
                this.popupLayout.left = 0;
                this.popupLayout.top2 = 0;
                this.popupLayout.processEvent(event);
                this.popupLayout.left = retval;
                this.popupLayout.top2 = varByte;
            } else {
                this.popupLayout.processEvent(event);
            }
        } finally {
            event.setPosition(-this.left, -this.top2);
        }
    }

    @Override
    public void readFrom(RecordReader data) throws IOException {
        // Order matches writeTo: the superclass state first, then the menu.
        super.readFrom(data);
        this.popupLayout.readFrom(data);
    }

    @Override
    public void writeTo(RecordWriter data) throws IOException {
        double first = DecayD.decay(18661.0);
        double second = DecayD.decay(55028.0);
        second += 55028.0;
        DecayD.stepUp(first, second);

        super.writeTo(data);
        this.popupLayout.writeTo(data);
    }

    @Override
    public String toString() {
        return "CLASS{26}";
    }
}
