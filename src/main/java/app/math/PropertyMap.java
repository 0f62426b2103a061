package app.math;

import app.android.FormatElement;
import app.context.Connection;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.scene.Widget;
import app.view.chart.TextLabel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Values for the numbered slots of a template (a chat line: name, text, time ...), data of STATE_TEMP_CMD.
 * On the wire: compact count, then compact slot number and object for each.
 */
public class PropertyMap implements Persistable
{
	private final Hashtable values = new Hashtable();
	private boolean enabled;

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/** @return the widget for a slot: the value itself, or a text in the slot's style; null if the slot has none */
	public Widget getTemplate(int slot, FormatElement style)
	{
		Object v = values.get(new Integer(slot));
		if (v == null || v instanceof Widget)
			return (Widget) v;
		return new TextLabel(v.toString(), style);
	}

	@Override
	public void readFrom(RecordReader reader) throws IOException
	{
		values.clear();
		for (int n = reader.readCompactInt(); n > 0; n--)
		{
			int slot = reader.readCompactInt();
			Persistable v = ObjectCodec.read(reader);
			if (v != null)
				values.put(new Integer(slot), v);
		}
	}

	@Override
	public void writeTo(RecordWriter writer) throws IOException
	{
		writer.writeCompactInt(values.size());
		for (Enumeration e = values.keys(); e.hasMoreElements();)
		{
			Integer slot = (Integer) e.nextElement();
			writer.writeCompactInt(slot.intValue());
			ObjectCodec.write(writer, (Persistable) values.get(slot));
		}
	}

	/** @return a copy of the object, made by writing it and reading it back */
	public static Persistable deepCopy(Persistable p) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		RecordWriter w = new RecordWriter(body, Connection.getMaxVersion());
		ObjectCodec.write(w, p);
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(w.toBytes());
		all.write(body.toByteArray());
		RecordReader r = new RecordReader(new ByteArrayInputStream(all.toByteArray()), w.version);
		r.readDefinitions();
		return ObjectCodec.read(r);
	}
}
