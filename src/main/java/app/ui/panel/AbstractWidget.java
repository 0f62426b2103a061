/*
 * Base for aligned panel widgets that keeps a packed alignment/mode state, extra X/Y values, a
 * style id and a filled flag. On each event it applies the style texture to the layer painter and
 * passes the node to the superclass. It then handles ALIGN and LOSE_FOCUS commands aimed at this
 * widget's target type or at THIS. readFrom and writeTo store these fields after the superclass
 * data, in a layout chosen by the record version, so the two must change together.
 */
package app.ui.panel;

import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.StringField;
import app.scene.Widget;

import java.io.IOException;

public abstract class AbstractWidget extends BaseContainer
{
    public int layoutX = 0;
    /**
     * Mode defaults to 2. A LOSE_FOCUS command clamps it to 0..2, and for version 24 and later it
     * is stored in two bits of the packed byte.
     */
    public byte mode = 2;
    /**
     * Only the low 4 bits are used: bits 0-1 are horizontal (1 left, 2 right, 3 center) and bits
     * 2-3 are vertical (4 top, 8 bottom, 12 center).
     */
    public byte flags = 0;
    public int extraX = 0;
    public int extraY = 0;
    /**
     * contentHeight is set by subclasses; ActionMenu.getText stores the chosen button's capacity
     * here, and getHeight returns it.
     */
    protected int contentWidth = 0;
    protected int contentHeight = 0;
    public int styleId = 0;
    private boolean filled = true;

    @Override
    public void accept(Node2 n)
    {
        // Применяем стиль виджета к painter слоя
        if (n.layer != null)
        {
            // This runs for every event that carries a layer, before the superclass sees the node
            // and before any command filtering.
            n.layer.painter.setTexture(GameMain.instance.styleSheets.getInternal(this.styleId), this.styleId);
        }

        super.accept(n);

        // Commands are acted on only when addressed to this widget's target type or to the generic
        // THIS code.
        if (n.code == this.targetType || n.code == Commands.THIS_CMD)
        {
            if (n.kind == Commands.ALIGN_CMD)
            {
                if (n.data instanceof StringField)
                {
                    // The string must have at least two characters, since both charAt(0) and
                    // charAt(1) are read.
                    String alignStr = ((StringField)n.data).value;
                    // Flags are cleared first, so an unknown first character leaves the horizontal
                    // bits at 0. For example "RB" gives 2 | 8 = 10.
                    this.flags = 0;

                    // 1. Горизонтальное выравнивание (первый символ)
                    switch (alignStr.charAt(0)) {
                        case 'C':
                        // 3 | 2 is still 3, so center ends with both horizontal bits set.
                        case 'c': this.flags |= 3; this.flags |= 2; break;
                        case 'L':
                        case 'l': this.flags |= 1; break;
                        case 'R':
                        case 'r': this.flags |= 2; break;
                    }

                    // 2. Вертикальное выравнивание (второй символ); неизвестный символ прерывает разбор
                    switch (alignStr.charAt(1))
                    {
                        case 'T': // Top
                        case 't':
                            this.flags |= 4;
                            break;

                        case 'C': // Center
                        case 'c':
                            this.flags |= 12; // (4 | 8 = 12)
                            break;

                        case 'B': // Bottom
                        case 'b':
                            this.flags |= 8;
                            break;

                        default:
                            // The flags keep only what step 1 set; for example "Lx" leaves flags
                            // at 1.
                            return;
                    }
                }
            }
            else if (n.kind == Commands.LOSE_FOCUS_CMD && n.data instanceof ByteField)
            {
                this.mode = ((ByteField)n.data).value;

                // Clamping keeps the mode within the two bits that writeTo packs it into.
                if (this.mode < 0) this.mode = 0;
                if (this.mode > 2) this.mode = 2;
            }
        }
    }

    @Override
    public void readFrom(RecordReader input) throws IOException
    {
        super.readFrom(input);

        // From version 24 one byte holds flags in bits 0-3, mode in bits 4-5 and a style marker in
        // bit 6. For example 0x52 gives flags 2, mode 1 and a following style int.
        if (input.version >= 24)
        {
            byte b = input.readByte();
            this.flags = (byte)(b & 0xF);
            this.mode = (byte)((b >> 4) & 0x3);
            // The byte is signed and the shift is arithmetic, so only bytes with bit 6 set and bit
            // 7 clear give a positive value and read a style id. If no style id is read, styleId
            // keeps its current value.
            byte styleFlag = (byte)(b >> 6);

            if (styleFlag > 0)
            {
                this.styleId = input.readInt();
            }
        }
        else
        {
            // Older records hold flags as an int and mode as a byte, with no style id.
            this.flags = (byte)input.readInt();
            this.mode = input.readByte();
        }

        // The extra X/Y pair exists only from version 34; older records leave both fields at their
        // current values.
        if (input.version >= 34)
        {
            this.extraX = input.readInt();
            this.extraY = input.readInt();
        }

        // The filled flag exists only from version 48; otherwise it stays at its current value,
        // which is true by default.
        if (input.version >= 48)
        {
            this.filled = input.readBoolean();
        }
    }

    @Override
    public void writeTo(RecordWriter output) throws IOException
    {
        super.writeTo(output);

        if (output.version >= 24)
        {
            // A zero style id writes no int and leaves bit 6 clear, so readFrom reads the int only
            // when one was written.
            if (this.styleId != 0)
            {
                // The packing assumes mode is 0..2 and flags 0..15; larger values would spill into
                // the mode or marker bits.
                output.writeByte(0x40 | (this.mode << 4) | this.flags);
                output.writeInt(this.styleId);
            }
            else
            {
                output.writeByte((this.mode << 4) | this.flags);
            }
        }
        else
        {
            // This mirrors the pre-24 read order: flags as an int, then mode as a byte.
            output.writeInt(this.flags);
            output.writeByte(this.mode);
        }

        if (output.version >= 34)
        {
            output.writeInt(this.extraX);
            output.writeInt(this.extraY);
        }

        if (output.version >= 48)
        {
            output.writeBoolean(this.filled);
        }
    }

    public abstract Widget getPrimaryItem();
    public abstract Widget getText();
    public abstract void hasLinkedChildren();
    public abstract void isBordered();
    public abstract boolean isClipped();
    public abstract boolean getX();
    public abstract float getWidth();

    public int getTop() {
        return this.contentWidth;
    }

    public int getHeight() {
        Metrics.computeKeyLength();
        Metrics.computeOffset();
        return this.contentHeight;
    }

    /**
     * The result depends on the version the record was read from: below 48 it is whatever filled
     * already held.
     */
    public boolean getOffset() {
        Metrics.decayBase();
        return this.filled;
    }
}
