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
	}
}
