/*
 * Lays out up to three child widgets in one row: one flush left, one flush right and a middle one
 * centred between them, each centred vertically. The measure command sizes the side columns first
 * and then the middle one. Row height is the tallest child, but never below a minimum measured
 * once from a sample ChatPanel and shared by all instances. A mouse press selects, through
 * priority, which column receives the following mouse commands; other commands go to all three in
 * order. readFrom and writeTo keep the columns in the same order, and a present listener is told
 * of the columns after each load.
 */
package app.dispatch;

import Platform.Browser.C_Canvas;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.ui.stats.FrameTimeGraph;
import app.widget.ChatPanel;
import app.scene.Widget;

import java.io.IOException;

/**
 * 三栏并排布局容器
 *
 *
 * <p>
 * 继承自EventRouter，提供左栏(first)、中栏(second)、右栏(third)三栏并排布局，
 * 鼠标事件按按下位置路由到左侧/中间/右侧一栏，lazyRender开启时仅在C_Canvas.isInGame()时分发给中栏；
 * 布局高度不低于一次性测量并缓存的默认高度。
 */
public class ThreeColumnPanel extends EventRouter {
    /**
     * Shared by every instance; it stays -1 until the first measurement fills it through
     * processEvent.
     */
    private static int cachedMinHeight = -1;
    /**
     * When true, the middle column only receives commands while C_Canvas.isInGame() returns true.
     */
    public boolean lazyRender = false;
    FrameTimeGraph measurer = new FrameTimeGraph();

    public ThreeColumnPanel() {
        this(StandardFilter.factor1);
    }

    public ThreeColumnPanel(FormatElement f) {
        super(f);
        stretchHorizontal();
    }

    public ThreeColumnPanel(Widget a, Widget b, Widget c) {
        this();
        this.first = a;
        this.second = b;
        this.third = c;
        if (listener != null) {
            listener.connect(this.first, this.second, this.third);
        }
    }

    /**
     * Lays out a throwaway ChatPanel holding a short text with a measure command on the caller's
     * layer and returns the resulting height.
     */
    private int processEvent(Node2 layer) {
        DecayP.mix(13689.0D, 86198.0D, 71899.0D, -58210.0D);
        ChatPanel dealPanel = new ChatPanel();
        dealPanel.setContent("str");
        dealPanel.setBounds(0, 0, 0, 0);
        //测量默认高度
        dealPanel.accept(new Node2(layer.layer, Commands.ALL_ITEMS_CMD, Commands.ALL_CMD, null));
        return dealPanel.height3;
    }

    @Override
    public void accept(Node2 cmd) {
        DecayP.stepUp(DecayP.decay(86198.0D), DecayP.decay(71899.0D) + 71899.0D);
        DecayP.decay(86198.0D - DecayP.stepUp(86198.0D, 71899.0D) * 13689.0D);
        cmd.setPosition(this.left, this.top2);
        try {
            Widget frontBox = this.first;
            Widget midBox = this.second;
            Widget backBox = this.third;
            int savedExtent;
            int savedScale;
            if (cmd.kind == Commands.ALL_CMD) {
                if (cmd.layer != null) //计算各自需要的大小
                {
                    this.width3 = getParentWidth(cmd);
                    int aim = 0;
                    if ((frontBox != null) || (backBox != null)) {
                        // Side columns are measured under cmd.scaleTo(40, 100) and their widths
                        // summed into aim; the restore runs even if a child throws.
                        Runnable restore = cmd.scaleTo(40, 100);
                        try {
                            if (frontBox != null) {
                                frontBox.accept(cmd);
                                aim += frontBox.size();
                            }
                            if (backBox != null) {
                                backBox.accept(cmd);
                                aim += backBox.size();
                            }
                        } finally {
                            restore.run();
                        }
                    }

                    if (midBox != null) {
                        // The middle column is measured with the command moved right by the summed
                        // side widths, then the move is undone.
                        Runnable restore = cmd.moveBy(aim, 0);
                        try {
                            midBox.accept(cmd);
                        } finally {
                            restore.run();
                        }
                    }
                    //根据大小调整位置
                    this.height3 = 0;
                    if ((frontBox != null)
                            && (this.height3 < frontBox.capacity())) {
                        this.height3 = frontBox.capacity();
                    }
                    if ((midBox != null)
                            && (this.height3 < midBox.capacity())) {
                        this.height3 = midBox.capacity();
                    }
                    if ((backBox != null)
                            && (this.height3 < backBox.capacity())) {
                        this.height3 = backBox.capacity();
                    }
                    // The minimum height is computed only on the first measurement by any instance
                    // and reused from then on.
                    if (cachedMinHeight == -1) {//测量默认高度
                        cachedMinHeight = processEvent(cmd);
                    }
                    if (this.height3 < cachedMinHeight) {
                        this.height3 = cachedMinHeight;
                    }
                    //各栏垂直居中
                    if (frontBox != null) {
                        frontBox.left = 0;
                        frontBox.top2 = ((this.height3 - frontBox.capacity()) / 2);
                    }

                    if (midBox != null) {//中间居中对齐
                        // The middle column starts centred, is pushed right of the left column,
                        // then pulled left of the right column, and the last check wins a clash.
                        // Example: width 300, middle 100, left 120, right 100. It starts at 100,
                        // is pushed to 120, then is pulled back to 100 because 220 passes 200.
                        midBox.left = ((this.width3 - midBox.size()) / 2);
                        if ((frontBox != null) && (frontBox.left + frontBox.size() > midBox.left)) {
                            midBox.left = (frontBox.left + frontBox.size());
                        }
                        if ((backBox != null) && (this.width3 - backBox.size() < midBox.left + midBox.size())) {
                            midBox.left = (this.width3 - backBox.size() - midBox.size());
                        }
                        midBox.top2 = ((this.height3 - midBox.capacity()) / 2);
                    }

                    if (backBox != null) {
                        backBox.left = (this.width3 - backBox.size());
                        backBox.top2 = ((this.height3 - backBox.capacity()) / 2);
                    }
                }
            } else {
                int oldX;
                int oldY;
                if (cmd.kind == Commands.SCROLL_LEFT_CMD) {
                    if (frontBox != null) {
                        // A scroll-left or scroll-right command reaches the side column as a
                        // click, then the kind is restored so the code below sees the original
                        // command.
                        cmd.kind = Commands.MOUSE_CLICK_CMD;
                        frontBox.accept(cmd);
                        cmd.kind = Commands.SCROLL_LEFT_CMD;
                    }

                } else if (cmd.kind == Commands.SCROLL_RIGHT_CMD) {
                    if (backBox != null) {
                        cmd.kind = Commands.MOUSE_CLICK_CMD;
                        backBox.accept(cmd);
                        cmd.kind = Commands.SCROLL_RIGHT_CMD;
                    }
                }
                if (cmd.code == Commands.MOUSE_CMD) {
                    if (cmd.kind == Commands.MOUSE_DOWN_CMD) {
                        // Only a press carrying LEVEL_TWO reselects the column. It picks left when
                        // x is not past the left column's right, right when x reaches the right
                        // column's left, and middle otherwise. The choice stays for later mouse
                        // commands until the next such press.
                        if ((cmd.data != null) && (cmd.data.equals(Commands.LEVEL_TWO))) {
                            if ((frontBox == null) || (cmd.getRemainingWidth() > frontBox.getRight())) {
                                if ((backBox == null) || (backBox.left > cmd.getRemainingWidth())) {
                                    this.priority = 1;
                                } else this.priority = 2;
                            } else {
                                this.priority = 0;
                            }
                        }
                    }
                    if ((this.priority == 0) && (frontBox != null)) {
                        frontBox.accept(cmd);
                    } else if ((this.priority == 1) && (midBox != null)) {
                        if ((!this.lazyRender) || (C_Canvas.isInGame() ))
                            midBox.accept(cmd);
                    } else if ((this.priority == 2) && (backBox != null)) {
                        backBox.accept(cmd);
                    }
                } else {//不是鼠标事件
                    if (cmd.layer != null) {
                        // The view's scroll is recorded before the children run and compared
                        // afterwards; a difference is printed.
                        oldX = cmd.layer.view.getScrollX();
                        oldY = cmd.layer.view.getScrollY();

                    } else {
                        oldX = oldY = 0;
                    }
                    if (frontBox != null) {
                        frontBox.accept(cmd);
                    }
                    if ((midBox != null) &&
                            ((!this.lazyRender) || (C_Canvas.isInGame() ))) {
                        midBox.accept(cmd);
                    }
                    if (backBox != null) {
                        backBox.accept(cmd);
                    }
                    //调试：检查分发前后滚动位置是否被改变
                    if (cmd.layer != null) {
                        savedScale = cmd.layer.view.getScrollX();
                        savedExtent = cmd.layer.view.getScrollY();
                        if ((oldX != savedScale) || (oldY != savedExtent)) {
                            System.out.println("xxxx =" + oldX + "*" + savedScale + " y=" + oldY + "*" + savedExtent);
                        }
                    }
                }
            }
        } finally {
            cmd.setPosition(-this.left, -this.top2);
        }
    }

    @Override
    public void readFrom(RecordReader in) throws IOException {
        this.first = ((Widget) ObjectCodec.read(in));
        this.second = ((Widget) ObjectCodec.read(in));
        this.third = ((Widget) ObjectCodec.read(in));
        if (listener != null) {
            listener.connect(this.first, this.second, this.third);
        }
    }

    @Override
    public void writeTo(RecordWriter out) throws IOException {
        ObjectCodec.write(out, this.first);
        ObjectCodec.write(out, this.second);
        ObjectCodec.write(out, this.third);
    }

    /**
     * 查询左侧Widget有多宽
     *
     * @return 左栏宽度，没有左栏时为0
     */
    public int getLeftWidth() {
        if (this.first != null) return this.first.size();
        return 0;
    }

    /**
     * 查询右侧Widget的左边位置
     *
     * @return 右栏的getLeft()，没有右栏时为0
     */
    public int getRightWidth() {
        if (this.third != null) return this.third.getLeft();
        return 0;
    }

    @Override
    public String toString() {
        return "CLASS{65}";
    }
}
