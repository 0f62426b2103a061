package app.scene;

import app.codec.BaseValue;
import app.android.FormatElement;
import app.android.LinkTextElement;
import shapes.contract.ExtraTypedPersistable;
import app.contract.ShapeLocator;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.IntPair;
import app.math.Node2;
import app.math.Persistable;
import app.message.value.BooleanField;

import java.io.IOException;

public abstract class Widget extends BaseValue implements Persistable, ShapeLocator, ExtraTypedPersistable, Listener {

    public int left = 0;
    public int top2 = 0;
    public FormatElement host;

    public Widget(FormatElement host) {
        super();
        this.host = host;
    }

    /**
     * Ширина в пикселях данного виджета.
     *
     * @return  ширина
     */
    @Override
    public int size() {
        return 0;
    }

    /**
     * Располагает дочерний объект относительно центра родительского.
     *
     * @param objChild  дочерний объект
     * @param objParent родительский виджет
     */
    protected void centerOn(Node2 objChild, Widget objParent) {
        CountedMath.blend(77567.0, 5.42080903E08, 86770.0);

        objChild.value = new IntPair(objChild.getWidth() + objParent.getCenterX(), objChild.getHeight() + objParent.getCenterY());
    }

    public int distanceTo(int px, int py) {
        int dx = 0, dy = 0;
        if (px < left) //слева
        {
            dx = left - px;
        } else if (px > left + size()) //справа
        {
            dx = px - (left + size());
        } //в центр по x ничего не добавляем
        if (py < top2) //сверху
        {
            dy = top2 - py;
        } else if (py > top2 + capacity()) //снизу
        {
            dy = py - (top2 + capacity());
        } //в центр по y ничего не добавляем
        return dx + dy;
    }

    public int distanceToRect(int tLeft, int tTop, int tRight, int tBottom) {
        int dx = 0, dy = 0;
        if (tRight < left) //слева
        {
            dx = left - tRight;
        } else if (tLeft > left + size()) //справа
        {
            dx = tLeft - (left + size());
        } //в центр по x ничего не добавляем
        if (tBottom < top2) //сверху
        {
            dy = top2 - tBottom;
        } else if (tTop > top2 + capacity()) //снизу
        {
            dy = tTop - (top2 + capacity());
        } //в центр по y ничего не добавляем
        return dx + dy;
    }

    @Override
    public void accept(Node2 msg) {
        if (msg.kind == Commands.MOUSE_ON_CMD) {
            //применить ссылку если есть
            LinkTextElement field = host.findLink(msg.layer.styleSheet);
            if (field != null) {
                field.activateLink();
            }
        } else if (msg.kind == Commands.MOUSE_MOVING_CMD
                && msg.data instanceof BooleanField) {
            if (host != null) {
                if (host.isSelectable(((BooleanField) msg.data).value)) {
                    msg.value = Commands.LEVEL_TWO;
                }
            }
        } else if (msg.kind == Commands.MOUSE_CLICK_CMD && host.isActive()) {
            host.applyTo(msg);
        }
    }

    @Override
    public int capacity() {
return 0;
    }


    @Override
    public void readFrom(RecordReader input) throws IOException {
    }


    /**
     * Записать состояние в поток
     *
     * @param output - поток куда записывается
     */
    @Override
    public void writeTo(RecordWriter output) throws IOException {
    }

    public boolean containsPoint(int x, int y) {
      return (x >= this.left)
                && (x <= this.left + size())
                && (y >= this.top2)
                && (y <= this.top2 + capacity());
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop2(int top) {
        this.top2 = top;
    }

    public void setWidth2(int width) {
    }

    public void setHeight2(int height) {
    }

    public int getLeft() {
        return left;
    }

    public int getTop2() {
        return top2;
    }

    public int getRight() {
        return left + size();
    }

    public int getBottom() {
        return top2 + capacity();
    }

    public int getCenterX() {
        return left + size() / 2;
    }

    public int getCenterY() {
        return top2 + capacity() / 2;
    }
}
