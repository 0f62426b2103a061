package app.dispatch;

import static app.event.Commands.encodeName;
import static app.game.Session.page;
import static app.game.Session.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.StandardFilter;
import app.event.Commands;
import app.game.GameMain;
import app.game.Session;
import app.math.Node2;
import app.scene.Widget;

/** The scroll and layout containers, on the screens and messages the game server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class ScrollContainersTest {

	private Session session;

	@Before
	public void start() throws Exception {
		session = new Session();
	}

	/** A finger goes down at x, y, moves by dx, dy and lifts. */
	private void drag(int x, int y, int dx, int dy) {
		session.device.touch(MotionEvent.ACTION_DOWN, x, y);
		session.device.frames(1);
		session.device.touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		session.device.frames(1);
		session.device.touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		session.device.frames(1);
	}

	/** Taps at x, y until the server receives the message (the content may still be sliding into place). */
	private void tap(int x, int y, String message) throws Exception {
		assertTrue(session.device.until(() -> {
			session.device.tap(x, y);
			return session.received(message);
		}));
	}

	private static String lines(int n) {
		return new String(new char[n]).replace("\0", "line\n");
	}

	private static void set(Object widget, String field, Object value) throws Exception {
		java.lang.reflect.Field f = widget.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(widget, value);
	}

	/** @return a page whose second line holds the widget */
	private Widget onPage(Widget w) throws Exception {
		DocumentPage page = page("page", "Above\n");
		page.addChild(w);
		session.push(page);
		session.settled();
		return shown(0).children.get(2);
	}

	@Test
	public void aLongPageScrollsUnderTheFinger() throws Exception {
		session.push(page("long", lines(150) + "{s.long.end(1);}End{;}"));
		session.settled();

		drag(100, 300, 0, -1000);

		// scrolled to its end: the last line just above the page's bottom padding
		tap(5, GameMain.instance.screenHeight - 3 - 2, "long end 1");
	}

	@Test
	public void aHorizontalScrollerKeepsItsContentOnOneLineAndScrollsItSideways() throws Exception {
		HorizontalScroller h = new HorizontalScroller(StandardFilter.factor1);
		set(h, "content", new Container(lines(0) + new String(new char[40]).replace("\0", "Word ") + "{s.row.end(1);}End{;}"));
		Widget shown = onPage(h);
		assertEquals(GameMain.instance.screenWidth - 8, shown.size());
		int y = 1 + shown.top2 + 2;

		drag(100, y, -1000, 0);

		tap(GameMain.instance.screenWidth - 4 - 4 - 1, y, "row end 1");
	}

	@Test
	public void aVerticalScrollerFillsTheWindowBelowItAndScrollsItsContent() throws Exception {
		VerticalScroller v = new VerticalScroller(StandardFilter.factor1);
		set(v, "content", new Container(lines(150) + "{s.column.end(1);}End{;}"));
		Widget shown = onPage(v);
		assertEquals(GameMain.instance.screenHeight - shown.top2 - 5, shown.capacity());

		drag(100, 300, 0, -2000);

		tap(4 + 4 + 1, GameMain.instance.screenHeight - 4 - 2, "column end 1");
	}

	@Test
	public void aThreeColumnBarSendsATapToTheColumnUnderIt() throws Exception {
		session.push(page("bar", ""));
		ThreeColumnPanel bar = new ThreeColumnPanel(new Container("{s.bar.left(1);}Left{;}"),
				new Container("{s.bar.mid(1);}Mid{;}"), new Container("{s.bar.right(1);}Right{;}"));
		session.server.send(new Node2(encodeName("bar"), Commands.ADD_CMD, bar));
		assertTrue(session.device.until(() -> shown(0).children.count() == 1));
		session.settled();
		ThreeColumnPanel shown = (ThreeColumnPanel) shown(0).children.get(0);
		int y = 1 + shown.height3 / 2;

		// each column's text within the column's padding
		tap(4 + shown.first.left + 4 + 1, y, "bar left 1");
		tap(4 + shown.third.left + 4 + 1, y, "bar right 1");
		tap(4 + shown.second.left + 4 + 1, y, "bar mid 1");
		assertEquals(GameMain.instance.screenWidth - 8, shown.third.getRight());
	}

	@Test
	public void aTopMiddleBottomPanelFillsThePageAndSendsATapToThePartUnderIt() throws Exception {
		session.push(page("panel", ""));
		ReturnValueOperator panel = new ReturnValueOperator();
		panel.addChild(new Container("{s.panel.top(1);}Top{;}"));
		panel.setSecond(new Container("{s.panel.mid(1);}Mid{;}"));
		panel.setThird(new Container("{s.panel.bottom(1);}Bottom{;}"));
		session.server.send(new Node2(encodeName("panel"), Commands.ADD_CMD, panel));
		assertTrue(session.device.until(() -> shown(0).children.count() == 1));
		session.settled();
		ReturnValueOperator shown = (ReturnValueOperator) shown(0).children.get(0);

		assertEquals(GameMain.instance.screenHeight - 4, shown.height3);
		tap(9, 1 + shown.third.top2 + 2, "panel bottom 1");
		tap(9, 1 + shown.first.top2 + 2, "panel top 1");
		tap(9, 1 + shown.second.top2 + 2, "panel mid 1");
	}

	@Test
	public void aToggleViewShowsItsPortraitOrItsLandscapeView() throws Exception {
		ToggleView toggle = new ToggleView(StandardFilter.factor1);
		set(toggle, "primaryView", new Container("{s.view.port(1);}Portrait{;}"));
		set(toggle, "secondaryView", new Container("{s.view.land(1);}Landscape{;}"));
		Widget shown = onPage(toggle);
		int y = 1 + shown.top2 + 2, width = GameMain.instance.screenWidth, height = GameMain.instance.screenHeight;

		tap(9, y, "view port 1");
		session.device.canvas.onSurfaceChanged(null, height, width);
		try {
			session.settled();
			tap(9, y, "view land 1");
			assertEquals(86, GameMain.screenMode);
		} finally {
			session.device.canvas.onSurfaceChanged(null, width, height);
		}
	}
}
