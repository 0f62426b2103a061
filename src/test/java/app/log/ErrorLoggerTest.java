package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorLoggerTest {

	private final File log = new File(LogFileReader.logPath);

	@Before
	public void noLog() {
		log.getParentFile().mkdirs();
		log.delete();
	}

	@Test
	public void entriesAddUpUntilTheLogIsReadAndDeleted() throws IOException {
		IOException first = new IOException("first");
		LogFileReader.logger.logException(first);
		LogFileReader.logger.logException(first);
		LogFileReader.logger.logMessageException("loading", new IllegalStateException("second"));
		LogFileReader.logger.logRaw("version 7");

		byte[] data = LogFileReader.readLogFile();
		assertFalse(log.exists());
		assertNull(LogFileReader.readLogFile());

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		String one = in.readUTF();
		assertTrue(one.contains("java.io.IOException") && one.contains("first"));
		assertEquals("R ", in.readUTF());
		String two = in.readUTF();
		assertTrue(two.contains("loading\n") && two.contains("second"));
		assertEquals("version 7", in.readUTF());
		assertEquals(0, in.available());
	}

	@Test
	public void aFullLogTakesNoMoreEntries() throws IOException {
		FileOutputStream out = new FileOutputStream(log);
		out.write(new byte[268435]);
		out.close();
		LogFileReader.logger.logRaw("lost");
		assertEquals(268435, log.length());
	}
}
