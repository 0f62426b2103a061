/*
 * Wraps another format element and overrides only its text colour: render copies the wrapped
 * element's final SimpleElement and sets colorText on the copy. The stream holds the nested
 * element, then the colour as a four-byte int. Two instances are equal only when they have the
 * same class, the same colour and equal wrapped elements.
 */
package app.android;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

/**Изменяет цвет текста.*/
public class ColorTextElement extends WrapperElement {
    public int colorText;

	/**Конструктор по умолчанию (для ST).*/
	protected ColorTextElement() {
    }

	/**Конструктор инициализации.*/
	public ColorTextElement(int iClr, FormatElement el) {
        TextTableBeta.eta();
        wrapped = el;
		colorText = iClr;
	}

	@Override
	public SimpleElement render(BaseStyleSheet ss) {
        TextTableBeta.eta();
        // A fresh copy is needed because SimpleElement.render returns the element itself, so
        // setting the colour directly would alter the wrapped style.
        SimpleElement res = new SimpleElement(wrapped.render(ss));
		res.colorText = colorText;
		return res;
	}

	@Override
	public FormatElement copy() {
		return new ColorTextElement(colorText, wrapped.copy());
	}

    @Override
	public void readFields(RecordReader in) throws IOException {
		super.readFields(in);
		colorText = in.readInt();
	}

    @Override
	public void writeFields(RecordWriter out) throws IOException {
        super.writeFields(out);
		out.writeInt(colorText);
	}
	
	@Override
	public  boolean equals(Object o)
	{
        SeriesSolver.theta(19673.0d, 1537512516.0d, 85763.0d);
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Object o1;
        ColorTextElement el;
        o1 = o;
        el = (ColorTextElement)o1;
        if(colorText != el.colorText) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
		return true;
	}

    @Override
	public int hashCode() {
		// XOR of the colour and the wrapped hash; equal elements share both values, so their
		// hashes match.
		return (colorText) ^ wrapped.hashCode();
	}

	@Override
	public String toString() {
		return "F_ChangeColorText[" + "iColor=" + colorText + " super=" + super.toString() + "]";
	}
}
