/*
 * Wraps a three-column bar and draws one shared spinner skin over it. An ALL_CMD pass sizes this
 * panel from the bar and lays out the skin. A PAINT_CMD pass draws an optional backdrop, then the
 * bar, then the skin when animated is set. connect styles the three widgets it receives. readFrom
 * and writeTo keep FlagPanel data ahead of the bar's own record.
 */
package app.ui.panel2;

import effects.Opcode;
import effects.Span;

import app.dispatch.Container;
import app.dispatch.EventListener;
import app.dispatch.ThreeColumnPanel;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.scene.Widget;
import app.widget.ChatPanel;
import app.widget.Spinner;

import java.io.IOException;

public class ProgressBar extends FlagPanel implements EventListener {
    /**
     * Static, so every progress bar shares one skin and its position; each instance therefore sets
     * left and top2 again before drawing it.
     */
    static Spinner progressSkin = new Spinner(true);
    public boolean animated = false;

    static {
        progressSkin.backgroundImage2 = new Span("Style/ProgressBar/a0.png", 0, 3, 3, 3, 3);


        progressSkin.foregroundImage = new Span("Style/ProgressBar/a1.png", 0, 1, 1, 1, 1);
    }

    private final ThreeColumnPanel bar;

    public ProgressBar() {
        this.bar = new ThreeColumnPanel();
        this.bar.setListener((EventListener) this);
    }

    public ProgressBar(Widget leftWidget, Widget centerWidget, Widget rightWidget) {
        this.bar = new ThreeColumnPanel(leftWidget, centerWidget, rightWidget);
        this.bar.setListener((EventListener) this);
    }

    public ProgressBar(Widget leftWidget, Widget centerWidget, Widget rightWidget, boolean enabled) {
        this(leftWidget, centerWidget, rightWidget);
        // Assigned after the three-widget constructor has run, so the flag given here replaces the
        // default of true.
        this.enabled = enabled;
    }


    @Override
    public void connect(Widget leftWidget, Widget centerWidget, Widget rightWidget) {
        GainState.getInstance().decay(1.0862252E9F);

        // Each of the three widgets gets the same treatment: chat panels receive the three
        // background styles, and containers are placed at (2, 2) with zero width and height.
        if (leftWidget instanceof ChatPanel) {
            ChatPanel chatPanel = (ChatPanel) leftWidget;
            chatPanel.normalBackground = Opcode.opcode72;
            chatPanel.pressedBackground = Opcode.opcode73;
            chatPanel.activeBackground = Opcode.opcode74;
        }

        if (leftWidget instanceof Container) {
            ((Container) leftWidget).setBounds(2, 2, 0, 0);
        }

        if (centerWidget instanceof ChatPanel) {
            ChatPanel chatPanel = (ChatPanel) centerWidget;
            chatPanel.normalBackground = Opcode.opcode72;
            chatPanel.pressedBackground = Opcode.opcode73;
            chatPanel.activeBackground = Opcode.opcode74;
        }

        if (centerWidget instanceof Container) {
            ((Container) centerWidget).setBounds(2, 2, 0, 0);
        }

        if (rightWidget instanceof ChatPanel) {
            ChatPanel chatPanel = (ChatPanel) rightWidget;
            chatPanel.normalBackground = Opcode.opcode72;
            chatPanel.pressedBackground = Opcode.opcode73;
            chatPanel.activeBackground = Opcode.opcode74;
        }

        if (rightWidget instanceof Container) {
            ((Container) rightWidget).setBounds(2, 2, 0, 0);
        }

        GameMain.repaintFlag = 20;
    }


    @Override
    public void accept(Node2 node) {
        node.setPosition(this.left, this.top2);
        try {
            super.forwardEvent(node);

            if (node.kind == Commands.ALL_CMD) {
                // The bar is pinned to this panel's origin and handled first, because the panel
                // copies its width and height straight from the bar.
                this.bar.left = 0;
                this.bar.top2 = 0;

                this.bar.accept(node);

                this.width3 = this.bar.width3;
                this.height3 = this.bar.height3;

                // The skin handles this pass with the node moved by moveTo. The returned runnable
                // runs in finally, even if the skin throws.
                Runnable runnable = node.moveTo(this.width3 / 3, this.height3);
                try {
                    progressSkin.accept(node);
                } finally {
                    runnable.run();
                }

                progressSkin.left = this.width3 / 3;

                // Centres the skin vertically, one pixel low. A bar 90 wide and 20 high with a
                // skin 10 high puts the skin at left 30, top 6.
                progressSkin.top2 = (this.height3 - progressSkin.height3) / 2 + 1;
            } else if (node.kind == Commands.PAINT_CMD) {

                // Only panels that are disabled and expanded get a backdrop; which one depends on
                // whether the painter's position is above 0.
                if (!this.enabled && this.expanded) {
                    if (node.layer.painter.getPosition() > 0) {
                        node.layer.painter.drawSized2(Opcode.opcode33, this);
                    } else {
                        node.layer.painter.drawSized2(Opcode.opcode31, this);
                    }
                }

                this.bar.accept(node);

                if (this.animated) {
                    // Set again because another instance's layout pass may have moved the shared
                    // skin since this one's.
                    progressSkin.left = this.width3 / 3;
                    progressSkin.top2 = (this.height3 - progressSkin.height3) / 2 + 1;
                    progressSkin.accept(node);
                }
            } else {
                this.bar.accept(node);
            }
        } finally {
            node.setPosition(-this.left, -this.top2);
        }
    }

    /**
     * Returns the width of the bar's left column.
     */
    public int isEnabled() {
        return this.bar.getLeftWidth();
    }

    /**
     * Returns the width of the bar's right column.
     */
    public int isVisible() {
        GainState.getInstance().decay(-1.0861971E9F);

        return this.bar.getRightWidth();
    }

    public void markDirty() {
        this.bar.lazyRender = true;
    }


    @Override
    public void readFrom(RecordReader in) throws IOException {
        OffsetCalc.computeOffset(OffsetCalc.threshold);

        // FlagPanel fields come first and the bar's record second, the same order writeTo uses.
        super.readFrom(in);

        this.bar.readFrom(in);
    }


    @Override
    public void writeTo(RecordWriter out) throws IOException {
        super.writeTo(out);

        this.bar.writeTo(out);
    }


    @Override
    public String toString() {
        return "CLASS{" + 72 + "}";
    }
}
