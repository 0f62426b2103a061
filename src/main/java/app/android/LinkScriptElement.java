/*
 * A hyperlink whose activation runs a stored Step instead of the plain link behaviour: applyTo
 * hands the message to script. It keeps the link text and wrapped element handled by
 * LinkTextElement. In the stream it adds a Dispatch after them, so elements read back under tag 2
 * always hold a Dispatch script.
 */
package app.android;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.signal.Dispatch;
import app.signal.Step;
import java.io.IOException;

/**Ссылка на исполняемый сценарий.*/
public class LinkScriptElement extends LinkTextElement
{
	public Step script;
			
	LinkScriptElement() {
    }

	public LinkScriptElement(FormatElement obj, String iLinkText, Step iScript)
	{
		super(obj, iLinkText);
		script = iScript;
	}

	@Override
	public void applyTo(Node2 msg) {
		script.accept(msg);
	}
	
	@Override
	public FormatElement copy() {
		// The wrapped element is copied, but the original and the copy share the same script
		// object.
		return new LinkScriptElement(wrapped.copy(), linkText, script);
	}

    @Override
	public void readFields(RecordReader in) throws IOException {
		super.readFields(in);
		// After the link fields are read, a new Dispatch is created and filled from the stream.
		script = new Dispatch();
		((Dispatch)script).readFrom(in);
	}

    @Override
	public void writeFields(RecordWriter out) throws IOException
	{
		// The link fields are written first, matching readFields; the cast that follows requires
		// script to be a Dispatch, and any other Step type throws ClassCastException there.
		super.writeFields(out);
		((Dispatch)script).writeTo(out);
	}
	
	@Override
	public boolean equals(Object o)
	{
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Object o1;
        LinkScriptElement el;
        o1 = o;
        el = (LinkScriptElement)o1;
        if(linkText == null) {
            if(el.linkText != null) {
                return false;
            }
        } else if(!linkText.equals(el.linkText)) {
            return false;
        }
        if(activeLink == null) {
            if(activeLink != null) {
                return false;
            }
        } else if(!activeLink.equals(activeLink)) {
            return false;
        }
        if(script == null) {
            if(el.script != null) {
                return false;
            }
        } else if(!script.equals(el.script)) {
            return false;
        }
		return true;
	}

    @Override
	public int hashCode()
	{
			int h = super.hashCode();
			// A null script leaves the inherited link hash unchanged.
			return script != null ? h ^ script.hashCode() : h;
	}
	
	@Override
	public String toString() {
		return "F_LinkScript[sLink=" + linkText + " super=" + super.toString() + "]";
	}
}
