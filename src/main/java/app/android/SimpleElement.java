/*
 * The flattened, final text and block style that every formatting tree resolves to: render returns
 * the element itself, and wrapper elements take a copy and change one field. It holds the font,
 * emphasis flags, size, alignment, colours, top and bottom values, scale, indents, and border and
 * shadow settings. The stream packs the four flags, size and alignment into one byte, then writes
 * the colours and the top and bottom bytes. Scale is added from stream version 39, and the indent
 * and border group from version 50. equals covers every style field, and hashCode uses the same
 * fields except fontName.
 */
package app.android;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.style.BaseStyleSheet;
import java.io.IOException;

/**Простое форматирование.*/
public class SimpleElement extends FormatElement {

    /**
     * Zeroes alignment, text colour and the four flags; every other field keeps its declared
     * default, for example bottom 1 and scale 1.
     */
    public SimpleElement() {
        align = 0;
        colorText = 0;
        underline = 0;
        italic = 0;
        bold = 0;
    }

    /**
     * Field-by-field copy that lets wrapper elements change one property without touching the
     * style they rendered from.
     */
    public SimpleElement(SimpleElement fe) {
        fontName = fe.fontName;
        bold = fe.bold;
        italic = fe.italic;
        underline = fe.underline;
        pad = fe.pad;
        colorText = fe.colorText;
        colorBackground = fe.colorBackground;
        align = fe.align;
        size = fe.size;
        scale = fe.scale;
        top = fe.top;
        bottom = fe.bottom;
        indentLeft = fe.indentLeft;
        indentRight = fe.indentRight;
        spacing = fe.spacing;
        borderStyle = fe.borderStyle;
        borderWidth = fe.borderWidth;
        borderColor = fe.borderColor;
        shadowColor = fe.shadowColor;
    }

    public SimpleElement(String sFontName, boolean iBold, boolean iItalic, boolean iUnderline, boolean iPad, int iColText, byte iAlign,
            byte iSize) {
        try {
            setFontName(sFontName);
            // Boolean arguments are stored as byte 1 or 0, the same encoding readFields produces.
            bold = iBold ? (byte)1 : (byte)0;
            italic = iItalic ? (byte)1 : (byte)0;
            underline = iUnderline ? (byte)1 : (byte)0;
            pad = iPad ? (byte)1 : (byte)0;
            colorText = iColText;
            align = iAlign;
            size = iSize;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public SimpleElement(String sFontName, boolean iBold, boolean iItalic, boolean iUnderline, boolean iPad, int iColText, byte iAlign,
            byte iSize, byte iTop, byte iBottom) {
        try {
            setFontName(sFontName);
            bold = iBold ? (byte)1 : (byte)0;
            italic = iItalic ? (byte)1 : (byte)0;
            underline = iUnderline ? (byte)1 : (byte)0;
            pad = iPad ? (byte)1 : (byte)0;
            colorText = iColText;
            align = iAlign;
            size = iSize;
            top = iTop;
            bottom = iBottom;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public SimpleElement(String sFontName, boolean iBold, boolean iItalic, boolean iUnderline, boolean iPad, int iColText, int iColBack,
            byte iAlign, byte iSize) {
        TimedSeries.compute(27404.0d);
        TimedSeries.compute(33406.0d);
        TimedSeries.sumRange(2336.0d, -6002.0d);
        try {
            setFontName(sFontName);
            bold = iBold ? (byte)1 : (byte)0;
            italic = iItalic ? (byte)1 : (byte)0;
            underline = iUnderline ? (byte)1 : (byte)0;
            pad = iPad ? (byte)1 : (byte)0;
            colorText = iColText;
            colorBackground = iColBack;
            align = iAlign;
            size = iSize;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * fontName keeps its declared default here.
	 */
	public SimpleElement(boolean iBold, boolean iItalic, boolean iUnderline, boolean iPad, int iColText, byte iAlign, byte iSize)
	{
		bold = iBold ? (byte)1 : (byte)0;
		italic = iItalic ? (byte)1 : (byte)0;
		underline = iUnderline ? (byte)1 : (byte)0;
		pad = iPad ? (byte)1 : (byte)0;
		colorText = iColText;
		align = iAlign;
		size = iSize;
	}

	public SimpleElement(boolean iBold, boolean iItalic, boolean iUnderline, boolean iPad, int iColText, int iColBack, byte iAlign, byte iSize, byte iTop, byte iBottom) {
		bold = iBold ? (byte)1 : (byte)0;
		italic = iItalic ? (byte)1 : (byte)0;
		underline = iUnderline ? (byte)1 : (byte)0;
		pad = iPad ? (byte)1 : (byte)0;
		colorText = iColText;
		colorBackground = iColBack;
		align = iAlign;
		size = iSize;
		top = iTop;
		bottom = iBottom;
	}

	/**Простое форматирование уже является итоговым.*/
	@Override
	public SimpleElement render(BaseStyleSheet ss) {
		// Returning this means callers share the element, so wrappers copy it before changing any
		// field.
		return this;
	}

	@Override
	public void applyTo(Node2 msg) {
	}

	/**
	 * Only assigns the field; no lookup or validation takes place.
	 */
	public void setFontName(String name) {
        try {
            fontName = name;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isSelectable(boolean ignActive) {
        return false;
    }
	
	@Override
	public FormatElement copy() {
		// The ten-argument constructor covers the flags, colours, alignment, size, top and bottom;
		// the remaining fields, fontName included, are copied after it.
		SimpleElement res = new SimpleElement(
            bold != 0, italic != 0, underline != 0, pad != 0,
            colorText, colorBackground, align, size, top, bottom);
		res.scale = scale;
        res.fontName = fontName;
		res.indentLeft = indentLeft;
		res.indentRight = indentRight;
		res.spacing = spacing;
        res.borderStyle = borderStyle;
        res.borderWidth = borderWidth;
        res.borderColor = borderColor;
        res.shadowColor = shadowColor;
		return res;
	}
	
	@Override
	public LinkTextElement findLink(BaseStyleSheet ss) {
		return null;
	}

    @Override
	public void readFields(RecordReader in) throws IOException {
        // Flags byte layout: bit 0 bold, bit 1 italic, bit 2 underline, bit 3 pad, bits 4–5 size,
        // bits 6–7 align. The & 3 masks make sign extension of a negative byte harmless; for
        // example, 0x95 (-107) gives size 1 and align 2, with bold and underline set.
        byte flags = in.readByte();
		bold = ((flags & 1) > 0) ? (byte)1 : (byte)0;
		italic = ((flags & 2) > 0) ? (byte)1 : (byte)0;
		underline = ((flags & 4) > 0) ? (byte)1 : (byte)0;
		pad = ((flags & 8) > 0) ? (byte)1 : (byte)0;
        size = (byte)((flags >>> 4) & 3);
        align = (byte)((flags >>> 6) & 3);
		colorText = in.readInt();
		colorBackground = in.readInt();
		top = in.readByte();
		bottom = in.readByte();
		// Older streams stop here, and fields they lack keep the values this instance already
		// holds, which are the declared defaults for a fresh instance.
		if(in.version >= 39) scale = in.readFloat();
        if(in.version >= 50) {
            indentLeft = in.readByte();
            indentRight = in.readByte();
            spacing = in.readInt();
            borderStyle = StyleKind.read(in);
            borderWidth = in.readByte();
            borderColor = in.readInt();
            shadowColor = in.readInt();
        }
        // The font name is not stored in the stream, so every element read this way gets this
        // font.
        fontName = "georgia.ttf";
	}

    @Override
	public void writeFields(RecordWriter out) throws IOException {
        TextTableZeta.nu(TextTableZeta.y);
		byte flags = (bold > 0) ? (byte)1 : (byte)0;
		if(italic > 0) flags|= 2;
		if(underline > 0) flags|= 4;
		if(pad > 0) flags|= 8;
        // Size and align must each be 0–3 to round-trip: a size above 3 sets align bits, and align
        // bits above bit 1 fall outside the byte.
        flags|=(size << 4);
        flags|=(align << 6);
		// The write order must match readFields exactly, including the version checks.
		out.writeByte(flags);
		out.writeInt(colorText);
		out.writeInt(colorBackground);
		out.writeByte(top);
		out.writeByte(bottom);
		if(out.version >= 39) out.writeFloat(scale);
        if(out.version >= 50) {
            out.writeByte(indentLeft);
            out.writeByte(indentRight);
            out.writeInt(spacing);
            // borderStyle must be non-null here; on reading, StyleKind.read restores it.
            borderStyle.write(out);
            out.writeByte(borderWidth);
            out.writeInt(borderColor);
            out.writeInt(shadowColor);
        }
	}

	public String getFontName() {
        try {
            if(fontName != null) {
				return fontName;
			}
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Returns null only when fontName has been set to null.
        return null;
	}

	@Override
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The class must match exactly, so an instance of a subclass never equals a plain
        // SimpleElement.
        if (getClass() != o.getClass()) {
            return false;
        }
        Object o1;
        SimpleElement el;
        o1 = o;
        el = (SimpleElement)o1;
        if(fontName == null ? el.fontName != null : !fontName.equals(el.fontName)) {
            return false;
        }
        if(size != el.size) {
            return false;
        }
        if(colorText != el.colorText) {
            return false;
        }
        if(colorBackground != el.colorBackground) {
            return false;
        }
        if(align != el.align) {
            return false;
        }
        if(bold != el.bold) {
            return false;
        }
        if(italic != el.italic) {
            return false;
        }
        if(underline != el.underline) {
            return false;
        }
        if(pad != el.pad) {
            return false;
        }
        if(top != el.top) {
            return false;
        }
        if(bottom != el.bottom) {
            return false;
        }
        if(scale != el.scale) {
            return false;
        }
        if(indentLeft != el.indentLeft) {
            return false;
        }
        if(indentRight != el.indentRight) {
            return false;
        }
        if(spacing != el.spacing) {
            return false;
        }
        if(borderStyle != el.borderStyle) {
            return false;
        }
        if(borderWidth != el.borderWidth) {
            return false;
        }
        if(borderColor != el.borderColor) {
            return false;
        }
		return shadowColor == el.shadowColor;
	}
	
	@Override
	public int hashCode() {
		// Uses the same flag bits as writeFields, then XORs in the packed top, bottom, align and
		// size with the remaining numeric fields; scale 1.0, for example, contributes 1000000.
		// fontName is left out, which still gives equal elements equal hashes.
		int flags = (bold > 0) ? (byte)1 : (byte)0;
		if(italic > 0) flags|= 2;
		if(underline > 0) flags|= 4;
		if(pad > 0) flags|= 8;
        return 0^
			flags ^
			((top << 24) | (bottom << 16) | (align <<  7) | (size  << 4)) ^
			colorText ^ colorBackground ^ ((int)(scale * 1000000)) ^
            indentLeft ^ indentRight ^ spacing ^ borderStyle.ordinal() ^
            borderWidth ^ borderColor ^ shadowColor;
	}
	
	@Override
	public String toString() {
		// Shows only the flags, size, colours, alignment, top and bottom; font, scale, indents and
		// border settings are omitted.
		String result = "F_Simple[";
		if(bold != 0) result+="B";
		if(italic != 0) result+="I";
		if(underline != 0) result+="U";
		if(pad != 0) result+="P";
		result+=" Size="+size;
		result+=" ColorText="+colorText;
		result+=" ColorBackground="+colorBackground;
		result+=" Align="+align;
		result+=" Top="+top;
		result+=" Bottom="+bottom;
        return result+"]";
	}

    /** Наименование шрифта. **/
    public String fontName = "georgia.ttf";
    /** Параметры текста **/
    public byte size;
    public byte align;
    public int colorText;
    /**
     * These defaults apply to every new instance and remain in place for stream versions that do
     * not carry the field.
     */
    public int colorBackground = 1;
    public byte bold = 0;
    public byte italic = 0;
    public byte underline = 0;
    public byte pad = 0;
	/** Параметры блока **/
	public byte top = 0;
    public byte bottom = 1;
    public float scale = 1.0f;
	public byte indentLeft = 0;
    public byte indentRight = 0;
    public int spacing = 1;
    /**
     * Must stay non-null, because writeFields and hashCode call methods on it.
     */
    public StyleKind borderStyle = StyleKind.NULL;
    public byte borderWidth = 5;
    public int borderColor = 1;
    public int shadowColor = 1;
}
