package app.dispatch;

import static app.event.Commands.encodeName;
import static app.game.Session.page;
import static app.game.Session.screens;
import static app.game.Session.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.context.Connection;
import app.event.Commands;
import app.event.Listener;
import app.game.Session;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.math.PropertyMap;
import app.message.value.StringField;
import app.scene.Widget;
import app.view.chart.EmptyView;
import app.view.chart.TextLabel;
import app.view.chart.ValueBox;
import host.Device;

/** A container's page markup, on the screens and messages the game server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

	private Session session;

	@Before
	public void start() throws Exception {
		session = new Session();
	}

	/** @return the child of the top screen's page */
	private Widget child(int i) {
		return shown(screens().size() - 1).children.get(i);
	}

	/** @return the values of a template's slots as the server sends them: slot, value, ... */
	private static PropertyMap values(Object... slotValue) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		RecordWriter out = new RecordWriter(bytes, Connection.getMaxVersion());
		out.writeCompactInt(slotValue.length / 2);
		for (int i = 0; i < slotValue.length; i += 2) {
			out.writeCompactInt(encodeName((String) slotValue[i]));
			ObjectCodec.write(out, new StringField((String) slotValue[i + 1]));
		}
		PropertyMap map = new PropertyMap();
		map.readFrom(new RecordReader(new ByteArrayInputStream(bytes.toByteArray()), Connection.getMaxVersion()));
		return map;
	}

	@Test
	public void wordsFlowNewLinesBreakAndTabsLeaveAGap() throws Exception {
		session.push(page("text", "One two\nThree\tfour"));
		session.settled();

		assertEquals(6, shown(0).children.count());
		assertTrue(child(2) instanceof EmptyView && child(4) instanceof ValueBox);
		Widget one = child(0), two = child(1), three = child(3), tab = child(4), four = child(5);
		assertEquals(one.top2, two.top2);
		assertTrue(two.left > one.getRight());
		assertTrue(three.top2 >= one.getBottom());
		assertEquals(0, three.left);
		assertTrue(tab.size() > 0 && four.left > three.getRight() + tab.size());
		assertEquals("four", ((TextLabel) four).isEnabled());
	}

	@Test
	public void slotsShowPagesAndTheServersValues() throws Exception {
		session.image("pic.png");
		session.push(page("slots", "{pic.png}{~(40;30)wait.png} {?name} says {?msg:chat}"));
		session.settled();
		assertTrue(child(0) instanceof PageView && child(1) instanceof PageView);
		assertEquals(16, child(0).size());
		assertTrue(((PageView) child(1)).showLoading);
		assertTrue(child(2) instanceof EventSlot && child(4) instanceof EventSlot);

		session.server.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.STATE_TEMP_CMD, values("name", "Ann", "msg", "hello")));
		assertTrue(session.device.until(() -> child(4).size() == "hello".length()));
		assertEquals("Ann".length(), child(2).size());
		// only the slots of that type
		session.server.send(new Node2(encodeName("chat"), Commands.STATE_TEMP_CMD, values("name", "Bob", "msg", "bye")));
		assertTrue(session.device.until(() -> child(4).size() == "bye".length()));
		assertEquals("Ann".length(), child(2).size());
	}

	@Test
	public void aLinksTapRunsItsCallToThePortItNames() throws Exception {
		session.file("next", "Next page");
		session.push(page("base", ""));
		session.push(page("links", "{s.shop.buy(7);}Buy{;} {s.shop.sell('axe',2);}Sell{;} Go {g.all.close();}Close{;}"));
		session.settled();

		// the server (the page's padding is 4 left and 1 top)
		session.device.tap(5, 3);
		assertTrue(session.device.until(() -> session.received("shop buy 7")));
		session.device.tap(child(1).left + 5, 3);
		assertTrue(session.device.until(() -> session.received("shop sell axe,2")));
		// the screens
		session.device.tap(child(3).left + 5, 3);
		assertTrue(session.device.until(() -> screens().size() == 1));
		// the window the link is in
		session.push(page("links", "{l.this.setdir('next');}Go{;}"));
		session.settled();
		session.device.tap(5, 3);
		assertTrue(session.device.until(() -> session.received("files getfil !next")));
	}

	/** @return what a tap on the label sends to the server, or null when it is no link */
	private static Node2 tapped(Widget label) {
		if (!label.host.isSelectable(true)) {
			return null;
		}
		List<Node2> sent = new ArrayList<Node2>();
		Listener server = Node2.pendingItem;
		Node2.pendingItem = sent::add;
		try {
			label.host.applyTo(new Node2(Commands.ALL_ITEMS_CMD, Commands.MOUSE_CLICK_CMD, null));
		} finally {
			Node2.pendingItem = server;
		}
		return sent.get(0);
	}

	@Test
	public void aLinksArgumentsAreNumbersTextsOrBothAndTheLinkEndsAtItsClosingBrace() {
		Container c = new Container("{s.a.b(1,'x y',3);}One two{;} {s.a.c('t');}Three{;} {s.a.d();}Four{;}Five");
		c.appendContent("{s.e.f(2);}Six{;} Seven");

		assertEquals("a b 1,x y,3", Device.describe(tapped(c.children.get(0))));
		assertEquals("a b 1,x y,3", Device.describe(tapped(c.children.get(1))));
		assertEquals("a c t", Device.describe(tapped(c.children.get(2))));
		assertEquals("a d", Device.describe(tapped(c.children.get(3))));
		assertEquals(null, tapped(c.children.get(4)));
		// in a wrapped format (appended, aligned) as well
		assertEquals("e f 2", Device.describe(tapped(c.children.get(5))));
		assertEquals(null, tapped(c.children.get(6)));
	}

	@Test
	public void aPageOrSlotBraceGivesItsSizeAndTypesAndAMalformedLinkStaysText() {
		Container c = new Container("{~(30;20)pic}{~pic}{pic}{??5}{?name:chat}{sa;}Plain");

		PageView sized = (PageView) c.children.get(0), busy = (PageView) c.children.get(1), plain = (PageView) c.children.get(2);
		assertEquals(30, sized.width3);
		assertEquals(20, sized.height3);
		assertTrue(sized.showLoading && busy.showLoading && !plain.showLoading);
		assertEquals(0, busy.width3);
		EventSlot numbered = (EventSlot) c.children.get(3), named = (EventSlot) c.children.get(4);
		assertEquals(5, numbered.index);
		assertEquals(Commands.EMPTY_CMD, numbered.eventType);
		assertEquals(encodeName("name"), named.index);
		assertEquals(encodeName("chat"), named.eventType);
		assertEquals(null, tapped(c.children.get(5)));
	}
}
