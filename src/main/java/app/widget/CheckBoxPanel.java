/*
 * A checkbox built on ChatPanel: clicks flip checked, value and default commands set or report it,
 * and paint draws the state. Layout raises the height to boxSize and centres the inherited content
 * with verticalPadding. When the unchecked icon resolves to the named style image, the box is
 * drawn from style images sized to boxSize with the label indented. Serialization appends checked
 * after ChatPanel's fields.
 */
package app.widget;

import Platform.canvas.SampledImage;
import app.android.FormatElement;
import app.android.SimpleElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.Placement;
import app.message.value.BooleanField;
import app.store.RecordCache;
import effects.Effect;
import effects.NamedEffect;
import effects.Opcode;

import java.io.IOException;

public class CheckBoxPanel extends ChatPanel implements Listener {
    public boolean checked=false;
    /**
     * Half of the height added during layout; every event is shifted down by it so the content
     * stays centred.
     */
    int verticalPadding =0;
    SimpleElement labelFont=new SimpleElement("georgia.ttf",false,true,false,false,4135182,(byte)0,(byte)0);
    public CheckBoxPanel() {
        this(StandardFilter.factor63);
    }

    public CheckBoxPanel(FormatElement format) {
        super(format);
        this.defaultStyle =labelFont;
        this.scriptEnabled = true;
        defaultStyle = StandardFilter.factor56;
        this.setX(17+5);

        this.backgroundImage =this.normalBackground = Opcode.opcode24;
        pressedBackground = Opcode.opcode25;
        activeBackground = Opcode.opcode26;
        checkedIcon = Opcode.opcode27;
        uncheckedIcon = Opcode.opcode28;
    }

    protected Effect checkedIcon;
    protected Effect uncheckedIcon;
    /**
     * 11% of the smaller screen side, truncated: a 1080×1920 screen gives 118.
     */
    public static int boxSize() {
        return (int)(Math.min(GameMain.instance.screenWidth,GameMain.instance.screenHeight)*.11f);
    }
    /**
     * True only when uncheckedIcon is an Opcode whose texture entry is a NamedEffect with that
     * exact name; h.layer must be set.
     */
    private boolean usesCheckStyle(Node2 h) {
        MathUtils.mixValues(19924.0, 95872.0, 20198.0, -274.0);
        if (!(uncheckedIcon instanceof Opcode)) return false;
        Effect pic=h.layer.graphics.texture.getImage(((Opcode)uncheckedIcon).code);
        return ((pic instanceof NamedEffect)?("!Style/CheckBox/a5.png".equals(((NamedEffect)pic).name)):false);
    }
    
    public void accept(Node2 h) {
        // A BooleanField in data sets the state; any other data leaves it unchanged. The reply
        // always carries the current value.
        if ((h.code ==targetType || h.code ==Commands.THIS_CMD) && (h.kind==(Commands.VALUE_CMD) || h.kind==Commands.DEFAULT_CMD)) {
            if (h.data instanceof BooleanField) checked=((BooleanField)h.data).value;
            h.value =new BooleanField(checked);
            }
        // Toggled before super.accept, so ChatPanel's handling and the paint below already see the
        // new state.
        if (h.kind ==Commands.MOUSE_CLICK_CMD) checked=!checked;
        h.setPosition(0,verticalPadding);
        // The finally block removes the padding shift even if super throws.
        try {super.accept(h);} finally {h.setPosition(0,-verticalPadding);}
        if (h.kind ==(Commands.ALL_CMD)) {
            // Indents the label by 1.2 box widths and lays it out again so the new x takes effect.
            if (usesCheckStyle(h)) { this.setX((int)(1.2f*boxSize()));super.accept(h);}
            // For example, with boxSize 118 and height 80, the padding becomes 19 and the height
            // 118.
            if (this.height3<boxSize()) {verticalPadding=(boxSize()-this.height3)>>1;this.height3=boxSize();}
            }
        if (h.kind ==(Commands.PAINT_CMD)) {
            if (!usesCheckStyle(h)) {
                // In the plain style only the checked state draws an icon, in an 18-wide strip;
                // unchecked shows just the background.
                if (checked) h.layer.graphics.drawElementAt(checkedIcon,new Placement(left,top2,18,height3+1));
                }
            else {
                String name=checked?"!Style/CheckBox/a4.png":"!Style/CheckBox/a5.png";
                SampledImage c=RecordCache.instance.getImage(name,false);
                int sz=boxSize();
                // The style image for either state is drawn square at boxSize and centred
                // vertically.
                h.layer.graphics.drawText(name,c,left,top2+(height3-sz)/2,sz,sz);
            }
            }
        }
    public void readFrom(RecordReader data) throws IOException {
        super.readFrom(data);
        // checked follows ChatPanel's fields, matching the order in writeTo.
        this.checked=data.readBoolean();
        applyEffect(4135182);
    }
    public void writeTo(RecordWriter data) throws IOException {
        MathUtils.stepValue(95872.0, 20198.0);
        super.writeTo(data);
        data.writeBoolean(this.checked);
    }

    public String toString() {
        return "CLASS{58}";
    }
}
