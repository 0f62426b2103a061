/*
 * Hosts one content widget and scrolls it horizontally with an animated offset. Each command
 * passed to accept is first shifted by this widget's own position and then handled. Mouse commands
 * move the scroll target, paint advances the displayed value, and the measure command (ALL_CMD)
 * sizes the content and recomputes the scroll limits. The content then receives the command
 * shifted by the displayed offset, and paint draws edge effects while more content lies beyond
 * either side. Every shift is undone in finally, and readFrom reads fields in the same order
 * writeTo writes them.
 */
package app.dispatch;

import app.android.FormatElement;
import effects.Effect;
import app.event.Commands;
import app.math.IntPair;
import app.math.Node2;
import app.math.ObjectCodec;
import app.math.Placement;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.scene.AlignedWidget;
import app.scene.WidgetCodec;
import app.timeline.AnimatedValue;
import app.timeline.LinearAnimator;
import app.scene.Widget;

import java.io.IOException;

/**
 * 水平滚动容器组件，支持内容水平滚动，含左右装饰特效
 * <p>
 * 继承AlignedWidget提供水平方向内容滚动容器，可拖动内容水平滚动，
 * 配备scroller插值实现平滑滚动效果，内容未滚动到边缘时在左右两侧绘制装饰。
 */
public class HorizontalScroller extends AlignedWidget {
    /**
     * Drawn at the left edge, full height, once the content has scrolled left by more than a
     * twentieth of the viewport width; null disables it.
     */
    public Effect leftDecor = null;
    public Effect rightDecor = null;
    /**
     * Holds both the drag target (value) and the animated position (display); only X gets a real
     * range, set by setBounds during measurement.
     */
    AnimatedValue scroller = new LinearAnimator();
    private Widget content;

    public HorizontalScroller(FormatElement f) {
        super(f);
    }

    @Override
    public synchronized void accept(Node2 cmd) {
        ScoreTrackerF.getInstance().decay(-6.123792E8F);
        ScoreTrackerA.getInstance().decay(1.747373E8F);
        ScoreTrackerA.getInstance().decay(1.747373E8F);

        Runnable d = null;
        // Moves the command into this widget's coordinates; the finally block applies the negated
        // offset, so the caller's origin comes back even if a child throws.
        cmd.setPosition(this.left, this.top2);
        try {
            d = cmd.centerOn(this);
            if (cmd.kind == Commands.MOUSE_MOVING_CMD) {
                cmd.value = Commands.LEVEL_TWO;
            } else if (cmd.kind == Commands.MOUSE_UP_CMD) {
                this.scroller.reset();
            } else if (cmd.kind == Commands.MOUSE_DOWN_CMD) {
                // Pins the target to where the animation currently is, so a press stops any motion
                // in progress.
                this.scroller.setValue(this.scroller.getDisplayX(), this.scroller.getDisplayY());
            } else if (cmd.kind == Commands.MOUSE_MOVE_CMD) {
                if ((cmd.data instanceof IntPair)) {
                    int originX = this.scroller.getDisplayX();
                    int originY = this.scroller.getDisplayY();
                    // A non-null value means an earlier handler already claimed this drag, so the
                    // origin stays at the displayed position and only the target is resynced.
                    if (cmd.value == null) {
                        IntPair offset = (IntPair) cmd.data;
                        originX += offset.width;
                        originY += offset.height;
                    }
                    if ((originX != this.scroller.getValueX())
                            || (originY != this.scroller.getValueY())) {
                        this.scroller.setValue(originX, originY);
                        // Marks the command with LEVEL_TWO, so later receivers see a non-null
                        // value and skip adding the drag offset.
                        cmd.value = Commands.LEVEL_TWO;
                    }
                }
            } else if (cmd.kind == Commands.PAINT_CMD) {
                this.scroller.tickDisplayed();
            }
            if (cmd.kind == Commands.ALL_CMD) {
                if (cmd.layer != null) {
                    int j = cmd.layer.width;
                    // Measures the content against a very large width so it reports its natural
                    // width instead of fitting the viewport; the real width is put back right
                    // after.
                    cmd.layer.width = 900000000;
                    this.content.accept(cmd);
                    cmd.layer.width = j;
                    this.width3 = getParentWidth(cmd);
                    if (this.content.size() < this.width3) {
                        this.width3 = this.content.size();
                    }
                    this.height3 = this.content.capacity();
                    // Allows X between width minus content width and 0. A 300-wide viewport over
                    // 800 of content scrolls from -500 to 0; content no wider than the viewport
                    // gives both limits 0.
                    this.scroller.setBounds(this.width3 - this.content.size(), 0, 0, 0);
                }
            } else {
                cmd.setPosition(this.scroller.getDisplayX(), this.scroller.getDisplayY());
                this.content.accept(cmd);
                cmd.setPosition(-this.scroller.getDisplayX(), -this.scroller.getDisplayY());
            }
            if (cmd.kind == Commands.PAINT_CMD) {
                if ((this.leftDecor != null)
                        && (this.scroller.getDisplayX() < -this.width3 / 20)) {
                    cmd.layer.view.drawElementAt(this.leftDecor, new Placement(0, 0,
                            this.leftDecor.measure(cmd.layer.view.texture), this.height3));
                }


                if ((this.rightDecor != null)
                        && (this.scroller.getDisplayX() > this.scroller.getMinX() + this.width3 / 20)) {
                    int v = this.rightDecor.measure(cmd.layer.view.texture);
                    cmd.layer.view.drawElementAt(this.rightDecor, new Placement(this.width3 - v, 0, v,
                            this.height3));
                }
            }
        } finally {
            cmd.setPosition(-this.left, -this.top2);
            if (d != null)
                d.run();
        }
    }

    @Override
    public void readFrom(RecordReader in) throws IOException {
        ConstantsF.offsetFromLimit(ConstantsF.threshold);
        ScoreTrackerA.getInstance().decay(14870.0F);
        super.readFrom(in);
        // The order must match writeTo: base fields, then content, then the left and right
        // effects.
        this.content = WidgetCodec.readWidget(in, this.host);
        this.leftDecor = ((Effect) ObjectCodec.read(in));
        this.rightDecor = ((Effect) ObjectCodec.read(in));
    }

    @Override
    public void writeTo(RecordWriter out) throws IOException {
        ConstantsF.cappedValue();
        ConstantsF.cappedValue();
        ConstantsF.cappedValue();
        ScoreTrackerA.getInstance().decay(1.747373E8F);
        super.writeTo(out);
        WidgetCodec.writeWidget(out, this.content);
        ObjectCodec.write(out, this.leftDecor);
        ObjectCodec.write(out, this.rightDecor);
    }
}
