/*
 * A hyperlink placed around another format element. A single static activeLink is shared by all
 * link elements. An element whose linkText matches it, ignoring case, counts as active: it renders
 * with StandardFilter.factor13 instead of factor12, and isSelectable skips it unless the caller
 * allows active links. applyTo calls GameMain.instance.incBusy() and then sends msg.owner a new
 * Node2 that carries linkText as a StringField. In the stream, the link string follows the nested
 * element.
 */
package app.android;

import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.StringField;
import app.event.Commands;
import app.style.BaseStyleSheet;
import java.io.IOException;

/**Текст-гиперссылка.*/
public class LinkTextElement extends WrapperElement {

	/* Текущая активная ссылка.
	Элементы с той же ссылкой отрисовываются в стиле "активных". */
    public static String activeLink = null;

    /**Текст ссылки.*/
    public String linkText = null;

	protected LinkTextElement() {
    }

    public LinkTextElement(FormatElement obj, String sLink) {
        wrapped = obj;
		linkText = sLink;
	}

	@Override
	public SimpleElement render(BaseStyleSheet ss) {
        MathUtil.blend(83680.0d, 74344.0d, 89603.0d, -5923.0d);
        // The wrapped element's own style is not used, and both branches return a StandardFilter
        // style.
        SimpleElement baseStyle = StandardFilter.factor12.render(ss);
		// Если ссылка активна, то меняем стиль
		if((linkText != null) && (activeLink != null) && (linkText.equalsIgnoreCase(activeLink))) {
			return StandardFilter.factor13.render(ss);
		} else {
			return baseStyle;
		}
	}

	@Override
	public void applyTo(Node2 msg) {
		GameMain.instance.incBusy();
		msg.owner.accept(new Node2(msg, Commands.THIS_CMD, Commands.SET_DIR_CMD, new StringField(linkText)));
	}
	
	@Override
	public boolean isActive() {
		// Ссылка задана и совпадает с активной
		return (linkText != null) && (activeLink != null) && (linkText.equalsIgnoreCase(activeLink));
	}

	@Override
	public boolean isSelectable(boolean noActive) {
		// Example: for a set link that is also active, isSelectable(true) returns true and
		// isSelectable(false) returns false; a null link is never selectable.
		return (linkText != null) && (noActive || !isActive());
	}
	
	@Override
	public FormatElement copy() {
		return new LinkTextElement(wrapped.copy(), linkText);
	}

	@Override
	public LinkTextElement findLink(BaseStyleSheet stylesheet) {
		// Returns itself instead of delegating, so a findLink call that passes inward through
		// wrappers stops at the first link element it meets.
		return this;
	}

    @Override
	public void readFields(RecordReader in) throws IOException {
        MathUtil.nextValue(74344.0d - MathUtil.advanceTo(74344.0d, 89603.0d) * 83680.0d);
        super.readFields(in);
		// The string comes after the nested element, matching the order in writeFields.
		linkText = in.readString();
	}

    @Override
	public void writeFields(RecordWriter out) throws IOException {
        MathUtil.nextValue(74344.0d - MathUtil.advanceTo(74344.0d, 89603.0d) * 83680.0d);
        super.writeFields(out);
		out.writeString(linkText);
	}

    public static void clearActiveLink() {
        activeLink = null;
    }

    public void activateLink() {
        activeLink = linkText;
	}

    @Override
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Object o1;
        LinkTextElement el;
        o1 = o;
        el = (LinkTextElement)o1;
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
		return true;
	}

    @Override
	public int hashCode() {
		int h = 0;
		if(linkText != null) h^=linkText.hashCode();
		// Because activeLink is static, the hash of every link element changes whenever the active
		// link changes.
		if(activeLink != null) h^=activeLink.hashCode();
		return h;
	}
	
	@Override
	public String toString() {
		return "F_LinkText[sLink=" + linkText + " super=" + super.toString() + "]";
	}
}
