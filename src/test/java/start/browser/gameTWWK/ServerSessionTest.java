package start.browser.gameTWWK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.GameMain;
import app.game.Session;
import app.store.RecordCache;
import host.Device;
import host.GameServer;

/** The client's session with the game server stand-in, through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ServerSessionTest {

	private static GameServer server;
	private Session session;
	private Device device;

	/** The game, connected to the stand-in (the stored host order names it), with no screen. */
	@Before
	public void connect() throws Exception {
		session = new Session();
		device = session.device;
		server = Session.server;
	}

	/** Pushes a screen onto an empty stack; @return the triangles of a frame once it is shown and drawn whole */
	private int shown(String name, String markup) throws Exception {
		GameMain.instance.sceneRouter.clear();
		server.push(name, markup);
		assertTrue(device.until(() -> GameMain.instance.sceneRouter.isEnabled() == 1));
		int[] last = { -1 };
		assertTrue(device.until(() -> last[0] == (last[0] = session.frame())));
		return last[0];
	}

	@Test
	public void aPushedScreenIsOnTheStackAndPaintsItsPage() throws Exception {
		int blank = shown("blank", "");
		int page = shown("news", "Three short words");

		assertEquals(Arrays.asList("WindowPanel news"), device.screens());
		// a quad a word
		assertEquals(blank + 3 * 2, page);
	}

	@Test
	public void aTapOnALinkSendsItsMessageToTheServer() throws Exception {
		shown("shop", "{s.shop.buy(7);}Buy{;}");

		// the word sits inside the page's padding (4 left, 1 top)
		device.tap(5, 3);

		assertTrue(device.until(() -> session.received("shop buy 7")));
	}

	@Test
	public void aPageImageMissingFromTheAssetsIsAskedForAndShownOnceServed() throws Exception {
		int refused = shown("none", "Castle:\n{!nothing.png}");
		// asked for, and no more waited for once the server has none
		assertTrue(device.until(() -> session.received("files getfil !nothing.png") && RecordCache.instance.pendingCount() == 0));

		session.image("castle.png");
		shown("castle", "Castle:\n{!castle.png}");

		assertTrue(device.until(() -> session.received("files getfil !castle.png")));
		assertTrue(device.until(() -> session.frame() == refused + 2));
	}

	@Test
	public void aFrameForAStreamTheClientLacksDropsTheConnectionAndTheClientConnectsAgain() throws Exception {
		int connections = server.clients.size();
		Socket client = server.clients.get(connections - 1);

		// GameMain's streams are 0 and 1
		server.sendRaw(new byte[] { 5, -127, 0 });

		assertTrue(device.until(() -> client.isClosed() && server.clients.size() == connections + 1));
		assertFalse(GameMain.instance.isBusy());
	}
}
