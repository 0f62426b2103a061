package app.context;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import Platform.network.SocketConnection;
import app.io.CountingReader;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.StringField;

public class ConnectionTest {

	private final BlockingQueue<Integer> received = new ArrayBlockingQueue<Integer>(4);
	private ServerSocket server;
	private Socket peer;
	private DataInputStream fromClient;
	private OutputStream toClient;
	private SocketConnection transport;

	private class IntAdapter extends BaseAdapter {
		@Override
		protected void onFrame(byte[] data, RecordReader reader) throws IOException {
			received.add(reader.readInt());
		}
	}

	/** A connection with two streams whose server has sent its versions. */
	private Connection connect(IntAdapter a0, IntAdapter a1) throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		transport = new SocketConnection() {};
		transport.setHost("socket://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort());
		transport.start();
		peer = server.accept();
		fromClient = new DataInputStream(peer.getInputStream());
		toClient = peer.getOutputStream();
		toClient.write(new byte[] {56, 40});
		Connection c = new Connection(transport, new Adapter[] {a0, a1}, true);
		for (int i = 0; i < 500 && !c.isReady(); i++) {
			c.poll();
			Thread.sleep(10);
		}
		assertTrue(c.isReady());
		return c;
	}

	private static byte[] written(Node2 n) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		RecordWriter w = new RecordWriter(body, (byte) 56);
		n.writeTo(w);
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(w.toBytes());
		all.write(body.toByteArray());
		return all.toByteArray();
	}

	private byte[] frame(int index) throws IOException {
		assertEquals(index, fromClient.readByte());
		byte[] data = new byte[new CountingReader(fromClient).readCompactInt()];
		fromClient.readFully(data);
		return data;
	}

	@After
	public void close() throws IOException {
		if (peer != null) peer.close();
		if (server != null) server.close();
	}

	@Test
	public void framesGoBothWaysOnTheirStreams() throws Exception {
		IntAdapter a0 = new IntAdapter(), a1 = new IntAdapter();
		Connection c = connect(a0, a1);

		Node2 small = new Node2(5, 6, null);
		c.send(a1, small, true, true);
		byte[] f = frame(1);
		assertEquals(0, f[0]);
		assertArrayEquals(written(small), Arrays.copyOfRange(f, 1, f.length));

		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 40; i++) text.append("glbFrm ");
		Node2 big = new Node2(7, 8, new StringField(text.toString()));
		c.send(a0, big, false, true);
		c.poll();
		f = frame(0);
		assertEquals(1, f[0]);
		assertTrue(f.length < written(big).length);
		assertArrayEquals(written(big), LzCodec.decompress(Arrays.copyOfRange(f, 1, f.length)));

		// a keep-alive byte, then a frame for stream 1: flag, empty definitions, one int
		toClient.write(new byte[] {-1, 1, (byte) (11 - 128), 0, 0, 0, 0, 0, (byte) 0x80, (byte) 0x80, 0, 0, 0, 42});
		assertEquals(Integer.valueOf(42), received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void aFrameForNoStreamDropsTheConnectionAndPollReportsIt() throws Exception {
		Connection c = connect(new IntAdapter(), new IntAdapter());
		toClient.write(2);
		for (int i = 0; i < 500; i++) {
			try {
				c.poll();
			} catch (IOException e) {
				// the reader's FormatException, or the closed socket when the writer gets there first
				assertFalse(c.isConnected());
				assertFalse(c.isReady());
				return;
			}
			Thread.sleep(10);
		}
		fail("no error");
	}

	@Test
	public void aFrameOfNegativeLengthDropsTheConnectionAndPollReportsIt() throws Exception {
		Connection c = connect(new IntAdapter(), new IntAdapter());
		toClient.write(new byte[] {1, 0x7F, (byte) 0x80, 0, 0, 0});
		for (int i = 0; i < 500; i++) {
			try {
				c.poll();
			} catch (IOException e) {
				assertFalse(c.isConnected());
				return;
			}
			Thread.sleep(10);
		}
		fail("no error");
	}
}
