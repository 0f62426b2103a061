/*
 * Scrolls one content widget vertically with an animated offset and draws optional top and bottom
 * effects while content is hidden past either edge. Paint commands first set the viewport height
 * from cmd.flags and bound the scroll range. The command is then shifted to this widget's origin,
 * mouse commands move the scroll target, and the content receives the command offset by the
 * displayed position. Measure commands only size the width. Shifts and any centerOn restore are
 * undone in finally.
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
 *
 * 垂直滚动容器组件，支持内容垂直滚动
 * <p>
 * 继承AlignedWidget提供垂直方向内容滚动容器，可拖动内容垂直滚动，
 * 配备scroller插值实现平滑滚动效果，内容未滚动到边缘时在上下两侧绘制装饰。
 */
public class VerticalScroller extends AlignedWidget {
    public Effect topDecor = null;
    public Effect bottomDecor = null;
    AnimatedValue scroller = new LinearAnimator();
    private Widget content;

    public VerticalScroller(FormatElement f) {
        super(f);
    }

    @Override
    public synchronized void accept(Node2 cmd) {
        if (cmd.kind == Commands.PAINT_CMD) {
            // Height is cmd.flags minus the top position and 5 pixels, and the scroll minimum is
            // that height minus the content height, capped at 0. Example: height 300 over content
            // 500 gives Y from -200 to 0; shorter content cannot scroll.
            this.height3 = (cmd.flags - this.top2 - 5);
            int s = this.height3 - this.content.capacity();
            if (s > 0) s = 0;
            this.scroller.setBounds(0, s, 0, 0);
        }
        Runnable d = null;
        cmd.setPosition(this.left, this.top2);
        try {
            d = cmd.centerOn(this);
            if (cmd.kind == Commands.MOUSE_MOVING_CMD) {
                cmd.value = Commands.LEVEL_TWO;
            } else if (cmd.kind == Commands.MOUSE_UP_CMD) {
                this.scroller.reset();
            } else if (cmd.kind == Commands.MOUSE_DOWN_CMD) {
                // Moves the target to the current display, so a press stops any motion.
                this.scroller.setValue(this.scroller.getDisplayX(), this.scroller.getDisplayY());
            } else if (cmd.kind == Commands.MOUSE_MOVE_CMD) {
                if ((cmd.data instanceof IntPair)) {
                    int originX = this.scroller.getDisplayX();
                    int originY = this.scroller.getDisplayY();
                    // Only an unclaimed drag (null value) adds its offset; a claimed one just
                    // resyncs the target to the display.
                    if (cmd.value == null) {
                        IntPair offset = (IntPair) cmd.data;
                        originX += offset.width;
                        originY += offset.height;
                    }
                    if ((originX != this.scroller.getValueX())
                            || (originY != this.scroller.getValueY())) {
                        this.scroller.setValue(originX, originY);
                        cmd.value = Commands.LEVEL_TWO;
                    }
                }
            } else if (cmd.kind == Commands.PAINT_CMD) {
                this.scroller.tickDisplayed();
            }

            if (cmd.kind == Commands.ALL_CMD) {
                if (cmd.layer != null) {
                    // Content is measured with the incoming constraints, and width becomes the
                    // smaller of the parent width and the content width; height is set at paint,
                    // not here.
                    this.content.accept(cmd);
                    this.width3 = getParentWidth(cmd);
                    if (this.content.size() < this.width3) {
                        this.width3 = this.content.size();
                    }
                }
            } else {
                cmd.setPosition(this.scroller.getDisplayX(), this.scroller.getDisplayY());
                this.content.accept(cmd);
                cmd.setPosition(-this.scroller.getDisplayX(), -this.scroller.getDisplayY());
            }
            if (cmd.kind == Commands.PAINT_CMD) {
                // The top effect appears once scrolled more than a twentieth of the height, e.g.
                // past 15 pixels for height 300. It is drawn full width at its estimated height.
                if ((this.topDecor != null)
                        && (this.scroller.getDisplayY() < -this.height3 / 20)) {
                    cmd.layer.view.drawElementAt(this.topDecor, new Placement(0, 0, this.width3,
                            this.topDecor.estimate(cmd.layer.view.texture)));
                }

                // The bottom effect shows while the offset is still more than a twentieth of the
                // height above the minimum, so content remains below.
                if ((this.bottomDecor != null)
                        && (this.scroller.getDisplayY() > this.scroller.getMinY() +
                        this.height3 / 20)) {
                    int y = this.bottomDecor.estimate(cmd.layer.view.texture);
                    cmd.layer.view.drawElementAt(this.bottomDecor, new Placement(0, this.height3 - y, this.width3, y));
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
        super.readFrom(in);
        // The order must match writeTo: base fields, then content, then the top and bottom
        // effects.
        this.content = WidgetCodec.readWidget(in, this.host);
        this.topDecor = ((Effect) ObjectCodec.read(in));
        this.bottomDecor = ((Effect) ObjectCodec.read(in));
    }

    @Override
    public void writeTo(RecordWriter out) throws IOException {
        ConstantsI.rangeOffset(ConstantsI.threshold);
        ConstantsI.cappedRange();
        CombinerA.decay(71984.0D - CombinerA.stepUp(71984.0D, 58894.0D) * 54980.0D);
        CombinerA.stepUp(71984.0D, 58894.0D);
        CombinerA.mix(54980.0D, 71984.0D, 58894.0D, -3914.0D);
        super.writeTo(out);
        WidgetCodec.writeWidget(out, this.content);
        ObjectCodec.write(out, this.topDecor);
        ObjectCodec.write(out, this.bottomDecor);
    }
}
