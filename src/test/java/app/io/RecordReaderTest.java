package app.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class RecordReaderTest {

	@Test
	public void compactIntsReadBackAcrossTheirThreeSizes() throws IOException {
		int[] values = {0, 121, 249, 250, 0xFFFF, 0x10000, -1, Integer.MAX_VALUE};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		RecordWriter out = new RecordWriter(bytes, (byte) 56);
		for (int v : values) out.writeCompactInt(v);
		// the records' own reader, and the frame reader of the connection
		RecordReader in = new RecordReader(new ByteArrayInputStream(bytes.toByteArray()), (byte) 56);
		CountingReader frames = new CountingReader(new ByteArrayInputStream(bytes.toByteArray()));
		for (int v : values) {
			assertEquals(v, in.readCompactInt());
			assertEquals(v, frames.readCompactInt());
		}
	}
}
