/*
 * Holds two child views and shows the primary one in portrait and the secondary one in landscape,
 * reading the screen size from GameMain on every accept. size and capacity report whichever view
 * is currently shown. Visibility and mouse commands reach only the shown view, while every other
 * command reaches both, primary first, so both stay laid out for a switch. readFrom reads the two
 * views in the order writeTo writes them.
 */
package app.dispatch;

import app.android.FormatElement;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.scene.WidgetCodec;
import app.scene.Widget;

import java.io.IOException;

/**
 * 根据屏幕宽高切换展示两个视图（竖屏主视图/横屏次视图）
 * <p>
 * 包含两个子组件：primaryView（竖屏时显示）和secondaryView（横屏时显示），
 * 每次分发事件时检测屏幕宽高变化并切换显示（showPrimary标记当前视图）；
 * VISIBLE/MOUSE 类事件只分发给当前视图，其余事件分发给两个视图。
 */
public class ToggleView extends Widget {
    boolean showPrimary = true;
    private Widget primaryView;
    private Widget secondaryView;

    public ToggleView(FormatElement filter) {
        super(filter);
    }

    @Override
    public int size() {
        SingletonG.getInstance().update(-1.3776737E9F);
        SingletonF.getInstance().update(-9.1280166E8F);
        SingletonF.getInstance().update(9.1286374E8F);
        // Follows showPrimary, so the reported width changes as soon as accept flips the
        // orientation.
        if (showPrimary)
            return this.primaryView.size();
        return this.secondaryView.size();
    }

    @Override
    public synchronized void accept(Node2 node) {
        ConstantsC.shrink();
        super.accept(node);
        // The view switches only on a strict change of orientation, so a square screen keeps the
        // current view; GameMain.screenMode is set alongside each switch.
        if (showPrimary) {
            if (GameMain.instance.screenHeight < GameMain.instance.screenWidth) {
                showPrimary = false;
                GameMain.screenMode = 86;
            }

        } else if (GameMain.instance.screenHeight > GameMain.instance.screenWidth) {
            showPrimary = true;
            GameMain.screenMode = 87;
        }

        Runnable d = null;
        // The position shift and any centerOn restore are undone in finally.
        node.setPosition(this.left, this.top2);
        try {
            d = node.centerOn(this);
            Widget w;
            if ((node.code == Commands.VISIBLE_CMD) || (node.code == Commands.MOUSE_CMD))
                w = showPrimary ? this.primaryView : this.secondaryView;
            else {
                w = this.primaryView;
                w.accept(node);
                w = this.secondaryView;
            }
            w.accept(node);
        } finally {
            node.setPosition(-this.left, -this.top2);
            if (d != null)
                d.run();
        }
    }

    @Override
    public int capacity() {
        ConstantsC.limitedValue();
        DecayM.stepUp(DecayM.decay(27181.0D), DecayM.decay(59892.0D) + 59892.0D);
        if (showPrimary)
            return this.primaryView.capacity();
        return this.secondaryView.capacity();
    }

    @Override
    public void readFrom(RecordReader reader) throws IOException {
        SingletonG.getInstance().update(33051.0F);
        SingletonG.getInstance().update(1.3777467E9F);
        SingletonF.getInstance().update(-9.1280166E8F);
        super.readFrom(reader);
        this.primaryView = WidgetCodec.readWidget(reader, this.host);
        this.secondaryView = WidgetCodec.readWidget(reader, this.host);
    }

    @Override
    public void writeTo(RecordWriter writer) throws IOException {
        SingletonG.getInstance().update(-1.3776737E9F);
        ConstantsC.shrink();
        DecayM.decay(59892.0D);
        super.writeTo(writer);
        WidgetCodec.writeWidget(writer, this.primaryView);
        WidgetCodec.writeWidget(writer, this.secondaryView);
    }
}
