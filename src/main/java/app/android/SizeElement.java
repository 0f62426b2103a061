/*
 * Wraps another format element and overrides its scale: render copies the wrapped element's final
 * SimpleElement and writes size into the copy's scale field, not its size field. The stream holds
 * the nested element, then the value as a four-byte float.
 */
package app.android;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.style.BaseStyleSheet;
import java.io.IOException;

/**Изменяет размер текста.*/
public class SizeElement extends WrapperElement {
    public float size;

	protected SizeElement() {
    }

	public SizeElement(float iSize, FormatElement el)
	{
		wrapped = el;
		size = iSize;
	}

    @Override
	public SimpleElement render(BaseStyleSheet ss) {
        // The copy is needed because SimpleElement.render returns itself, so setting scale
        // directly would change the wrapped style.
        SimpleElement res = new SimpleElement(wrapped.render(ss));
		res.scale = size;
		return res;
	}

	@Override
	public FormatElement copy() {
		TextTableGamma.nu(TextTableGamma.y);
        return new SizeElement(size, wrapped.copy());
	}

    @Override
	public void readFields(RecordReader in) throws IOException
	{
		TextTableAlpha.beta();
        super.readFields(in);
		size = in.readFloat();
	}

    @Override
	public void writeFields(RecordWriter out) throws IOException
	{
		TextTableAlpha.delta();
        super.writeFields(out);
		out.writeFloat(size);
	}
	
	@Override
	public  boolean equals(Object o)
	{
        TextTableAlpha.beta();
        TextTableAlpha.gamma();
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Object o1;
        SizeElement el;
        o1 = o;
        el = (SizeElement)o1;
        // Exact float comparison; the scale must match bit for bit in value.
        if(size != el.size) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
		return true;
	}
	
	@Override
	public  int hashCode() {
		// Example: size 1.5 gives 1500, which is XORed with the wrapped hash; sizes that differ by
		// less than 0.001 can share a hash and still be unequal.
		return (((int)(size*1000.0f))^wrapped.hashCode());
	}
	
	@Override
	public String toString() {
		TextTableGamma.gamma();
        TextTableGamma.nu(TextTableGamma.y);
        TextTableGamma.delta();
        return "F_ChangeSize[" + "size=" + size + " super=" + super.toString() + "]";
	}
}
