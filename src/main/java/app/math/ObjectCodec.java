/*
 * Turns Persistable objects into a type byte followed by their body, and rebuilds them from that
 * form. On write, encode picks group and id through instanceof chains. On read, decode splits the
 * byte and a create method builds an empty instance that readFrom then fills. Each id chain must
 * stay in step with its create switch, because the byte is the only type information stored.
 * Effects and FormatElements skip the empty-instance path on both sides. write and read add null
 * as a 0 byte; writePrefixed and readPrefixed do not.
 */
package app.math;

import Platform.canvas.SampledImage;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.codec.DebugUtils;
import app.codec.MathConstants;
import app.net.map.Scene;
import app.net.map.Tile;
import app.style.DefaultStyleSheet;
import effects.Effect;
import app.message.value.BaseField;
import app.message.value.BooleanField;
import app.message.value.ByteField;
import app.message.value.DoubleField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.ShortField;
import app.message.value.StringField;
import app.signal.Call;
import app.signal.Choice;
import app.signal.Dispatch;
import app.signal.Guard;
import app.signal.Marker;
import app.signal.Repeat;
import app.signal.Table;
import app.expr.ops.AddAssignExpr;
import app.expr.ops.AddExpr;
import app.expr.ops.AssignOp;
import app.expr.ops.BinaryExpr;
import app.expr.ops.BitwiseAndExpr;
import app.expr.ops.DivideAssignOp;
import app.expr.ops.DivideOperation;
import app.expr.ops.EqualOp;
import app.expr.ops.GreaterEqualOp;
import app.expr.ops.GreaterThan;
import app.expr.ops.LessOrEqual;
import app.expr.ops.LessThan;
import app.expr.ops.LogicalAndExpr;
import app.expr.ops.LogicalOrOp;
import app.expr.ops.ModuloOp;
import app.expr.ops.MultiplyAssignOp;
import app.expr.ops.MultiplyOp;
import app.expr.ops.NotEqualOp;
import app.expr.ops.OrOperation;
import app.expr.ops.RemainderOp;
import app.expr.ops.ShiftLeftOp;
import app.expr.ops.ShiftRightOp;
import app.expr.ops.Subtract;
import app.expr.ops.SubtractOp;
import app.expr.ops.UnsignedShiftRight;
import app.expr.ops.XorOperation;
import app.io.FormatException;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.scene.Widget;
import app.dispatch.ArrayOperator;
import app.dispatch.Container;
import app.dispatch.DocumentPage;
import app.dispatch.IconLabel;
import app.dispatch.LambdaOperator;
import app.dispatch.PageView;
import app.dispatch.ReturnValueOperator;
import app.dispatch.ScrollPane;
import app.dispatch.ThreeColumnPanel;
import app.widget.ChatPanel;
import app.widget.CheckBoxPanel;
import app.widget.ComboBox;
import app.widget.ComboPopup;
import app.widget.Spinner;
import app.widget.TextWidget;
import app.ui.stats.FrameTimeGraph;
import app.ui.stats.MemoryGraph;
import app.view.chart.ClockView;
import app.view.chart.EmptyView;
import app.view.chart.ProgressBar;
import app.view.chart.TextLabel;
import app.view.chart.ValueBox;
import app.ui.panel.ActionMenu;
import app.ui.panel.BaseContainer;
import app.ui.panel.WindowPanel;
import app.ui.panel2.AnimatedPanel;
import app.ui.panel2.FlagPanel;
import app.ui.panel2.TabPanel;

import java.io.IOException;

import start.MainActivity;

/**
 * Writes and reads every object that travels: one type byte (0 = null; group in the low 3 bits: 1 value,
 * 2 operator, 3 widget, 7 other; the id in the others), then the object's own form.
 */
public abstract class ObjectCodec {

    // the low 3 bits select the group, the remaining bits the type id inside it
    public static Persistable decode(int newOperatorID) throws FormatException {
        // A signed byte arrives negative, and masking restores 0..255. For example, −89 becomes
        // 167: group 7, id 20, DefaultStyleSheet.
        if (newOperatorID<0) newOperatorID=(newOperatorID&0xff);
        int gr=(newOperatorID&0x07);
        switch (gr) {
            // Groups 0, 4, 5 and 6 have no decoder. A 0 byte reaching here throws, and
            // readPrefixed does not screen it out.
            default: throw new FormatException("NewOperatorID="+(newOperatorID>>>3)+" gr="+gr);
            // For a byte-sized input the id left after the shift is 0..31.
            case 7: return createSignal(newOperatorID>>>3);
            case 2: return createOperator(newOperatorID>>>3);
            case 1: return createField(newOperatorID>>>3);
            case 3: return createWidget(newOperatorID>>>3);
        }
    }

    /**
     * Ids 1..8 must match the cases of createField, since only the number is stored.
     */
    private static int fieldTypeId(BaseField fieldValue) throws FormatException {
        if (fieldValue instanceof IntField) return 1;
        else if (fieldValue instanceof ByteField) return 2;
        else if (fieldValue instanceof ShortField) return 3;
        else if (fieldValue instanceof LongField) return 4;
        else if (fieldValue instanceof FloatField) return 5;
        else if (fieldValue instanceof BooleanField) return 6;
        else if (fieldValue instanceof StringField) return 7;
        else if (fieldValue instanceof DoubleField) return 8;
        else {
            // Any other BaseField subclass cannot be encoded.
            throw new FormatException("SimpleData Type=" + DebugUtils.describe(fieldValue));
        }
    }

    /**
     * Returns a fresh empty field, which readBody then fills through readFrom.
     */
    private static BaseField createField(int fieldID) throws FormatException {
        switch (fieldID) {
            case 1:
                return new IntField();
            case 2:
                return new ByteField();
            case 3:
                return new ShortField();
            case 4:
                return new LongField();
            case 5:
                return new FloatField();
            case 6:
                return new BooleanField();
            case 7:
                return new StringField();
            case 8:
                return new DoubleField();
            default:
                throw new FormatException("SimpleData ID=" + fieldID);
        }
    }

    /**
     * Unlike read, there is no 0 check, so the next byte must be a real tag. The cast is
     * unchecked, so a wrong T shows up as ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Persistable> T readPrefixed(RecordReader dataInput) throws IOException {
        MathConstants.adjustScale();
        int methodID = dataInput.readByte();
        return (T) readBody(methodID, dataInput);
    }

    // effects and text styles write their own subtype byte before their fields
    private static Persistable readBody(int type, RecordReader in) throws IOException {
        // Masks a negative signed byte to 0..255 before it is compared with the constants below.
        type &= 0xff;
        // << binds tighter than |, so this is 7 + 72 = 79 for Effect, and the next line is 87 for
        // FormatElement. Both read themselves, since createSignal has no case 9 or 10.
        if (type == (7 | 9 << 3)) return Effect.read(in);
        if (type == (7 | 10 << 3)) return FormatElement.readElement(in);
        // Builds the empty instance for the tag, then lets it read its own fields; the stream must
        // sit just after the tag.
        Persistable created = decode(type);
        created.readFrom(in);
        return created;
    }

    /** A file of the APK assets by its name ("!x.png"): an image, else a page. */
    public static Persistable createForName(String name) {
        // Lower-casing makes the extension test case-insensitive, so "!x.PNG" is an image. Any
        // other name, including one with no extension, gives a DocumentPage.
        String n = name.toLowerCase();
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) return new SampledImage();
        return new DocumentPage();
    }

    // group in the low 3 bits: 1 field, 2 operator, 3 widget, 7 other
    public static int encode(Persistable methodValue) throws FormatException {
        MathConstants.signedOffset(MathConstants.scale);
        // Starts at 7 so the fallback branch keeps group 7 in the low bits.
        byte gr = 7;
        // Each branch ORs the group with the id shifted past the low 3 bits, so ids must stay
        // within 0..31 to fit the byte.
        if (methodValue instanceof BaseField) gr = (byte) (1 | (fieldTypeId((BaseField) methodValue) << 3));
        else if (methodValue instanceof BinaryExpr) gr = (byte) (2 | (operatorTypeId((BinaryExpr) methodValue) << 3));
        else if (methodValue instanceof Widget) gr = (byte) (3 | (widgetTypeId((Widget) methodValue) << 3));
        else gr = (byte) ((gr & 0xff) | (elseTypeId(methodValue) << 3));
        // The byte is sign-extended on return. Scene (group 7, id 15) gives 127, but
        // DefaultStyleSheet (id 20) gives 167, stored in a byte as −89; decode masks such values
        // back.
        return gr;
    }

    /**
     * Writes the tag, then the body in the form readBody expects. Effect and FormatElement use
     * their own write, mirroring their own read; everything else uses writeTo. A null signal fails
     * in elseTypeId with FormatException, so use write for values that may be null.
     */
    public static void writePrefixed(RecordWriter dataOutputStream, Persistable signal) throws IOException {
        dataOutputStream.writeByte(encode(signal));
        if (signal instanceof Effect) ((Effect) signal).write(dataOutputStream);
        else if (signal instanceof FormatElement) ((FormatElement) signal).write(dataOutputStream);
        else signal.writeTo(dataOutputStream);
    }

    /** Reads an object or null; the caller's type is trusted. */
    @SuppressWarnings("unchecked")
    public static <T extends Persistable> T read(RecordReader dataInput) throws IOException {
        int typeByte = dataInput.readByte();
        // 0 stands for null, matching write. encode never yields 0 for an object, because every
        // group in the low bits is nonzero.
        if (typeByte == 0) return null;
        return (T) readBody(typeByte, dataInput);
    }

    public static void write(RecordWriter dataOutputStream, Persistable signal) throws IOException {
        if (signal == null) {
            // A null becomes the single byte 0 with no body.
            dataOutputStream.writeByte(0);
        } else {
            writePrefixed(dataOutputStream, signal);
        }
    }

    /**
     * Ids 1..25 must mirror createOperator. The first matching instanceof wins, so order decides
     * the id of any class passing more than one test.
     */
    private static int operatorTypeId(BinaryExpr operatorValue) throws FormatException {
        if (operatorValue instanceof AddExpr) return 1;
        else if (operatorValue instanceof Subtract) return 2;
        else if (operatorValue instanceof MultiplyOp) return 3;
        else if (operatorValue instanceof DivideOperation) return 4;
        else if (operatorValue instanceof ModuloOp) return 5;
        else if (operatorValue instanceof ShiftLeftOp) return 6;
        else if (operatorValue instanceof LessOrEqual) return 7;
        else if (operatorValue instanceof OrOperation) return 8;
        else if (operatorValue instanceof GreaterEqualOp) return 9;
        else if (operatorValue instanceof LogicalAndExpr) return 10;
        else if (operatorValue instanceof UnsignedShiftRight) return 11;
        else if (operatorValue instanceof AssignOp) return 12;
        else if (operatorValue instanceof LessThan) return 13;
        else if (operatorValue instanceof EqualOp) return 14;
        else if (operatorValue instanceof AddAssignExpr) return 15;
        else if (operatorValue instanceof SubtractOp) return 16;
        else if (operatorValue instanceof MultiplyAssignOp) return 17;
        else if (operatorValue instanceof DivideAssignOp) return 18;
        else if (operatorValue instanceof LogicalOrOp) return 19;
        else if (operatorValue instanceof GreaterThan) return 20;
        else if (operatorValue instanceof BitwiseAndExpr) return 21;
        else if (operatorValue instanceof XorOperation) return 22;
        else if (operatorValue instanceof RemainderOp) return 23;
        else if (operatorValue instanceof ShiftRightOp) return 24;
        else if (operatorValue instanceof NotEqualOp) return 25;
        else {
            throw new FormatException("Operator Type=" + DebugUtils.describe(operatorValue));
        }
    }

    private static BinaryExpr createOperator(int operatorID) throws FormatException {
        switch (operatorID) {
            // Id 0 and ids above 25 are rejected.
            default: throw new FormatException("Operator ID="+operatorID);
            case 1:return new AddExpr();
            case 2: return new Subtract();
            case 3: return new MultiplyOp();
            case 4: return new DivideOperation();
            case 5: return new ModuloOp();
            case 6: return new ShiftLeftOp();
            case 7: return new LessOrEqual();
            case 8: return new OrOperation();
            case 9: return new GreaterEqualOp();
            case 10: return new LogicalAndExpr();
            case 11: return new UnsignedShiftRight();
            case 12: return new AssignOp();
            case 13: return new LessThan();
            case 14: return new EqualOp();
            case 15: return new AddAssignExpr();
            case 16: return new SubtractOp();
            case 17: return new MultiplyAssignOp();
            case 18: return new DivideAssignOp();
            case 19: return new LogicalOrOp();
            case 20: return new GreaterThan();
            case 21: return new BitwiseAndExpr();
            case 22: return new XorOperation();
            case 23: return new RemainderOp();
            case 24: return new ShiftRightOp();
            case 25: return new NotEqualOp();
        }
    }

    private static Widget createWidget(int operatorID) throws FormatException {
        switch (operatorID) {
            // Ids 4, 15 and 17 have no widget and throw, as do 0 and values above 31.
            default: throw new FormatException("Operator ID="+operatorID);
            case 1:return new TextLabel();
            case 2: return new ProgressBar();
            case 3: return new EmptyView();
            case 5: return new PageView();
            case 6: return new CheckBoxPanel();
            case 7: return new ChatPanel();
            case 8: return new ComboBox();
            case 9: return new TextWidget();
            // Id 10 comes from the platform callbacks instead of being constructed here;
            // widgetTypeId asks the same callbacks to recognise it.
            case 10: return MainActivity.getPlatformCallbacks().createSession(StandardFilter.factor1);
            case 11: return new Container();
            case 12: return new ScrollPane();
            // LambdaOperator gets StandardFilter.factor1, the same value passed for the id-10
            // widget.
            case 13: return new LambdaOperator(StandardFilter.factor1);
            case 14: return new FrameTimeGraph();
            case 16: return new MemoryGraph();
            case 18: return new ReturnValueOperator();
            case 19: return new ComboPopup();
            case 20: return new ValueBox();
            case 21: return new IconLabel();
            case 22: return new Spinner();
            case 23: return new ClockView();
            case 24: return new ArrayOperator();
            case 25: return new DocumentPage();
            case 26: return new WindowPanel();
            case 27: return new ActionMenu();
            // The panel2 ProgressBar (28) is a different class from the chart ProgressBar (2).
            case 28: return new app.ui.panel2.ProgressBar();
            case 29: return new TabPanel();
            case 30: return new ThreeColumnPanel();
            case 31: return new AnimatedPanel();
        }
    }

    private static int widgetTypeId(Widget OperatorValue) throws FormatException {
        // BaseContainer subtypes are sorted out first, so these classes get their own ids before
        // the general chain. A container matching none of them falls through to that chain.
        if (OperatorValue instanceof BaseContainer) {

            if (OperatorValue instanceof WindowPanel) return 26;
            else if (OperatorValue instanceof ActionMenu) return 27;
            else if (OperatorValue instanceof FlagPanel) {
                if (OperatorValue instanceof app.ui.panel2.ProgressBar) return 28;
                else if (OperatorValue instanceof TabPanel) return 29;
                else if (OperatorValue instanceof AnimatedPanel) return 31;
            }

        }

        if (OperatorValue instanceof TextLabel) return 1;
        else if (OperatorValue instanceof ProgressBar) return 2;
        else if (OperatorValue instanceof EmptyView) return 3;
        else if (OperatorValue instanceof ValueBox) return 20;
        else if (OperatorValue instanceof ClockView) return 23;
        else if (OperatorValue instanceof CheckBoxPanel) return 6;
        else if (OperatorValue instanceof ChatPanel) return 7;
        else if (OperatorValue instanceof ComboBox) return 8;
        else if (OperatorValue instanceof TextWidget) return 9;
        else if (MainActivity.getPlatformCallbacks().createSession(OperatorValue)) return 10;
        else if (OperatorValue instanceof Spinner) return 22;
        else if (OperatorValue instanceof ArrayOperator) return 24;
        else if (OperatorValue instanceof IconLabel) return 21;
        else if (OperatorValue instanceof DocumentPage) return 25;
        else if (OperatorValue instanceof LambdaOperator) return 13;
        else if (OperatorValue instanceof Container) return 11;
        else if (OperatorValue instanceof ComboPopup) return 19;
        else if (OperatorValue instanceof ScrollPane) return 12;
        else if (OperatorValue instanceof PageView) return 5;
        else if (OperatorValue instanceof ThreeColumnPanel) return 30;
        else if (OperatorValue instanceof ReturnValueOperator) return 18;
        else if (OperatorValue instanceof FrameTimeGraph) return 14;
        else if (OperatorValue instanceof MemoryGraph) return 16;
        else {
            // Reached by any widget with no listed id, including a BaseContainer subtype that no
            // test matches.
            throw new FormatException("Operator Type=" + DebugUtils.describe(OperatorValue));
        }
    }

    private static int elseTypeId(Persistable methodValue) throws FormatException {
        // Ids must mirror createSignal, except 9 and 10, whose objects readBody reads back through
        // its own branches.
        if (methodValue instanceof Call) return 1;
        else if (methodValue instanceof ItemList) return 2;
        else if (methodValue instanceof Dispatch) return 3;
        else if (methodValue instanceof Table) return 4;
        else if (methodValue instanceof Marker) return 5;
        else if (methodValue instanceof Guard) return 6;
        else if (methodValue instanceof Repeat) return 7;
        else if (methodValue instanceof Choice) return 8;
        else if (methodValue instanceof Effect) return 9;
        else if (methodValue instanceof FormatElement) return 10;
        else if (methodValue instanceof SampledImage) return 11;
        else if (methodValue instanceof PropertyMap) return 12;
        else if (methodValue instanceof IntPair) return 13;
        else if (methodValue instanceof ByteBlob) return 14;
        else if (methodValue instanceof Scene) return 15;
        else if (methodValue instanceof Tile) return 16 + ((Tile) methodValue).type;
        else if (methodValue instanceof Envelope) return 19;
        else if (methodValue instanceof DefaultStyleSheet) return 20;
        else if (methodValue instanceof Node2) return 21;
        else {
            // encode lands here for null too, describing it as "[null]".
            throw new FormatException("Else Type=" + DebugUtils.describe(methodValue));
        }
    }

    private static Persistable createSignal(int methodID) throws FormatException {
        switch (methodID) {
            // Ids 0, 9, 10 and above 21 throw here; readBody catches 9 and 10 before they get this
            // far.
            default: throw new FormatException("Operator ID="+methodID);
            case 1:return new Call();
            case 2: return new ItemList();
            case 3: return new Dispatch();
            case 4: return new Table();
            case 5: return new Marker();
            case 6: return new Guard();
            case 7: return new Repeat();
            case 8: return new Choice();
            case 11: return new SampledImage();
            case 12: return new PropertyMap();
            case 13: return new IntPair();
            case 14: return new ByteBlob();
            case 15: return new Scene();
            // Rebuilds the tile type from the id, undoing elseTypeId; 18 becomes type 2.
            case 16: case 17: case 18: return new Tile((byte) (methodID - 16));
            case 19: return new Envelope();
            case 20: return new DefaultStyleSheet();
            case 21: return new Node2();
        }
    }

}
