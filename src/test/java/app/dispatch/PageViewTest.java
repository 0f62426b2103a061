package app.dispatch;

import static app.event.Commands.encodeName;
import static app.game.Session.page;
import static app.game.Session.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.event.Commands;
import app.game.GameMain;
import app.game.Session;
import app.math.Node2;
import app.message.value.StringField;

/** Pages, on the screens and messages the game server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

	private Session session;

	@Before
	public void start() throws Exception {
		session = new Session();
	}

	private PageView view(int screen, int child) {
		return (PageView) shown(screen).children.get(child);
	}

	private long requests(String name) {
		return Session.server.received.stream().filter(n -> n.data instanceof StringField && ((StringField) n.data).value.equals(name)).count();
	}

	@Test
	public void aPageLoadsByNameFromTheServerWithTheBusyIconThenFromTheCache() throws Exception {
		session.image("pic.png");
		session.push(page("waits", ""));
		session.settled();
		session.server.send(new Node2(encodeName("waits"), Commands.ADD_CMD, new StringField("{~(40;30)pic.png}")));
		int drawn;
		do {
			drawn = session.frame();
		} while (shown(0).children.isEmpty());

		// the busy icon in the given size while the server is asked
		assertEquals(2, drawn);
		assertEquals(40, view(0, 0).width3);
		session.settled();
		// the image, in its size
		assertEquals(16, view(0, 0).width3);

		session.push(page("again", "{pic.png}"));
		session.device.frames(1);

		assertEquals(16, view(1, 0).width3);
		assertEquals(1, requests("!pic.png"));
	}

	@Test
	public void reloadGivesThePageViewANewNameOrANewPage() throws Exception {
		session.file("fresh", "{s.fresh.seen(1);}Seen{;}");
		session.push(page("news", "Old news"));
		session.settled();

		session.server.send(new Node2(encodeName("news"), Commands.RELOAD_CMD, page("today", "Today's news")));
		assertTrue(session.device.until(() -> shown(0).targetType == encodeName("today")));
		// asked for by name, the page waits for the server, which the busy count tells
		session.server.send(new Node2(encodeName("today"), Commands.RELOAD_CMD, new StringField("fresh")));
		assertTrue(session.device.until(() -> GameMain.instance.isBusy()));
		assertTrue(session.device.until(() -> session.received("files getfil !fresh")));
		session.settled();
		session.device.tap(5, 3);
		assertTrue(session.device.until(() -> session.received("fresh seen 1")));
	}

	@Test
	public void anOwnerCallPageAsksTheServer() throws Exception {
		session.push(page("shop", "{@shop.list(3,4)} {@shop.item(5)}"));
		session.device.frames(1);

		assertTrue(session.device.until(() -> session.received("shop list 3,4") && session.received("shop item 5")));
	}

	@Test
	public void anHtmlAssetGivesThePageItsTitleAndSize() throws Exception {
		session.push(page("help", "{!about.html}"));
		session.settled();

		DocumentPage about = (DocumentPage) view(0, 0).getContent();
		assertEquals("About", about.title);
		// the whole height of the window
		assertEquals(GameMain.instance.screenHeight, view(0, 0).height3 + 1 + 3);
	}
}
