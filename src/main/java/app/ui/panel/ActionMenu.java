/*
 * Drop-down action menu whose rows are widgets held in an internal container wrapped in a scroll
 * pane, with a parallel list of Persistable values indexed by the same selectedIndex. accept marks
 * this menu as the event owner, shifts the node into local coordinates, picks a border on paint
 * and sets the width on layout, then routes through sendEvent. sendEvent applies a one-shot
 * highlight, answers VALUE queries from the value list, sizes the menu on ALL, paints and clips
 * the background, forwards to the scroll pane and follows hover as the selection. A click closes
 * the menu through closeCall unless the selected row is a ComboBox, and readFrom/writeTo persist
 * the base state, the rows, the index, visibleCount and the values in a fixed order.
 */
package app.ui.panel;

import Platform.Browser.C_Canvas;

import app.android.StandardFilter;
import app.sequence.ItemList;
import effects.Effect;
import effects.Opcode;
import app.event.Commands;
import app.game.GameMain;
import app.io.FormatException;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.math.Persistable;
import app.message.value.IntField;
import app.signal.Call;
import app.signal.Dispatch;
import app.signal.Step;
import app.scene.AlignedWidget;
import app.scene.Widget;
import app.dispatch.Container;
import app.dispatch.ScrollPane;
import app.ui.panel2.ProgressBar;
import app.widget.ChatPanel;
import app.widget.ComboBox;

import java.io.IOException;
import java.util.Vector;

public class ActionMenu extends AbstractWidget
{
    /**
     * A close command for the THIS target; closeStep wraps it as the action of the three close
     * buttons.
     */
    static Call closeCall = new Call('g', Commands.THIS_CMD, Commands.CLOSE_CMD, null);
    static Step closeStep = Dispatch.wrap(closeCall);

    /**
     * Holds a width rather than an offset: half the layer width when set in accept, the full width
     * in processEvent, and used as the menu width during ALL layout.
     */
    private int scrollOffset;

    /**
     * Persisted as a byte, but each ALL layout in sendEvent overwrites it with 40 before measuring
     * the rows.
     */
    public int visibleCount = 3;

    /**
     * Indexes both children2 and items, so the two lists are expected to line up row for row.
     */
    private int selectedIndex = 0;

    private final Container scroller = new Container();

    private final ScrollPane scrollBar = new ScrollPane(scroller);

    /**
     * Persistable values parallel to the rows; VALUE_CMD matches against them and reports the
     * selected one.
     */
    private final Vector items = new Vector();

    /**
     * init replaces this with the scroller's own child list, so it shares that list rather than
     * holding a separate one.
     */
    public ItemList children2 = new ItemList();

    /**
     * While true, ALL events in accept leave scrollOffset unchanged.
     */
    public boolean busy = false;

    /**
     * applyBorder picks from these two arrays by index: 0 from processEvent and 1 from accept.
     */
    private final Effect[] normalBorders = {Opcode.opcode59, Opcode.opcode60};
    private final Effect[] activeBorders = {Opcode.opcode61, Opcode.opcode61};

    /**
     * Set by restoreState and used up, then cleared, by the next sendEvent call whose node has a
     * layer.
     */
    ComboBox pressedItem = null;

    /**
     * The three buttons differ only in which constructor slot holds the close button; getText
     * chooses one by horizontal position.
     */
    ProgressBar leftButton = new ProgressBar(new ChatPanel("Закрыть", closeStep), null, null, false);
    ProgressBar centerButton = new ProgressBar(null, new ChatPanel("Закрыть", closeStep), null, false);
    ProgressBar rightButton = new ProgressBar(null, null, new ChatPanel("Закрыть", closeStep), false);


    public ActionMenu() {
        this.init();

        // Set after init, this overrides the mode default of 2 from the base class.
        this.mode = 1;
    }

    /**
     * Устанавливает фон и отступы в зависимости от состояния ComboBox.current.
     * @param index Индекс стандартной рамки (0 или 1).
     */
    private void applyBorder(int index) {

        // When a current ComboBox has arrowState 1 or 2, its frame replaces the menu border and
        // the scroll pane is shifted up by the box's arrow inset. Any other state falls through to
        // the indexed border.
        if (ComboBox.current != null) {
            switch (ComboBox.current.arrowState) {
                case 1:
                    this.background = ComboBox.bottomFrame;
                    this.scroller.backgroundImage = null;
                    this.scroller.overlayImage = ComboBox.selectIcon;
                    // Смещение списка относительно фона ComboBox
                    this.scrollBar.scrollOffset = -ComboBox.current.getArrowInset();
                    return;

                case 2:
                    this.background = ComboBox.bottomFrameAlt;
                    this.scroller.backgroundImage = null;
                    this.scroller.overlayImage = ComboBox.selectIcon;
                    this.scrollBar.scrollOffset = -ComboBox.current.getArrowInset();
                    return;

                default:
                    break;
            }
        }

        // Стандартная установка рамки
        this.background = this.normalBorders[index];
        this.scroller.backgroundImage = null;
        this.scroller.overlayImage = this.activeBorders[index];
    }

    /**
     * Возвращает стандартный размер элемента.
     */
    public static int getItemSize() {
        // Integer division of the larger screen side, e.g. 1280x720 gives 1280 / 75 = 17.
        return Math.max(GameMain.instance.screenWidth, GameMain.instance.screenHeight) / 75;
    }

    /**
     * Связывает список с панелью прокрутки и настраивает её.
     */
    private void init() {
        // readFrom calls init again after reloading the scroller, so children2 follows the
        // scroller's current list.
        this.children2 = scroller.children;

        this.children2.setFrozen(true);

        // The scroller's focus starts at the menu's selected row.
        this.scroller.focusIndex = this.selectedIndex;

        this.scroller.setBounds(2, 2, 3, 3);

        this.applyBorder(0);

        int i = 0;
        // Only rows that are Containers get scripts enabled; other rows are left as they are.
        while(i < this.children2.count()) {
            Widget w = this.children2.get(i);
            if (w instanceof Container) {
                ((Container) w).scriptEnabled = true;
            }
            ++i;
        }
    }

    /**
     * With 5 items an index of 9 becomes 4. With no items the second branch yields -1.
     */
    public void setSelectedIndex(int index) {
        if (index < 0) index = 0;
        else if (index >= this.items.size()) index = this.items.size() - 1;

        this.selectedIndex = index;
    }

    /**
     * Обработчик событий, пропускающий события мыши.
     */
    public void processEvent(Node2 node) {

        // Every mouse kind is dropped here, so this path only passes layout, paint and other
        // non-mouse events to sendEvent.
        if (node.kind == Commands.MOUSE_ON_CMD ||
                node.kind == Commands.MOUSE_DOWN_CMD ||
                node.kind == Commands.MOUSE_MOVE_CMD ||
                node.kind == Commands.MOUSE_UP_CMD ||
                node.kind == Commands.MOUSE_CLICK_CMD) {

            return;
        }

        // Смещаем координаты события в систему виджета
        node.setPosition(this.left, this.top2);
        // The reverse shift sits in finally, so the node's coordinates are restored even if
        // sendEvent throws.
        try {
            if (node.kind == Commands.PAINT_CMD) {
                this.applyBorder(0);
            }

            // Если это событие "ВСЕ" (ALL), запоминаем ширину слоя
            if (node.kind == Commands.ALL_CMD) {
                // Unlike accept, this path stores the full layer width.
                this.scrollOffset = node.layer.width;
            }

            this.sendEvent(node);
        }
        finally {
            // Возвращаем координаты обратно
            node.setPosition(-this.left, -this.top2);
        }
    }

    /**
     * Выставляет размеры элементов и положение панели по ComboBox.
     */
    public void layoutItems(ComboBox box) {
        // Only arrowState 1 or 2 resizes anything. The half size is getItemSize()/2, e.g. 17 / 2 =
        // 8.
        switch (box.arrowState) {
            case 1:
            case 2:
                int half = getItemSize() / 2;

                int index;
                for (index = 0; index < this.children2.count(); ++index) {
                    Widget child = this.children2.get(index);
                    if (child instanceof Container) {
                        ((Container) child).setTop(half);
                        ((Container) child).setHeight(half);
                    }
                }

                this.scrollBar.applyEffect(half);
                this.scrollBar.applyEffectDeep(half);
                Container panel = this.scroller;
                panel.setBounds(box.isEnabled(), box.getArrowInset(), half, half);
                break;

            default:
        }
    }

    /**
     * pressedItem is assigned only after a successful read, so a failing read propagates before it
     * changes.
     */
    public void restoreState(RecordReader readBuffer, ComboBox pressedItem) throws IOException {
        this.readFrom(readBuffer);
        this.pressedItem = pressedItem;
    }

    /**
     * Главный обработчик событий для ActionMenu.
     */
    @Override
    public void accept(Node2 node) {

        // The menu claims ownership of the node before any coordinate shift or dispatch.
        super.forwardEvent(node);

        // Смещаем координаты события в систему виджета
        node.setPosition(this.left, this.top2);
        try {
            if (node.kind == Commands.PAINT_CMD) {
                this.applyBorder(1);
            }

            if (node.kind == Commands.ALL_CMD) {

                // Если не заблокировано, ширина равна половине ширины слоя
                if (!this.busy) {
                    int width = node.layer.width;
                    // For example a layer width of 801 gives 400.5, truncated to 400.
                    this.scrollOffset = (int)((double)width * 0.5);
                }
            }

            this.sendEvent(node);

            if (node.kind == Commands.MOUSE_CLICK_CMD) {
                // Если выбранный элемент не ComboBox, закрываем меню
                if (!(children2.get(this.selectedIndex) instanceof ComboBox)) {
                    Node2.focusedItem.accept(closeCall);
                }
            }

        }

        finally {
            // Возвращаем координаты обратно
            node.setPosition(-this.left, -this.top2);
        }

        // This check runs after coordinates are restored and only for a menu whose target type
        // equals the encoded name.
        if (node.kind == Commands.MOUSE_CLICK_CMD && this.targetType == Commands.encodeName("GT1LS")) {
            // selectedIndex must be within items here, or elementAt throws.
            Object selected = this.items.elementAt(this.selectedIndex);

            if (selected instanceof IntField) {
                IntField field = (IntField)selected;

                if (field.value == 7) {
                    // DelayedRefresh sleeps 300 ms on its own thread and then calls
                    // GameMain.instance.disconnect(), so the event thread is not blocked.
                    Thread t = new Thread(
                            new DelayedRefresh(this));
                    t.start();
                }
            }
        }
    }

    /**
     * Возвращает выбранный элемент списка.
     */
    public Widget getSelectedItem() {
        return this.children2.get(this.selectedIndex);
    }

    /**
     * Восстанавливает состояние.
     */
    @Override
    public void readFrom(RecordReader input) throws IOException {
        // The read order must match writeTo: base fields, scroller, selected index, visibleCount,
        // item count, then each item. Any IOException clears the rows and values through isVisible
        // before being rethrown.
        try {
            super.readFrom(input);

            this.scroller.readFrom(input);

            // Runs after the scroller is reloaded so children2 points at the restored rows and
            // they get the border and script setup.
            this.init();

            // The stored index is taken as is, without the clamping setSelectedIndex applies.
            this.selectedIndex = input.readInt();

            this.visibleCount = input.readByte();

            this.items.removeAllElements();

            int count = input.readInt();

            for (int i = 0; i < count; ++i) {
                Persistable value = ObjectCodec.read(input);

                // A value that decodes to null stops the read with a FormatException naming the
                // position.
                if (value == null) {
                    throw new FormatException("vPrimitiveKey[" + i + "]==null");
                }

                this.items.addElement(value);
            }
        } catch (IOException e) {
            this.isVisible();
            throw e;
        }
    }

    /**
     * Сохраняет состояние.
     */
    @Override
    public void writeTo(RecordWriter output) throws IOException {
        super.writeTo(output);
        this.scroller.writeTo(output);

        output.writeInt(this.selectedIndex);
        output.writeByte(this.visibleCount);

        output.writeInt(this.items.size());
        for (int i = 0; i < this.items.size(); ++i) {
            // The cast relies on items holding only Persistable values, which readFrom guarantees.
            ObjectCodec.write(output, (Persistable) this.items.elementAt(i));
        }
    }

    /**
     * Очищает панель и список значений.
     */
    public void isVisible() {
        // Despite its name this clears state: it empties the rows and the values, and readFrom
        // uses it to drop a partial read.
        this.scroller.clearChildren();
        this.items.removeAllElements();
    }

    /**
     * Основной обработчик событий.
     */
    public void sendEvent(Node2 node) {

        if (this.pressedItem != null && node.layer != null) {

            // The highlight applies only when the pressed ComboBox reports a select icon for the
            // current screen texture.
            if (this.pressedItem.hasSelectIcon(GameMain.instance.screenState.texture)) {

                if (this.children2 != null) {

                    // Окрашиваем (16771513 = 0xFFE9B9) контейнеры, первый элемент которых использует стандартный шрифт
                    for (int i = 0; i < this.children2.count(); ++i) {
                        Widget child = this.children2.get(i);

                        if (child instanceof Container) {
                            Container container = (Container) child;

                            ItemList containerChildren = container.children;

                            if (containerChildren != null && containerChildren.count() > 0) {
                                Widget first = containerChildren.get(0);

                                // A row container is tinted when its first child uses a font with
                                // the same border style as the standard format's font.
                                if (ClippedPainter.currentFont(first.host).borderStyle == ClippedPainter.currentFont(StandardFilter.factor1).borderStyle) {
                                    container.applyEffectDeep(16771513);
                                }
                            }
                        }
                    }
                }
            }

            // Cleared whether or not any tint was applied, so the highlight runs at most once per
            // restoreState.
            this.pressedItem = null;
        }

        // Если текущий выбранный элемент НЕ является ComboBox,
        // то передаем событие родительскому обработчику.
        if (!(this.children2.get(selectedIndex) instanceof ComboBox)) {
            super.accept(node);
        }

        // Обработка значения (THIS_CMD и VALUE_CMD)
        if (node.code == this.targetType || node.code == Commands.THIS_CMD) {

            // The loop does not stop at the first match, so the last equal value wins: with items
            // [A, B, A] and key A the index becomes 2. node.value is filled even when no key was
            // given.
            if (node.kind == Commands.VALUE_CMD) {

                if (node.data instanceof Persistable) {

                    Persistable key = (Persistable) node.data;

                    // Ищем соответствующий ключ и выбираем его
                    for (int i = 0; i < this.items.size(); ++i) {
                        if (this.items.elementAt(i).equals(key)) {
                            this.setSelectedIndex(i);
                        }
                    }
                }

                node.value = this.items.elementAt(selectedIndex);
            }
        }

        // Обработка ALL_CMD - установка размеров
        if (node.kind == Commands.ALL_CMD) {
            // moveTo returns a Runnable that undoes the move; it runs in finally so the node is
            // restored if layout throws.
            Runnable restore = node.moveTo(this.scrollOffset, node.layer.height);
            try {
                this.scrollBar.width3 = this.width3 = this.scrollOffset;

                this.scrollBar.accept(node);

                // Установка начальной высоты
                this.height3 = 7;

                // Up to 40 rows are measured. The height ends at the last measured row's top plus
                // height plus 6, or stays 7 with no rows, and every row must be an AlignedWidget
                // for the cast to succeed.
                this.visibleCount = 40;

                int i;
                for (i = 0; i < this.visibleCount; ++i) {
                    if (i < this.children2.count()) {
                        AlignedWidget child = (AlignedWidget) this.children2.get(i);
                        // 6 = это отступ
                        this.height3 = child.top2 + child.height3 + 6;
                    }
                }

                // Ограничение максимальной высоты
                if (this.height3 > node.layer.height / 2 - 10) {
                    this.height3 = node.layer.height / 2 - 10;
                }

                // The scroll pane gets the same height, so its viewport matches the menu.
                this.scrollBar.height3 = this.height3;

            } finally {
                restore.run();
            }

        } else {
            // Если это команда отрисовки, рисуем фон и обрезаем область

            if (node.kind == Commands.PAINT_CMD) {
                if (this.background != null) {
                    node.layer.painter.drawSized2(this.background, this);
                }

                // The clip starts twice the scroller's top below the menu and loses twice the
                // scroller's top plus height. For example with top 2, height 3 and menu height 100
                // it starts at y=4 with height 90.
                node.layer.painter.pushClip(0, this.scroller.top * 2, this.width3, this.height3 - (this.scroller.top + this.scroller.height) * 2);
            }

            try {
                // Отправляем событие компоненту прокрутки
                this.scrollBar.accept(node);

            } finally {
                if (node.kind == Commands.PAINT_CMD) {
                    // Убираем ограничение видимой области
                    node.layer.painter.popClip();
                }
            }

            // Если событие - "Курсор наведен" (мышь над элементом)
            if (node.kind == Commands.MOUSE_ON_CMD) {

                int current = this.scroller.children.getCurrentIndex();
                // When no row is current, the first row is used.
                if (current == -1) current = 0;

                this.scroller.focusIndex = current;

                this.selectedIndex = current;
            }
        }
    }

    @Override
    public Widget getPrimaryItem() {
        return null;
    }

    @Override
    public Widget getText() {
        Widget button;
        switch (this.flags % 4) {
            case 1:
                button = this.leftButton;
            case 2:
                button = this.rightButton;
            case 3:
                button = this.centerButton;
                break;
            default:
                break;
        }
        // Выбор кнопки на основе положения X
        if (this.left + 20 < C_Canvas.viewSize.width - this.getRight()) {
            button = this.leftButton;
        } else if (this.left > C_Canvas.viewSize.width - this.getRight() + 20) {
            button = this.rightButton;
        } else {
            button = this.centerButton;
        }
        // getHeight later returns this value, so it reflects the button chosen on the last getText
        // call.
        this.contentHeight = button.capacity();
        return button;
    }

    @Override
    public void hasLinkedChildren() {}

    @Override
    public void isBordered() {}

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean getX() {
        return true;
    }

    @Override
    public float getWidth() {
        return 1.0f;
    }
    
    @Override
    public String toString() {
        return "CLASS{13}";
    }
}
