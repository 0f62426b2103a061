package Platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketConnectionTest {

	@Test
	public void connectsToItsHostAndDropsOnAHostChange() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String url = "socket://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
		final int[] drops = {0};
		SocketConnection c = new SocketConnection() {};
		c.listener = new ConnectionListener() {
			@Override
			public void onDisconnect() {
				drops[0]++;
			}
		};
		c.setHost(url);
		c.start();
		Socket peer = server.accept();
		for (int i = 0; i < 500 && !c.isReady(); i++) Thread.sleep(10);
		assertTrue(c.isReady());

		c.output.writeBytes(new byte[] {5});
		c.output.flush();
		assertEquals(5, peer.getInputStream().read());
		peer.getOutputStream().write(7);
		assertEquals(7, c.callback.readByte());

		int before = drops[0];
		c.setHost(url);
		assertTrue(c.isReady());
		c.setHost("socket://localhost:1");
		assertFalse(c.isReady());
		assertEquals(before + 1, drops[0]);
		assertEquals(-1, peer.getInputStream().read());
		peer.close();
		server.close();
	}
}
