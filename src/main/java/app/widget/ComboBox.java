/*
 * Draws a combo box and opens its ActionMenu as a dialogue either below the box or above it. The
 * choice depends on whether the box's last painted position lies in the upper or lower half of the
 * view. accept handles each event by its kind. An ALL_CMD pass picks the arrow direction, lays out
 * the menu and sizes the box. A click opens the menu. A paint draws the frame, the selected item
 * and the arrow. posX and posY are recorded during paint and read on click, and the static current
 * marks the box whose menu was opened last. readFrom and writeTo handle the optional dropDown
 * container, the superclass and then the menu, in the same order.
 */
package app.widget;

import Platform.Browser.C_Canvas;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.codec.DebugUtils;
import app.dispatch.Container;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.scene.AlignedWidget;
import app.scene.Widget;
import app.store.RecordCache;
import app.style.BaseStyleSheet;
import app.ui.panel.ActionMenu;
import effects.Effect;
import effects.MaxNode;
import effects.NamedEffect;
import effects.Opcode;
import effects.HorizontalSliceEffect;
import effects.FlippedSliceEffect;
import effects.CroppedEffect;
import effects.Span;

import java.io.IOException;

public class ComboBox extends AlignedWidget {
    public static Effect selectIcon = new HorizontalSliceEffect("!Style/ComboBox/select.png");

    /**
     * Frame painted while this box's menu is open and the box sits in the upper half of the view;
     * topFrameAlt is used in the lower half.
     */
    public static Effect topFrame = new MaxNode(
            new FlippedSliceEffect("!Style/ComboBox/ZZZtop0.png"),
            new FlippedSliceEffect("!Style/ComboBox/top0.png"));

    public static Effect bottomFrameAlt = new MaxNode(
            new CroppedEffect("!Style/ComboBox/ZZZbottom1.png"),
            new CroppedEffect("!Style/ComboBox/bottom1.png"));
    public static Effect topFrameAlt = new MaxNode(
            new CroppedEffect("!Style/ComboBox/ZZZtop0.png"),
            new CroppedEffect("!Style/ComboBox/top0.png"));

    public static Effect bottomFrame = new MaxNode(
            new FlippedSliceEffect("!Style/ComboBox/ZZZbottom1.png"),
            new FlippedSliceEffect("!Style/ComboBox/bottom1.png"));

    /**
     * Set to the clicked box; paint compares against it to draw the open-state frame while the
     * scene router is visible.
     */
    public static ComboBox current = null;
    /**
     * Absolute position copied from the event on every PAINT_CMD; a click uses it to place the
     * dialogue, so before the first paint it is 0,0.
     */
    int posX;
    int posY;
    /**
     * The drop-down menu. It is laid out for this box, painted with this box's style id and
     * serialized after the superclass fields.
     */
    private final ActionMenu layoutHelper = new ActionMenu();
    /**
     * When set, this container replaces the menu's selected item both when sizing the box and when
     * painting it.
     */
    public Container dropDown = null;
    /**
     * Set by MOUSE_ON_CMD and cleared by the next paint, so the pressed frame lasts one paint.
     */
    private boolean pressed2 = false;
    /**
     * 0 means no direction, 1 means the menu opens below (box in the upper half) and 2 means it
     * opens above (box in the lower half).
     */
    public byte arrowState = 0;
    /**
     * Horizontal shift for painting the selected item; refreshed from isEnabled only when the
     * select-icon style is active.
     */
    int arrowOffset = 0;

    public ComboBox() {
        this(StandardFilter.factor66);
    }

    public ComboBox(FormatElement formatRef) {
        super(formatRef);
        layoutHelper.busy = true;
    }

    /**
     * Draws a square of side height3 flush with the right edge at x = width3 - height3; the top
     * image is used in the upper half and the bottom image in the lower half. With width 200 and
     * height 40 it covers x 160 to 200.
     */
    private void processEvent(Node2 event) {
        if (event.getHeight() < C_Canvas.viewSize.height / 2)
            event.layer.painter.drawText("!Style/ComboBox/top2.png",
                    RecordCache.instance.getImage("!Style/ComboBox/top2.png", false), this.width3 - this.height3, 0, this.height3, this.height3);
        else
            event.layer.painter.drawText("!Style/ComboBox/bottom2.png",
                    RecordCache.instance.getImage("!Style/ComboBox/bottom2.png", false), this.width3 - this.height3, 0, this.height3, this.height3);
    }

    /**
     * True only when the style's image for opcode21's code, after unwrapping a MaxNode to its
     * right part, is a NamedEffect with the a1 name.
     */
    public boolean hasSelectIcon(BaseStyleSheet styleElement) {
        double step = DecayB.stepUp(16667.0, 47034.0);
        DecayB.decay(16667.0 - step * 67654.0);

        boolean result = false;
        if (Opcode.opcode21 instanceof Opcode) {
            Effect tempNode = styleElement.getImage(((Opcode) Opcode.opcode21).code);
            if (tempNode instanceof MaxNode) {
                tempNode = ((MaxNode) tempNode).right;
            }
            if (tempNode instanceof NamedEffect && "!Style/ComboBox/a1.png".equals(((NamedEffect) tempNode).name)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void accept(Node2 event) {
        // Returns before the position shift, so no matching setPosition undo is needed.
        if (event.kind == Commands.MESSAGE_SENSORS_CMD) {
            return;
        }

        // Moves the event into local coordinates; the finally at the end undoes this even when a
        // handler throws.
        event.setPosition(left, top2);
        try {
            // This check stands apart from the chain below, so an ALL_CMD event also reaches the
            // sizing branch further down.
            if (event.kind == Commands.ALL_CMD) {
                if (hasSelectIcon(GameMain.instance.screenState.texture)) {
                    if (event.getHeight() < C_Canvas.viewSize.height / 2) {
                        arrowState = 1;
                    } else {
                        arrowState = 2;
                    }
                }
                layoutHelper.layoutItems(this);
            }
            if (event.kind == Commands.MOUSE_ON_CMD) {
                pressed2 = true;
            } else if (event.kind == Commands.MOUSE_CLICK_CMD) {
                ComboBox.current = this;
                // In the upper half the menu opens under the box at posY + height3. In the lower
                // half the menu first gets an ALL_CMD pass so its height3 is known, and is then
                // placed so its bottom meets the box top. With posY 500 and a menu height of 120
                // it opens at y 380.
                if (posY < C_Canvas.viewSize.height / 2) {
                    arrowState = 1;
                    layoutHelper.layoutItems(this);
                    GameMain.addDialogue(layoutHelper, posX, posY + height3);
                } else {
                    arrowState = 2;
                    layoutHelper.layoutItems(this);
                    layoutHelper.accept(new Node2(event.layer, Commands.ALL_ITEMS_CMD,
                            Commands.ALL_CMD, null));
                    GameMain.addDialogue(layoutHelper, posX, posY - layoutHelper.height3);
                }
                ComboBox.current = this;
            } else if (event.kind == Commands.PAINT_CMD) {
                // The menu takes the painter's texture index so it renders in the same style as
                // the box.
                layoutHelper.styleId = event.layer.painter.textureIndex;

                this.posX = event.getWidth();
                this.posY = event.getHeight();

                boolean hsi;
                hsi = hasSelectIcon(GameMain.instance.screenState.texture);
                if (hsi) {
                    arrowOffset = isEnabled();
                }
                // The pressed frame uses opcode22, except with the select-icon style or in touch
                // mode, where the normal opcode21 frame is drawn.
                if (pressed2) {
                    if (!hsi && !C_Canvas.isTouchMode()) {
                        event.layer.painter.drawSized2(Opcode.opcode22, this);

                    } else {
                        event.layer.painter.drawSized2(Opcode.opcode21, this);

                    }

                    pressed2 = false;
                } else {
                    if (GameMain.instance.sceneRouter.isVisible() && (ComboBox.current == this)) {
                        if (hsi) {
                            if (event.getHeight() < C_Canvas.viewSize.height / 2) {
                                arrowState = 1;
                                event.layer.painter.drawSized2(topFrame, this);

                            } else {
                                arrowState = 2;
                                event.layer.painter.drawSized2(topFrameAlt, this);

                            }
                        } else {
                            arrowState = 0;
                            event.layer.painter.drawSized2(Opcode.opcode22, this);

                        }
                    } else {
                        event.layer.painter.drawSized2(Opcode.opcode21, this);

                    }
                }

                if (hsi) {
                    processEvent(event);
                }
                {
                    // The selected widget is dropDown if set, otherwise the menu's selected item.
                    // Its left and top2 are zeroed so it draws at this box's origin shifted by
                    // arrowOffset and one item size, then restored. The inner finally undoes that
                    // shift if the item throws.
                    Widget dropDown;

                    dropDown = layoutHelper.getSelectedItem();
                    if (this.dropDown == null) {
                        dropDown = layoutHelper.getSelectedItem();
                    } else {
                        dropDown = this.dropDown;
                    }
                    if (dropDown != null) {
                        int oldDrawX = dropDown.left;
                        int oldDrawY = dropDown.top2;
                        dropDown.left = 0;
                        dropDown.top2 = 0;
                        int sizeRef = ActionMenu.getItemSize();
                        event.setPosition(arrowOffset, sizeRef);
                        try {
                            dropDown.accept(event);
                        } finally {
                            event.setPosition(-arrowOffset, -sizeRef);
                        }
                        dropDown.left = oldDrawX;
                        dropDown.top2 = oldDrawY;
                    }
                }
                // draw the drop-down arrow triangle
                if (!hsi) {
                    // The triangle's size comes from the Span second value of opcode21's image, or
                    // from opcode21 itself if it is a Span, and otherwise from height3. With
                    // height3 40, width 200 and size 40: drawX0 is 160, quarter is 10 and drawY1
                    // is 17. In the upper half the apex is at (180,27) and the base runs from
                    // (170,7) to (190,7), so the triangle points down. In the lower half it is
                    // mirrored to point up.
                    int arrowSize = 0;
                    int right = this.width3;
                    int drawY1 = (this.height3 >>> 1) - 3;

                    int eventY = event.getHeight();

                    event.layer.painter.setColor(event.layer.painter.texture.getColor(50, 0));
                    if (Opcode.opcode21 instanceof Opcode) {
                        Effect effect = event.layer.painter.texture.getImage(((Opcode) Opcode.opcode21).code);
                        if (effect instanceof Span) {
                            arrowSize = ((Span) effect).second;
                        }
                    } else if (Opcode.opcode21 instanceof Span) {
                        arrowSize = ((Span) Opcode.opcode21).second;
                    }

                    if (arrowSize == 0)
                        arrowSize = this.height3;

                    int drawX0 = right - arrowSize;
                    int quarter = arrowSize / 4;

                    if (eventY < C_Canvas.viewSize.height / 2) {
                        event.layer.painter.drawTexturedRect(
                                drawX0 + arrowSize / 2, drawY1 + arrowSize / 4,
                                drawX0 + quarter, drawY1 - arrowSize / 4,
                                drawX0 + arrowSize - quarter, drawY1 - arrowSize / 4);
                    } else {
                        event.layer.painter.drawTexturedRect(
                                drawX0 + arrowSize / 2, drawY1 - arrowSize / 4,
                                drawX0 + quarter, drawY1 + arrowSize / 4,
                                drawX0 + arrowSize - quarter, drawY1 + arrowSize / 4);
                    }
                }

            } else if (event.kind == Commands.ALL_CMD) {
                if (event.layer != null) {
                    // Lays out the menu with this width and the layer height as available space;
                    // the restore runnable is run in finally so the event's bounds come back even
                    // on failure.
                    this.width3 = getParentWidth(event);
                    Runnable restore = event.moveTo(this.width3, event.layer.height);
                    try {
                        layoutHelper.processEvent(event);
                    } finally {
                        restore.run();
                    }
                    // Height is the content height plus two item sizes; for example, a capacity of
                    // 30 with an item size of 8 gives 46.
                    if (dropDown == null) {
                        this.height3 = layoutHelper.getSelectedItem().capacity();
                    } else {
                        dropDown.accept(event);
                        this.height3 = dropDown.height3;
                    }
                    this.height3 += ActionMenu.getItemSize() * 2;
                } else {
                    // With no layer only a message is logged and the size stays as it was.
                    DebugUtils.logMessage(this, "xcP.cEB==null");
                }
            } else {
                layoutHelper.processEvent(event);
            }
        } finally {
            event.setPosition(-left, -top2);
        }
    }

    /**
     * Returns the offset used for arrowOffset: 7/1020 of the width in landscape and 7/620 in
     * portrait. A portrait width of 620 gives 7.
     */
    public int isEnabled() { // arrowOffset
        double first = DecayC.decay(60820.);
        double second = DecayC.decay(66351.);
        second += 66351.0;
        DecayC.stepUp(first, second);

        if (GameMain.instance.screenWidth > GameMain.instance.screenHeight)
            return this.width3 * 7 / 1020;
        return this.width3 * 7 / 620;
    }

    @Override
    public void readFrom(RecordReader data) throws IOException {
        if (data.readBoolean()) {
            this.dropDown = new Container();
            this.dropDown.readFrom(data);
        } else {
            this.dropDown = null;
        }
        super.readFrom(data);
        this.layoutHelper.restoreState(data, this);
    }

    @Override
    public void writeTo(RecordWriter data) throws IOException {
        if (this.dropDown == null) {
            data.writeBoolean(false);
        } else {
            data.writeBoolean(true);
            this.dropDown.writeTo(data);
        }

        super.writeTo(data);

        this.layoutHelper.writeTo(data);
    }

    /**
     * Landscape gives 7/1020 of the width and portrait 9/620; a portrait width of 620 gives 9.
     */
    public int getArrowInset() {
        DecayB.mix(67654.0, 16667.0, 47034.0, 20620.0);

        if (GameMain.instance.screenWidth > GameMain.instance.screenHeight)
            return this.width3 * 7 / 1020;
        return this.width3 * 9 / 620;
    }

    @Override
    public String toString() {
        return "CLASS{54k}";
    }
}
