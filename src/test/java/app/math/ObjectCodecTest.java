package app.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;

import app.event.Commands;
import app.io.FormatException;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.message.value.IntField;
import app.message.value.StringField;
import app.signal.Call;

public class ObjectCodecTest {

	private static RecordReader reader(ByteArrayOutputStream bytes) {
		return new RecordReader(new ByteArrayInputStream(bytes.toByteArray()), (byte) 56);
	}

	@After
	public void noScreens() {
		Node2.focusedItem = null;
	}

	@Test
	public void everyValueTypeAndOperatorReadsBackAsTheTypeWritten() throws IOException {
		int types = 0;
		for (int type = 1; type < 256; type++) {
			if ((type & 7) != 1 && (type & 7) != 2) continue;
			Persistable created;
			try {
				created = ObjectCodec.decode(type);
			} catch (FormatException unused) {
				continue;
			}
			types++;
			assertEquals(type, ObjectCodec.encode(created) & 0xFF);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			RecordWriter out = new RecordWriter(bytes, (byte) 56);
			ObjectCodec.write(out, created);
			out.writeInt(12345);
			RecordReader in = reader(bytes);
			assertSame(created.getClass(), ObjectCodec.read(in).getClass());
			assertEquals(12345, in.readInt());
		}
		assertEquals(8 + 25, types);
	}

	@Test
	public void aMessageCarryingACallReadsBackAndTheCallReachesItsPort() throws IOException {
		int window = Commands.encodeName("glbFrm");
		Call call = new Call('g', window, Commands.CLOSE_CMD, new ItemList().add(new StringField("Замок")).add(new IntField(7)));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectCodec.write(new RecordWriter(bytes, (byte) 56), new Node2(Commands.THIS_CMD, Commands.RUN_CMD, call));

		Node2 message = ObjectCodec.read(reader(bytes));
		assertSame(Node2.class, message.getClass());
		assertEquals(Commands.THIS_CMD, message.code);
		assertEquals(Commands.RUN_CMD, message.kind);

		final Node2[] got = new Node2[1];
		Node2.focusedItem = n -> got[0] = n;
		((Call) message.data).accept(new Node2());
		assertEquals(window, got[0].code);
		assertEquals(Commands.CLOSE_CMD, got[0].kind);
		ItemList data = (ItemList) got[0].data;
		assertEquals("Замок", ((StringField) data.get(0)).value);
		assertEquals(7, ((IntField) data.get(1)).value);
	}
}
