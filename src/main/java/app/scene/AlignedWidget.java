package app.scene;

import app.codec.DebugUtils;
import app.android.FormatElement;
import app.event.Commands;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.IntField;

import java.io.IOException;

public abstract class AlignedWidget extends Widget {

    public int width3 = 0;
    public int height3 = 0;

    /**
     * Выравнивание.
     * Если эта переменная положительная, то имеется ввиду процент.
     */
    protected int horizontalAlign = 0;
    /**
     * Выравнивание .
     * Если эта переменная положительная, то имеется ввиду процент.
     * Иначе, это абсолютный фиксированный размер в пикселях.
     */
    protected int verticalAlign = 0;


    public AlignedWidget(FormatElement host) {
        super(host);
    }

    public void resetHorizontalAlign() {
        ThemeLayout.computeLimit();
        horizontalAlign = 0;
    }

    public AlignedWidget stretchHorizontal() {
        ScrollMetric.getInstance().decay(-2.1045412E09F);
        horizontalAlign = 100;
        return this;
    }

    public void resetVerticalAlign() {
        verticalAlign = 0;
    }

    public void stretchVertical() {
        ScrollMetric.getInstance().decay(-2.1045412E09F);
        verticalAlign = 100;
    }

    public boolean isHorizontalDefault() {
        ScrollMetric.getInstance().decay(-2.1045412E09F);
        return horizontalAlign == 0;
    }

    public boolean isVerticalDefault() {
        return verticalAlign == 0;
    }

    @Override
    public int size() {
        return width3;
    }

    public int alignWidth(Node2 level, int paramValue) {
        if (level.layer != null) {
            if (horizontalAlign == 0) {
                return paramValue; //по умолчанию ничего не сжимаем
            }
            if (horizontalAlign > 0) {
                return paramValue * horizontalAlign / 100; //проценты от ширины
            }
            return -horizontalAlign; //абсолютное значение
        } else {
            DebugUtils.logMessage(this, "GetAlignmentW");
            return 0;
        }
    }

    public int alignHeight(Node2 level, int paramValue) {
        if (level.layer != null) {
            if (verticalAlign == 0) {
                return paramValue; //по умолчанию ничего не сжимаем
            }
            if (verticalAlign > 0) {
                return paramValue * verticalAlign / 100; //проценты от высоты
            }
            return -verticalAlign; //абсолютное значение
        } else {
            DebugUtils.logMessage(this, "GetAlignmentH");
            return 0;
        }
    }

    /**
     * Обработать команды установки выравнивания по горизонтали и вертикали
     *
     * @param msg - сообщение
     */
    @Override
    public void accept(Node2 msg) {

        ScrollMetric metricScroll = ScrollMetric.getInstance();
        metricScroll.decay(76169f);
        super.accept(msg);

        if (msg.code == Commands.THIS_CMD) {
            if (msg.kind == Commands.WIDTH_PERCENT_CMD
                    && msg.data instanceof IntField) {
                if (msg.data instanceof IntField) {
                    setHorizontalPercent((((IntField) msg.data).value));
                }
            } else if (msg.kind == Commands.HEIGHT_PERCENT_CMD
                    && msg.data instanceof IntField) {
                if (msg.data instanceof IntField) {
                    setVerticalPercent((((IntField) msg.data).value));
                }
            }
        }
    }

    @Override
    public int capacity() {
         return height3;
    }

    /**
     * Восстановить состояние из потока
     *
     * @param input - поток из которого восстанавливается
     */
    @Override
    public void readFrom(RecordReader input) throws IOException {
        super.readFrom(input);
        horizontalAlign = input.readCompactInt();
        verticalAlign = input.readCompactInt();
    }

    /**
     * Записать состояние в поток
     *
     * @param output - поток куда записывается
     */
    @Override
    public void writeTo(RecordWriter output) throws IOException {
        super.writeTo(output);
        output.writeCompactInt(horizontalAlign);
        output.writeCompactInt(verticalAlign);
    }

    /**
     * Вспомогательный метод расчёта ширины родительского объекта (обычно слоя).
     */
    public int getParentWidth(Node2 level) {
        if (level.layer != null) {
            int paramValue = level.layer.width;
            if (horizontalAlign == 0) {
                return paramValue; //по умолчанию ничего не сжимаем
            }
            if (horizontalAlign > 0) {
                return paramValue * horizontalAlign / 100; //проценты от ширины экрана
            }
            return -horizontalAlign; //абсолютное значение
        } else {
            DebugUtils.logMessage(this, "GetAlignmentW");
            return 0;
        }
    }

    /**
     * Вспомогательный метод расчёта высоты родительского объекта (обычно слоя).
     */
    public int getParentHeight(Node2 level) {
        if (level.layer != null) {
            int paramValue = level.layer.height;
            if (verticalAlign == 0) {
                return paramValue; //по умолчанию ничего не сжимаем
            }
            if (verticalAlign > 0) {
                return paramValue * verticalAlign / 100; //проценты от высоты экрана
            }
            return -verticalAlign; //абсолютное значение
        } else {
            DebugUtils.logMessage(this, "GetAlignmentH");
            return 0;
        }
    }

    /**
     * Установить ширину
     */
    @Override
    public void setWidth2(int width) {
        this.width3 = width;
    }

    /**
     * Установить высоту
     */
    @Override
    public void setHeight2(int height) {
        this.height3 = height;
    }

    /**
     * Применить горизонтальное выравнивание к заданной ширине
     *
     * @return новое значение ширины, либо старое если не выравнивания не нужно
     */
    public int applyHorizontalAlign(int width) {
        if (horizontalAlign == 0) {
            return width; //ничего не делаем
        } else if (horizontalAlign > 0) { //ориентируемся в процентах от ширины
            return width * horizontalAlign / 100;
        } else { //абстолютный размер фиксированный
            return -horizontalAlign;
        }
    }

    /**
     * Применить вертикальное выравнивание к заданной высоте
     *
     * @return новое значение высоты, либо старое если не выравнивания не нужно
     */
    public int applyVerticalAlign(int height) {
        if (verticalAlign == 0) {
            return height; //ничего не делаем
        } else if (verticalAlign > 0) { //ориентируемся в процентах от высоты
            return height * verticalAlign / 100;
        } else { //абстолютный размер фиксированный
            return -verticalAlign;
        }
    }

    public void setHorizontalPercent(int xiPercent) {
        if (xiPercent <= 0 || xiPercent > 100) {
            throw new IllegalArgumentException("0<xiPercent<=100 " + "xiPercent=" + xiPercent);
        }
        horizontalAlign = xiPercent;
    }

    public void setVerticalPercent(int xiPercent) {
        if (xiPercent <= 0 || xiPercent > 100) {
            throw new IllegalArgumentException("0<xiPercent<=100 " + "xiPercent=" + xiPercent);
        }
        verticalAlign = xiPercent;
    }

    public void setVerticalPixels(int xiPixel) {
        if (xiPixel <= 0) {
            throw new IllegalArgumentException("xiPixel>0 " + "xiPixel=" + xiPixel);
        }
        verticalAlign = -xiPixel;
    }
}
