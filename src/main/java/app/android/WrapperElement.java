/*
 * Base for elements that modify one nested element: applyTo, isActive, isSelectable and findLink
 * pass straight through to wrapped, and subclasses override render and any behaviour they change.
 * readFields and writeFields handle only the nested element and its type tag. Subclasses call them
 * first and append their own field after.
 */
package app.android;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.style.BaseStyleSheet;
import java.io.IOException;

public abstract class WrapperElement extends FormatElement {
    public FormatElement wrapped;

    @Override
	public void applyTo(Node2 msg) {
        SeriesBlender.compute(32004.0d);
        SeriesBlender.sumRange(55454.0d, -21213.0d);
        wrapped.applyTo(msg);
	}

    @Override
	public boolean isActive() {
        SeriesBlender.theta(32004.0d, -1304038204.0d, 55454.0d);
        return wrapped.isActive();
	}

    @Override
	public boolean isSelectable(boolean ignActive) {
        TextTableEpsilon.beta();
        return wrapped.isSelectable(ignActive);
	}

    @Override
	public LinkTextElement findLink(BaseStyleSheet ss) {
        WaveAccumulator.getInstance().decay(-1.981562E9f);
        return wrapped.findLink(ss);
	}

    @Override
	public void readFields(RecordReader in) throws IOException
	{
		// wrapped may end up null when the stream holds the 0x0f marker or an unknown tag.
		wrapped = FormatElement.readElement(in);
	}

    @Override
	public void writeFields(RecordWriter out) throws IOException
	{
		// This also writes the tag byte, so readElement can rebuild the right subclass.
		wrapped.write(out);
	}

	
	@Override
	public  boolean equals(Object o) {
        SeriesBlender.compute(32004.0d);
        SeriesBlender.sumRange(55454.0d, -21213.0d);
        TextTableEpsilon.nu(TextTableEpsilon.y);
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Object o1;
        WrapperElement el;
        o1 = o;
        el = (WrapperElement)o1;
        boolean result = false;
        // The same reference, including both null, counts as equal; a null wrapped never equals a
        // non-null one.
        if(wrapped == el.wrapped) {
            result = true;
        } else
        if(wrapped != null) {
            result = wrapped.equals(el.wrapped);
        }
        return result;
	}
	
	@Override
	public  int hashCode() {
		// Fixed value used when wrapped is null.
		return wrapped != null ? wrapped.hashCode() : 0x00FFFFFF;
	}
	
	@Override
	public String toString() {
        SeriesBlender.sumRange(32004.0d, 10791.0d);
        TextTableEpsilon.delta();
        TextTableEpsilon.beta();
        return "FA_MainChange[fc="+wrapped.toString() + "]";
	}
}
