package start.browser.gameTWWK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import Platform.cache.DataStore;
import app.context.Connection;
import app.game.GameMain;
import app.math.ItemList;
import host.Device;
import host.GameServer;

/** A host that goes away, through the launcher (a class of its own: the game keeps its hosts for the process). */
@RunWith(RobolectricTestRunner.class)
public class HostFailoverTest {

	@Test
	public void aDroppedHostMovesTheClientOnToTheNextAndTheStoredOrderFollows() throws Exception {
		InetSocketAddress any = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
		GameServer a = new GameServer(any, null, null), b = new GameServer(any, null, null);
		Device device = new Device();
		device.hosts(a.host(), b.host());
		assertTrue(device.until(() -> a.clients.size() == 1 && GameMain.instance.connection.isReady()));

		a.close();

		assertTrue(device.until(() -> b.clients.size() == 1 && GameMain.instance.connection.isReady()));
		// the host that answered first, the others after it in their order, the dropped one last
		ItemList order = (ItemList) new DataStore("CONN1A", Connection.getMaxVersion()).load("GG");
		assertEquals(Arrays.asList(b.host(), "socket://127.0.0.1:7000", a.host()),
				Arrays.asList(order.getStringAt(0), order.getStringAt(1), order.getStringAt(2)));

		// the player's refresh while the client waits on a host that has gone: neither waits on the other
		b.close();
		assertTrue(device.until(() -> !GameMain.instance.connection.isReady()));
		assertTrue(refreshed());
		// the client tries its hosts again, the one gone first
		device.frames(1);
		Thread.sleep(100);
		assertTrue(refreshed());
	}

	/** The player's refresh, which runs in a thread of its own (DelayedRefresh); @return whether it is through */
	private static boolean refreshed() throws InterruptedException {
		Thread refresh = new Thread(GameMain.instance::disconnect);
		refresh.start();
		refresh.join(5000);
		return !refresh.isAlive();
	}
}
