package app.ui.panel;

import static app.event.Commands.encodeName;
import static app.game.Session.page;
import static app.game.Session.screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.DocumentPage;
import app.event.Commands;
import app.game.Session;
import app.math.ItemList;
import app.math.Node2;
import app.message.value.StringField;
import app.message.value.IntField;
import app.serial.Layout;
import app.style.DefaultStyleSheet;
import effects.CompositeEffect;
import effects.Effect;
import effects.NamedEffect;

/** The window, on the screens and messages the game server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class WindowPanelTest {

	private Session session;

	@Before
	public void start() throws Exception {
		session = new Session();
	}

	/** @return a window named name, showing the server's page of that name */
	private WindowPanel window(String name, String markup) throws Exception {
		session.file(name, markup);
		WindowPanel w = new WindowPanel(name);
		w.targetType = encodeName(name);
		return w;
	}

	private void tap(int x, int y, String sent) throws Exception {
		session.device.tap(x, y);
		assertTrue(session.device.until(() -> session.received(sent)));
	}

	@Test
	public void theFramePaintsAroundTheContentWhichTheInsetsMove() throws Exception {
		session.push(window("plain", "{s.plain.tap(1);}Tap{;}"));
		int plain = session.settled();
		session.image("frame.png");
		WindowPanel framed = window("framed", "{s.framed.tap(1);}Tap{;}");
		framed.normalImage = new Layout(new NamedEffect("!frame.png"), 20, 30, 20, 30);
		session.push(framed);

		// the frame is a quad more than the window with no frame art
		assertEquals(plain + 2, session.settled());
		// the page's padding is 4 left and 1 top, within the insets
		tap(20 + 4 + 1, 30 + 1 + 2, "framed tap 1");
	}

	@Test
	public void aWindowOpensAndClosesWithItsTransition() throws Exception {
		session.push(page("base", ""));
		int base = session.settled();
		session.push(page("top", "Two words"));
		WindowPanel top = (WindowPanel) screens().get(1);
		session.device.frames(1);
		assertTrue(top.getWidth() < 1);
		assertTrue(session.device.until(() -> top.getX()));
		assertEquals(1, top.getWidth(), 0);
		int shown = session.settled();

		session.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.CLOSE_CMD, null), () -> screens().size() == 1);

		// still painted while it closes, then gone
		assertEquals(shown, session.frame());
		assertTrue(session.device.until(() -> top.isClipped()));
		assertEquals(base, session.settled());
	}

	@Test
	public void aSetDirLinkShowsAnotherPageInTheWindow() throws Exception {
		session.file("next", "{s.next.seen(1);}Seen{;}");
		session.push(window("start", "{g.win.setdir('next');}Next{;}"));
		session.settled();

		tap(5, 3, "files getfil !next");
		session.settled();

		tap(5, 3, "next seen 1");
	}

	@Test
	public void valueSetsTheWindowsPageByNameOrAsAPage() throws Exception {
		session.file("named", "{s.named.seen(1);}Seen{;}");
		session.file("win", "");
		session.push(new WindowPanel("win"));
		session.settled();

		session.server.send(new Node2(Commands.THIS_CMD, Commands.VALUE_CMD, new StringField("named")));
		assertTrue(session.device.until(() -> session.received("files getfil !named")));
		session.settled();
		tap(5, 3, "named seen 1");

		session.server.send(new Node2(Commands.THIS_CMD, Commands.VALUE_CMD, page("sent", "{s.sent.seen(1);}Seen{;}")));
		assertTrue(session.device.until(() -> screens().get(0).getState() == encodeName("sent")));
		session.settled();
		tap(5, 3, "sent seen 1");
	}

	@Test
	public void theLoadingScreenShowsUntilThePagesImagesAndStyleSheetArrive() throws Exception {
		// the server has the images of the window's frame and of the style sheets
		for (Effect e : new Effect[] { ((CompositeEffect) new WindowPanel().normalImage.primary).first,
				((CompositeEffect) new WindowPanel().normalImage.primary).second }) {
			session.image(((NamedEffect) e).name.substring(1));
		}
		DefaultStyleSheet style = new DefaultStyleSheet();
		for (int i = 0; i < 75; i++) {
			if (style.get(i) instanceof NamedEffect) {
				session.image(((NamedEffect) style.get(i)).name.substring(1));
			}
		}
		session.image("level.png");
		WindowPanel window = window("level", "");
		// a style sheet the client lacks
		window.styleId = 41;
		session.push(window);
		DocumentPage loading = page("level", "Two words");
		loading.setAnimating(true);
		session.server.send(new Node2(encodeName("level"), Commands.VALUE_CMD, loading));
		ItemList images = new ItemList();
		images.add(new StringField("!level.png"));
		session.server.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.ADD_LINE_CMD, images));
		assertTrue(session.device.until(() -> session.received("files getfil !level.png")));
		// the splash and the spinner, and the window waits
		int waiting = session.frame();
		session.device.frames(10);
		assertEquals(waiting, session.frame());
		assertFalse(((WindowPanel) screens().get(0)).isEnabled());

		ItemList add = new ItemList();
		add.add(new IntField(41));
		add.add(style);
		session.server.send(new Node2(encodeName("style"), encodeName("add"), add));

		assertTrue(session.device.until(() -> ((WindowPanel) screens().get(0)).isEnabled()));
		// the page: a quad a word
		assertEquals(2 * 2, session.settled());
		assertTrue(waiting > 2 * 2);
	}
}
