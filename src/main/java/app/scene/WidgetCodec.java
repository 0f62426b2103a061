package app.scene;

import app.codec.DebugUtils;
import app.android.FormatElement;
import app.io.RecordReader;
import app.io.RecordWriter;
import java.io.IOException;
import app.view.chart.ClockView;
import app.view.chart.EmptyView;
import app.view.chart.ProgressBar;
import app.view.chart.TextLabel;
import app.view.chart.TitledLabel;
import app.view.chart.ValueBox;
import app.dispatch.ArrayOperator;
import app.dispatch.Container;
import app.dispatch.EventSlot;
import app.dispatch.HorizontalScroller;
import app.dispatch.IconLabel;
import app.dispatch.LambdaOperator;
import app.dispatch.RecordListWidget;
import app.dispatch.PageView;
import app.dispatch.ReturnValueOperator;
import app.dispatch.ScrollPane;
import app.dispatch.ToggleView;
import app.dispatch.VerticalScroller;
import app.ui.stats.FrameTimeGraph;
import app.ui.stats.MemoryGraph;
import app.widget.ChatPanel;
import app.widget.ChatToolbar;
import app.widget.ChatWindow;
import app.widget.CheckBoxPanel;
import app.widget.ComboBox;
import app.widget.ComboPopup;
import app.widget.EditField;
import app.widget.SliderWidget;
import app.widget.Spinner;
import app.widget.TextWidget;
import start.MainActivity;

public class WidgetCodec {

    private static byte typeIdOf(Widget widget) {

        DecayingValue.getInstance().decay(-4.8438154E08F);
        if (widget == null) {
            return -1;
        }
        if (widget instanceof TextLabel) {  //1
            return 1;
        }
        if (widget instanceof ProgressBar) {  //2
            return 2;
        }
        if (widget instanceof EmptyView) {  //3
            return 3;
        }
        if (widget instanceof ValueBox) {  //20
            return 20;
        }
        if (widget instanceof ClockView) {  //23
            return 23;
        }
        if (widget instanceof TitledLabel) {  //34
            return 34;
        }
        if (widget instanceof SliderWidget) {  //29
            return 29;
        }
        if (widget instanceof CheckBoxPanel) {  //6
            return 6;
        }
        if (widget instanceof ChatToolbar) {  //33
            return 33;
        }
        if (widget instanceof ChatPanel) {  //7
            return 7;
        }
        if (widget instanceof ComboBox) {  //8
            return 8;
        }
        if (widget instanceof TextWidget) {  //9
            return 9;
        }
        if (MainActivity.getPlatformCallbacks().createSession(widget)) {  //10
            return 10;
        }
        if (widget instanceof Spinner) {  //22
            return 22;
        }
        if (widget instanceof app.widget.ProgressBar) {  //37
            return 37;
        }

        if (MainActivity.getPlatformCallbacks().loadEntry(widget)) {  //25
            return 25;
        }
        if (MainActivity.getPlatformCallbacks().createEntry(widget)) {  //26
            return 26;
        }
        if (widget instanceof ChatWindow) {  //31
            return 31;
        }
        if (widget instanceof EditField) {  //32
            return 32;
        }
        if (widget instanceof ToggleView) {  //28
            return 28;
        }
        if (widget instanceof ArrayOperator) {  //24
            return 24;
        }
        if (widget instanceof IconLabel) {  //21
            return 21;
        }
        if (widget instanceof Container) {  //11
            return 11;
        }
        if (widget instanceof ComboPopup) {  //19
            return 19;
        }
        if (widget instanceof ScrollPane) {  //12
            return 12;
        }
        if (widget instanceof LambdaOperator) {    //13
            return 13;
        }
        if (widget instanceof PageView) {    //5
            return 5;
        }
        if (widget instanceof ReturnValueOperator) {    //18
            return 18;
        }
        if (widget instanceof HorizontalScroller) {    //27
            return 27;
        }
        if (widget instanceof VerticalScroller) { //36
            return 36;
        }
        if (widget instanceof EventSlot) { //30
            return 30;
        }
        if (widget instanceof RecordListWidget) { //35
            return 35;
        }
        if (widget instanceof FrameTimeGraph) {
            return 14;
        }
        if (widget instanceof MemoryGraph) {
            return 16;
        }

        DebugUtils.logMessage("P_Number.class", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd (" + widget.getClass() + ")\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(" + widget + ")");
        return -2;
    }

    /**
     * Создать пустой виджет
     *
     * @param typeId - тип полученный из typeIdOf
     * @return - созданный объект
     */
    private static Widget createWidget(byte typeId, FormatElement host) {
        final Widget widget;
        switch (typeId) {
            case -1:
                return null;  //нулевой указатель
            case -2:  //при записи тип блока был неизвестен
                DebugUtils.logMessage("P_Number.class", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
                widget = new TextLabel("Error\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", host);
                break;
            case 0:
                DebugUtils.logMessage("P_Number.class", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
                widget = new TextLabel("Error000", host);
                break;
            case 1:
                widget = new TextLabel(host);
                break;
            case 2:
                widget = new ProgressBar(host);
                break;
            case 3:
                widget = new EmptyView(host);
                break;
            case 20:
                widget = new ValueBox(host);
                break;
            case 23:
                widget = new ClockView(host);
                break;
            case 34:
                widget = new TitledLabel(host);
                break;
            case 29:
                widget = new SliderWidget(host);
                break;
            case 6:
                widget = new CheckBoxPanel(host);
                break;
            case 33:
                widget = new ChatToolbar(host);
                break;
            case 7:
                widget = new ChatPanel(host);
                break;
            case 8:
                widget = new ComboBox(host);
                break;
            case 9:
                widget = new TextWidget(host);
                break;
            case 10:
                widget = MainActivity.getPlatformCallbacks().createSession(host);
                break;
            case 22:
                widget = new Spinner(host);
                break;
            case 37:
                widget = new app.widget.ProgressBar(host);
                break;
            case 25:
                widget = MainActivity.getPlatformCallbacks().loadEntry(host);
                break;
            case 26:
                widget = MainActivity.getPlatformCallbacks().createEntry(host);
                break;
            case 31:
                widget = new ChatWindow(host);
                break;
            case 32:
                widget = new EditField(host);
                break;
            case 28:
                widget = new ToggleView(host);
                break;
            case 24:
                widget = new ArrayOperator(host);
                break;
            case 21:
                widget = new IconLabel(host);
                break;
            case 11:
                widget = new Container(host);
                break;
            case 19:
                widget = new ComboPopup(host);
                break;
            case 12:
                widget = new ScrollPane(host);
                break;
            case 13:
                widget = new LambdaOperator(host);
                break;
            case 5:
                widget = new PageView(host);
                break;
            case 18:
                widget = new ReturnValueOperator(host);
                break;
            case 27:
                widget = new HorizontalScroller(host);
                break;
            case 36:
                widget = new VerticalScroller(host);
                break;
            case 30:
                widget = new EventSlot(host);
                break;
            case 35:
                widget = new RecordListWidget(host);
                break;
            case 14:
                widget = new FrameTimeGraph(host);
                break;
            case 16:
                widget = new MemoryGraph(host);
                break;
            default:

                DebugUtils.logMessage("P_Number.class", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd("
                        + typeId + ")");
                widget = new TextLabel("Error\ufffd\ufffd\ufffd" + typeId, host);
                break;
        }
        return widget;
    }

    /**
     * Читаем из потока
     *
     * @return - созданный объект
     */
    public static Widget readWidget(RecordReader objects, FormatElement host) {

        DecayingValue.getInstance().decay(4.8438886E08F);
        Widget widget = null;
        try {
            byte typeId = objects.readByte();
            widget = createWidget(typeId, host);
            if (widget != null) {
                widget.readFrom(objects);
            }
        } catch (Exception ex) {
            DebugUtils.logErrorWithMessage("P_Number.class", ex, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd.");
        }//try
        return widget;
    }

    /**
     * Пишем в поток
     */
    public static void writeWidget(RecordWriter objects, Widget widget) throws IOException {
        try {
            byte typeId = typeIdOf(widget);
            objects.writeByte((int) typeId);
            if (typeId > (byte) 0 && widget != null) {
                widget.writeTo(objects);
            }
        } catch (Exception ex) {
            DebugUtils.logErrorWithMessage("P_Number.class", ex, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.");
            throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
        }
    }

    public static Widget readWidgetOrPlaceholder(RecordReader objects, FormatElement host) {
        Widget layer = WidgetCodec.readWidget(objects, host);
        if (layer == null) {  //Должно быть пустое место вместо слоя
            layer = new TextLabel("NULL");

        } //if widget==null
        return layer;
    }

    @Override
    public String toString() {
        return "CLASS{56}";
    }
}
