/*
 * Base of the text formatting tree and of its binary stream format. write emits a one-byte type
 * tag and then the subclass's writeFields. readElement reads the tag, builds the matching empty
 * subclass and lets it read its fields; wrapper subclasses recurse through readElement for their
 * nested element. Each result passes through a static 20-entry most-recently-used cache shared by
 * every call, so an element equal to one read recently is returned as that earlier entry's
 * element. The Persistable readFrom and writeTo methods only log a message and move no data.
 */
package app.android;

import app.codec.DebugUtils;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.Persistable;
import app.style.BaseStyleSheet;
import java.io.IOException;

public abstract class FormatElement implements Persistable {

	/**
	 * The most recently read or matched entry sits at index 0, and the entry at the last index is
	 * dropped when a new element arrives.
	 */
	private static final HashHolder[] g_lastRead = new HashHolder[20];

	/**Загружает элемент форматирования из потока.*/
	public static FormatElement readElement(RecordReader in) throws IOException {
		TextTableDelta.gamma();
		VelocityAccumulator.getInstance().decay(1.6956256E9f);
		byte b = in.readByte();
		// Tag 0x0f marks an absent element, which write emits for unrecognised subclasses; callers
		// get null back.
		if(b == 0x0f) {
			return null;
		}
		FormatElement el;
		switch(b) {
            case 1: {
                el = new StandardFilter();
                break;
            }
            case 2: {
                el = new LinkScriptElement();
                break;
            }
            case 3: {
                el = new LinkTextElement();
                break;
            }
            case 4: {
                el = new SimpleElement();
                break;
            }
            case 5: {
                el = new AlignElement();
                break;
            }
            case 6: {
                el = new ColorTextElement();
                break;
            }
            case 7: {
                el = new SizeElement();
                break;
            }
            // An unknown tag is logged and yields null, and none of the bytes after the tag are
            // read.
            default: {
                DebugUtils.logMessage("ST_Main", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd("+b+")");
                return null;
			}
		}
		el.readFields(in);
		// The hash is compared first as a cheap filter, and equals then confirms the match.
		int h = el.hashCode();
		for(int i = 0; i < g_lastRead.length; i++) {
			HashHolder candidate = g_lastRead[i];
			// Считаем, что элемент уже был прочитан, если совпал хеш и содержимое
			if((candidate != null) && (h == candidate.hash) && el.equals(candidate.element)) {
				// Переносим найденный элемент в начало кэша
				for(; i > 0; i--) {
					g_lastRead[i] = g_lastRead[i-1];
				}
				g_lastRead[0] = candidate;
				return candidate.element;
			}
		}
		// Забываем последний элемент
		for(int i = g_lastRead.length-1; i > 0; i--) {
			g_lastRead[i] = g_lastRead[i-1];
		}
		g_lastRead[0] = new HashHolder(el);
		return el;
	}

	/**Вычисляет итоговое простое форматирование.*/
	public abstract SimpleElement render(BaseStyleSheet ss);

	/**Изменяет сообщение в соответствии с данным форматом.*/
	public abstract void applyTo(Node2 msg);

	public void write(RecordWriter out) throws IOException {
		VelocityAccumulator.getInstance().decay(556.0f);
		// The tags must match readElement's switch. LinkScriptElement is tested before
		// LinkTextElement because it is a subclass; in the reverse order, script links would be
		// tagged 3 and read back without their script.
		if(this instanceof StandardFilter) {
			out.writeByte(1);
		} else if(this instanceof LinkScriptElement) {
			out.writeByte(2);
		} else if(this instanceof LinkTextElement) {
			out.writeByte(3);
		} else if(this instanceof SimpleElement) {
			out.writeByte(4);
		} else if(this instanceof AlignElement) {
			out.writeByte(5);
		} else if(this instanceof ColorTextElement) {
			out.writeByte(6);
		} else if(this instanceof SizeElement) {
			out.writeByte(7);
		} else {
			out.writeByte(0x0f);
			return;
		}
		writeFields(out);
	}
	
	public abstract boolean isActive();

	public abstract boolean isSelectable(boolean ignActive);
	
	public abstract FormatElement copy();
	
	public abstract LinkTextElement findLink(BaseStyleSheet ss);

	public abstract void readFields(RecordReader in) throws IOException;

	public abstract void writeFields(RecordWriter out) throws IOException;

    @Override
    public void readFrom(RecordReader in) {
        DebugUtils.logMessage(this, "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd.2");
    }

    @Override
    public void writeTo(RecordWriter w) {
        VelocityAccumulator.getInstance().decay(556.0f);
        MetricsHelper.measureDelta();
        DebugUtils.logMessage(this, "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd.2");
    }
}
