/*
 * Wraps one content widget in a viewport that scrolls both ways with an animated position, and
 * draws fading scrollbars. Each accept installs itself as cmd.renderer and shifts the command to
 * its origin. It then computes scroll limits from the content and viewport sizes, optionally snaps
 * to the bottom, and forwards the command to the content offset by the displayed position. Paint
 * scrollbars and mouse-driven position changes are handled only after the child has had the
 * command, so a child that claims a drag first keeps this pane from also moving. Renderer, origin
 * and any centerOn restore are undone in finally blocks.
 */
package app.dispatch;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.codec.DebugUtils;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.IntPair;
import app.math.Node2;
import app.math.Persistable;
import app.message.value.ByteField;
import app.scene.AlignedWidget;
import app.scene.Displayable;
import app.scene.WidgetCodec;
import app.timeline.AnimatedValue;
import app.timeline.LinearAnimator;
import app.scene.Widget;

import java.io.IOException;

/**
 * 可滚动面板，实现内容的垂直/水平滚动展示
 * <p>
 * 支持拖动滚动、方向键滚动、滚动条绘制、自动滚动到末尾（根据Displayable的状态决定）
 * 以及滚动位置插值。
 */
public class ScrollPane extends AlignedWidget implements Persistable, Listener {
    public int scrollOffset = 0;  // 绘制滚动条时的水平偏移
    /**
     * 插值当前滚动位置
     */
    AnimatedValue position = new LinearAnimator();
    /**
     * 自动滚动到末尾
     */
    boolean autoScroll = false;
    /**
     * 当前是否停留在末尾，自动滚动时据此跟随到末尾
     */
    private boolean scrollLocked = true;
    /**
     * Replaced through addChild, which also resets the scroll position; while it is null, accept
     * returns at once.
     */
    private Widget content;
    /**
     * Space reserved above the content. It is set by applyEffect and added to both vertical scroll
     * limits, so the content rests below it.
     */
    private int topMargin = 0;
    /**
     * Space reserved below the content, set by applyEffectDeep and taken out of the visible
     * height.
     */
    private int bottomMargin = 0;
    /**
     * Set by drag input and cleared by key input; on paint it chooses tickDisplayed while dragging
     * and tick otherwise.
     */
    private boolean isDragging = false;
    /**
     * Stays -1 until the first key scroll, which sets it to the host font height plus 2.
     */
    private int scrollbarWidth = -1; // 按行滚动的步长
    /**
     * Last XOR of the displayed X and Y seen at paint; any difference restarts the scrollbar fade
     * timer.
     */
    private int cmd = -345352;
    /**
     * Milliseconds of the last observed position change, the start point of the scrollbar fade.
     */
    private long curtime = 0;

    public ScrollPane() {
        this(StandardFilter.factor1);
    }

    public ScrollPane(FormatElement f) {
        super(f);
        super.stretchHorizontal();
        super.stretchVertical();
    }

    public ScrollPane(Widget view) {
        this(view.host);
        addChild(view);
    }

    public void applyEffect(int margin) {
        this.topMargin = margin;
    }

    public void addChild(Widget view) {
        // When both the old and the new content are PageView, the new one copies child state from
        // the old one before replacing it.
        if ((this.content instanceof PageView) && ((view instanceof PageView))) {
            ((PageView) view).copyChildFrom((PageView) this.content);
        }
        this.content = view;
        // Target and display both go back to 0,0, so new content starts at its top-left.
        this.position.setValueAndDisplay(0.0F, 0.0F);
    }

    public void applyEffectDeep(int margin) {
        this.bottomMargin = margin;
    }

    @Override
    public void accept(Node2 cmd) {
        if (this.content == null) {
            return;
        }
        // Saved so that nested panes can install themselves as renderer, and this caller's
        // renderer is restored in finally.
        ScrollPane oldRenderer = cmd.renderer;
        cmd.renderer = this;
        Runnable d = cmd.centerOn(this);
        cmd.setPosition(this.left, this.top2);
        try {

            if ((this.content instanceof PageView)) {
                PageView pageView = (PageView) this.content;
                // A changed PageView resets scrolling to the origin once; clearing the flag keeps
                // later commands from resetting it again.
                if (pageView.changed) {
                    pageView.changed = false;
                    this.position.setValueAndDisplay(0.0F, 0.0F);
                }
            }
            int contentWidth = this.content.size();
            int contentHeight = this.content.capacity();
            int viewWidth = this.width3;
            int viewHeight = this.height3 - this.topMargin - this.bottomMargin;
            // Slack left when the content is smaller than the viewport; it keeps the scroll
            // minimum from rising above the maximum.
            int spaceX = contentWidth < viewWidth ? viewWidth - contentWidth : 0;
            int spaceY = contentHeight < viewHeight ? viewHeight - contentHeight : 0;
            // Example: a 300x400 viewport over 200x1000 content with no margins gives spaceX 100
            // and spaceY 0, so X stays at 0 and Y ranges from -600 to 0. A top margin adds its
            // size to both Y limits.
            int scrollMinX = viewWidth - spaceX - contentWidth;
            int scrollMinY = viewHeight - spaceY - contentHeight + this.topMargin;
            int scrollMaxX = 0;
            int scrollMaxY = this.topMargin;

            this.position.setBounds(scrollMinX, scrollMinY, scrollMaxX, scrollMaxY);

            boolean autoScroll = false;
            boolean centered;
            // Displayable content decides auto-scroll and vertical centering itself; other content
            // uses the stored autoScroll flag and is never centred.
            if ((this.content instanceof Displayable)) {
                autoScroll = ((Displayable) this.content).isEnabled();
                centered = ((Displayable) this.content).isVisible();
            } else {
                autoScroll = this.autoScroll;
                centered = false;
            }

            if (autoScroll) {
                // Follows the bottom only while scrollLocked holds; when auto-scroll is off the
                // lock is re-armed, so the next auto-scroll starts at the end.
                if (this.scrollLocked) {
                    this.position.setDisplayYAndValueY(this.position.getMinY());
                }
            } else this.scrollLocked = true;


            int scroll;
            // Centred content shorter than the viewport gets half the vertical slack as extra
            // offset; for example, 100 of slack gives 50.
            if (centered) scroll = spaceY / 2;
            else {
                scroll = 0;
            }

            if (cmd.kind == Commands.MOUSE_MOVE_CMD) {
                // IntPair data starts a drag and ByteField (key) data ends it; any other data
                // leaves the flag unchanged.
                if ((cmd.data instanceof IntPair)) isDragging = true;
                else if ((cmd.data instanceof ByteField)) {
                    this.isDragging = false;
                }
            }
            //滚动到末尾
            if (cmd.kind == Commands.MOUSE2_DOWN_CMD)
                this.position.setValueAndDisplay(0.0F, this.position.getMinY());
            if (cmd.kind == Commands.RELOAD_ALT_CMD) {
                //导航到顶部
                this.position.setValueAndDisplay(0.0F, 0.0F);
            }
            if (cmd.kind == Commands.PAINT_CMD) {
                if (this.isDragging) position.tickDisplayed();
                else {
                    this.position.tick();
                }
            }
            // Offsets children by the animated position plus any centring; the inner finally
            // subtracts the same amounts.
            cmd.setPosition(
                    this.position.getDisplayX(),
                    this.position.getDisplayY() + scroll);
            try {
                //对事件分发的位置进行偏移调整
                if (cmd.kind == Commands.ALL_CMD) {  //测量大小时以可视区域作为子组件的可用尺寸
                    this.width3 = getParentWidth(cmd);
                    this.height3 = getParentHeight(cmd);
                    // During measurement the child sees the visible area as its space, i.e. the
                    // height minus both margins. The returned Runnable restores the previous size.
                    Runnable originX = cmd.moveTo(this.width3,
                            this.height3 - this.topMargin - this.bottomMargin);
                    try {
                        this.content.accept(cmd);
                    } finally {
                        originX.run();
                    }
                } else {
                    this.content.accept(cmd);
                }

            } finally {
                cmd.setPosition(
                        -this.position.getDisplayX(),
                        -this.position.getDisplayY() - scroll);
            }
            if (cmd.kind == Commands.PAINT_CMD) {
                // XOR folds both coordinates into one number that is compared with the previous
                // paint to spot movement.
                int curStatus = this.position.getDisplayX() ^ this.position.getDisplayY();
                if (curStatus != this.cmd) {
                    this.curtime = System.currentTimeMillis();
                    this.cmd = curStatus;
                }
                // Paint commands carry a ClippedPainter as data, and the cast relies on that.
                ClippedPainter painter = (ClippedPainter) cmd.data;
                int debugF = 800;
                // Alpha is 800 minus the milliseconds since the last move, clamped to 0..255. The
                // bars stay opaque for 545 ms, then fade: 700 ms gives 100, and from 800 ms on
                // they are invisible.
                int originH = (int) (System.currentTimeMillis() - this.curtime);
                int originX = debugF - originH;
                originX = originX > 255 ? 255 : originX;
                originX = originX < 0 ? 0 : originX;
                painter.setAlpha(originX);
                // The vertical bar appears only when the content is taller than the whole height.
                // It is 5 pixels wide at the right edge and shifted by scrollOffset.
                if (this.content.capacity() > this.height3) {
                    int offsetY = this.width3 - 5;
                    float originZ = viewHeight;
                    float scaleY = originZ / contentHeight;
                    // Thumb length is the view height times the view/content ratio. A 400 view
                    // over 1000 of content gives a ratio of 0.4 and a thumb of 161, and at display
                    // Y -500 its top is topMargin plus 200. Lengths below 2 are raised to 2.
                    int v = (int) (originZ * scaleY) + 1;
                    int u = this.topMargin + (int) (-this.position.getDisplayY() * scaleY);

                    v = v < 2 ? 2 : v;
                    painter.translate(this.scrollOffset, 0.0F);
                    try {
                        //滑块背景
                        painter.setColor(cmd.layer.view.texture.getColor(44, 0));
                        painter.fillRect(offsetY, 0, 5, this.height3);

                        //滑块背景内的阴影
                        painter.setColor(cmd.layer.view.texture.getColor(48, 3342336));
                        painter.fillRect(offsetY + 1, 1, 3, this.height3 - 2);
                        //滚动条
                        painter.setColor(cmd.layer.view.texture.getColor(49, 2230016));
                        painter.fillRect(offsetY, u, 5, v);
                        //滑块的高光
                        painter.setColor(cmd.layer.view.texture.getColor(47, 6697728));
                        painter.drawLine(offsetY + 1, u + 1, offsetY + 1, u + v - 2);
                        //滑块的亮区
                        painter.setColor(cmd.layer.view.texture.getColor(46, 5316096));
                        painter.drawLine(offsetY + 2, u + 1, offsetY + 2, u + v - 2);
                        //滑块的阴影
                        painter.setColor(cmd.layer.view.texture.getColor(45, 3671296));
                        painter.drawLine(offsetY + 3, u + 1, offsetY + 3, u + v - 2);
                    } finally {
                        painter.translate(-this.scrollOffset, 0.0F);
                    }
                }
                // The horizontal bar mirrors the vertical one along the bottom 5 pixels, scaled by
                // width, without margins or scrollOffset.
                if (this.content.size() > this.width3) {
                    int offsetX = this.height3 - 5;
                    float originZ = this.width3;
                    float scaleX = originZ / this.content.size();
                    int v = (int) (originZ * scaleX) + 1;
                    int u = (int) (-this.position.getDisplayX() * scaleX);

                    v = v < 2 ? 2 : v;
                    painter.setColor(cmd.layer.view.texture.getColor(44, 0));
                    painter.fillRect(0, offsetX, this.width3, 5);

                    painter.setColor(cmd.layer.view.texture.getColor(48, 3342336));
                    painter.fillRect(1, offsetX + 1, this.width3 - 2, 3);

                    painter.setColor(cmd.layer.view.texture.getColor(49, 2230016));
                    painter.fillRect(u, offsetX, v, 5);
                    //滑块的高光
                    painter.setColor(cmd.layer.view.texture.getColor(47, 6697728));
                    painter.drawLine(u + 1, offsetX + 1, u + v - 2, offsetX + 1);

                    painter.setColor(cmd.layer.view.texture.getColor(46, 5316096));
                    painter.drawLine(u + 1, offsetX + 2, u + v - 2, offsetX + 2);
                    //滑块的阴影

                    painter.setColor(cmd.layer.view.texture.getColor(45, 3671296));
                    painter.drawLine(u + 1, offsetX + 3, u + v - 2, offsetX + 3);

                }
                painter.setAlpha(255);

            } else if (cmd.kind == Commands.MOUSE_UP_CMD) {
                this.position.reset();
            } else if (cmd.kind == Commands.MOUSE_DOWN_CMD) {
                // Stops motion by moving the target to where the display is now.
                this.position.setValue(this.position.getDisplayX(), this.position.getDisplayY());

            } else if (cmd.kind == Commands.MOUSE_MOVE_CMD) {
                int originX = this.position.getDisplayX();
                int originY = this.position.getDisplayY();
                //基于拖动偏移的形式
                if ((cmd.data instanceof IntPair)) {
                    if (cmd.value != null) {
                        // LEVEL_ONE centres the event point: the origin moves by half the view
                        // minus the command's remaining width and height. Any other non-null value
                        // means the drag was already claimed, so the position is kept.
                        if (cmd.value == Commands.LEVEL_ONE) {//以事件位置居中
                            originX += (this.width3 / 2 - cmd.getRemainingWidth());
                            originY += (this.height3 / 2 - cmd.getRemainingHeight());
                        }
                    } else {
                        IntPair offset = (IntPair) cmd.data;
                        originX += offset.width;
                        originY += offset.height;
                    }
                }
                //基于按键滚动的形式
                else if ((cmd.data instanceof ByteField)) {
                    if (this.scrollbarWidth == -1)
                        this.scrollbarWidth = ClippedPainter.fontHeight(this.host) + 2;
                    // Bit 0x10 turns left/right from half-screen horizontal steps into full-screen
                    // vertical paging. 0x1 and 0x2 are left and right, 0x4 and 0x8 are down and
                    // up.
                    int status = ((ByteField) cmd.data).value;
                    boolean sroll_hor = ((status & 0x10) > 0);
                    boolean sroll_left = ((status & 0x1) > 0);
                    boolean sroll_right = ((status & 0x2) > 0);
                    boolean sroll_down = ((status & 0x4) > 0);
                    boolean sroll_up = ((status & 0x8) > 0);
                    if (cmd.value == null) {//直接按方向偏移
                        if (sroll_down) //按行移动
                        {
                            originY += this.scrollbarWidth;
                        } else if (sroll_up) {
                            originY -= this.scrollbarWidth;
                        }
                        if (!sroll_hor) {
                            if (sroll_left) {//水平移动半屏
                                originX += this.width3 / 2;
                            } else if (sroll_right) {
                                originX -= this.width3 / 2;
                            }
                        } else {
                            if (sroll_left) {//垂直移动一整屏
                                originY += this.height3;
                            } else if (sroll_right) {
                                originY -= this.height3;
                            }
                        }
                    } else if ((cmd.value instanceof IntPair)) {
                        // Steps down only when half the view height exceeds the value's height
                        // minus cmd.getHeight(), and up only when it is smaller. For example, with
                        // a 400 view and a difference of 150, down is allowed and up is not.
                        int originZ = originY + this.height3 / 2;
                        int bottom = originZ - (((IntPair) cmd.value).height - cmd.getHeight());
                        if (sroll_down && (bottom > originY)) {
                            originY += this.scrollbarWidth;
                        } else if (sroll_up && (bottom < originY)) {
                            originY -= this.scrollbarWidth;
                        }
                    }
                }
                //其他类型，只记录日志
                else {
                    // Unknown data is only logged, and the origin stays at the displayed position.
                    DebugUtils.logMessage(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + DebugUtils.describe(cmd.data));
                }


                //判断本次滑动是否产生了实质性的改变
                if ((originX != this.position.getValueX())
                        || (originY != this.position.getValueY())) {
                    this.position.setValue(originX, originY);
                    this.scrollLocked = this.position.getMinY() == this.position.getValueY();
                    cmd.value = Commands.LEVEL_TWO;
                }
            }
        } finally {
            cmd.setPosition(-this.left, -this.top2);
            if (d != null) d.run();
            cmd.renderer = oldRenderer;
        }
    }

    /**
     * Shifts display and target Y together by dx, so the content jumps without animation.
     */
    public void setX(int dx) {
        SingletonH.getInstance().update(1.7353064E9F);
        this.position.setDisplayY(this.position.getDisplayY() + dx);
        this.position.setValueY(this.position.getValueY() + dx);
    }

    @Override
    public void readFrom(RecordReader in) throws IOException {
        super.readFrom(in);
        // Reads autoScroll and then the content, matching writeTo; addChild also resets the scroll
        // position.
        this.autoScroll = in.readBoolean();
        addChild(WidgetCodec.readWidget(in, this.host));
    }

    @Override
    public void writeTo(RecordWriter out) throws IOException {
        ScoreTrackerE.getInstance().decay(-1905.0F);
        super.writeTo(out);
        out.writeBoolean(this.autoScroll);
        WidgetCodec.writeWidget(out, this.content);
    }

    @Override
    public String toString() {
        return "CLASS{42}";
    }


}
