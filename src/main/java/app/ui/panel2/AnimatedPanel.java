/*
 * Slides a pair of stacked views like a drawer. accept moves each event into local coordinates and
 * lets drags move an offset. When no button is held, it eases the offset toward fully open or
 * fully shut. The offset places topView and bottomView, and the bottom view's height from an
 * ALL_CMD pass becomes the travel limit for later passes. readFrom and writeTo must keep the same
 * order: FlagPanel fields, then topView, then bottomView.
 */
package app.ui.panel2;

import app.dispatch.Container;
import app.event.Commands;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.IntPair;
import app.math.Node2;

import java.io.IOException;

public class AnimatedPanel extends FlagPanel {
    /**
     * Static, so a press on any AnimatedPanel holds every instance's drawer in place until a
     * release arrives.
     */
    public static boolean finished;
    private int lastContentSizeSize = 0;
    private int offset = 0;

    long lastTime = System.currentTimeMillis();

    private final Container topView = new Container(this.host);

    private final Container bottomView = new Container(this.host);


    @Override
    public void accept(Node2 node) {
        // Panels placed with top2 below 40 pull open one way, and drags add to the offset; others
        // take the opposite direction.
        boolean dirrr = (this.top2 < 40);
        node.setPosition(this.left, this.top2);
        try {
            super.forwardEvent(node);

            if (node.kind == Commands.MOUSE_DOWN_CMD) {
                finished = true;
            } else if (node.kind == Commands.MOUSE_UP_CMD) {
                // let go: the drawer snaps open or shut
                finished = false;
            }

            if (node.kind == Commands.MOUSE_MOVE_CMD && node.data instanceof IntPair &&
                    node.target == null) {
                IntPair ip = (IntPair) node.data;

                if (dirrr) {
                    this.offset += ip.height;
                } else {
                    this.offset -= ip.height;
                }
            }

            long ct = System.currentTimeMillis();

            if (!finished) {
                // Eases toward the nearer end at half a pixel per millisecond. With a limit of
                // 200, an offset of 120 and 40 ms since the last event, the offset grows by 20 to
                // 140.
                if (this.offset > this.lastContentSizeSize / 2) {
                    this.offset = (int) (this.offset + (ct - this.lastTime) / 2L);
                } else {
                    this.offset = (int) (this.offset - (ct - this.lastTime) / 2L);
                }
            }

            this.lastTime = ct;

            // Clamped to the range 0 to lastContentSizeSize; while that limit is still 0, the
            // offset stays 0.
            if (this.offset > this.lastContentSizeSize) {
                this.offset = this.lastContentSizeSize;
            } else if (this.offset < 0) {
                this.offset = 0;
            }

            if (dirrr) {
                this.bottomView.top2 = this.offset - this.lastContentSizeSize;
                this.topView.top2 = this.offset;
            } else {
                this.topView.top2 = 0;
                this.bottomView.top2 = this.lastContentSizeSize;
            }

            this.height3 = this.offset + this.topView.height3;

            int oldKind = node.kind;

            if (node.kind == Commands.PAINT_CMD) {
            }

            this.topView.accept(node);

            this.bottomView.accept(node);

            if (node.kind == Commands.ALL_CMD) {
                // Stored after both children have handled this pass, so the new limit takes effect
                // from the next event on.
                this.lastContentSizeSize = this.bottomView.height3;
            }
        } finally {
            // Undoes the opening translation even when a child throws, so the caller's coordinates
            // are restored.
            node.setPosition(-this.left, -this.top2);
        }
    }


    @Override
    public void readFrom(RecordReader in) throws IOException {
        super.readFrom(in);

        this.topView.readFrom(in);

        this.bottomView.readFrom(in);
    }


    @Override
    public void writeTo(RecordWriter out) throws IOException {
        super.writeTo(out);

        this.topView.writeTo(out);

        this.bottomView.writeTo(out);
    }


    @Override
    public String toString() {
        return "CLASS{" + 72 + "}";
    }
}
