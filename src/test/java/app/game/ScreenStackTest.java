package app.game;

import static app.event.Commands.encodeName;
import static app.game.Session.page;
import static app.game.Session.screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.DocumentPage;
import app.event.Commands;
import app.handlers.VariableHandler;
import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.IntField;
import app.signal.Call;
import app.ui.panel.AbstractWidget;
import app.ui.panel.WindowPanel;

/** The screen stack, on the screens and messages the game server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStackTest {

	private Session session;

	@Before
	public void start() throws Exception {
		session = new Session();
	}

	/** @return a window named name of the given mode and width (percent), showing the server's page of that name */
	private WindowPanel window(String name, int mode, int width) throws Exception {
		session.file(name, name);
		WindowPanel w = new WindowPanel(name);
		w.targetType = encodeName(name);
		w.mode = (byte) mode;
		w.setHorizontalPercent(width);
		return w;
	}

	private void send(int kind, Object data, int screens) throws Exception {
		session.send(new Node2(Commands.ALL_ITEMS_CMD, kind, data), () -> GameMain.instance.sceneRouter.isEnabled() == screens);
	}

	@Test
	public void addDialogPushesAWindowCloseAndClosedPopThem() throws Exception {
		session.push(page("one", "1"));
		session.push(page("two", "2"));
		session.push(window("menu", 1, 50));
		session.push(window("tip", 1, 50));
		assertEquals(Arrays.asList("WindowPanel one", "WindowPanel two", "WindowPanel menu", "WindowPanel tip"),
				session.device.screens());

		// the overlays (mode 1) on top
		send(Commands.CLOSED_CMD, null, 2);
		session.push(page("three", "3"));
		// the top screen
		send(Commands.CLOSE_CMD, null, 2);
		// the screen of that name
		send(Commands.CLOSE_CMD, new IntField(encodeName("one")), 1);

		assertEquals(Arrays.asList("WindowPanel two"), session.device.screens());
		// every screen of that name, also two side by side
		session.push(window("tip", 1, 50));
		session.push(window("tip", 1, 50));
		send(Commands.CLOSE_CMD, new IntField(encodeName("tip")), 1);
	}

	@Test
	public void aModalScreenDimsWhatLiesBelowIt() throws Exception {
		session.push(page("base", "Some words below"));
		// lower down, so that the screen below shows
		WindowPanel top = window("top", 0, 50);
		top.flags = 4;
		top.extraY = -100;
		session.push(top);
		int plain = session.settled();

		session.send(new Node2(encodeName("top"), Commands.LOSE_FOCUS_CMD, new ByteField(2)), () -> screens().get(1).mode == 2);

		// a quad over the screen below
		assertEquals(plain + 2, session.settled());
	}

	@Test
	public void aTapThatMissesTheTopScreenActsByItsMode() throws Exception {
		// a right half that only the screen below covers
		DocumentPage base = page("base", "");
		base.style = Session.on(Commands.RESB2S_CMD, new Call('s', encodeName("base"), encodeName("resb2s"), null));
		session.push(base);
		session.push(window("top", 0, 50));
		session.settled();

		// 0: the screen under the finger comes to the front
		session.device.tap(250, 100);
		assertTrue(session.device.until(() -> screens().get(1).getState() == encodeName("base")));
		// 1: the top screen closes
		session.push(window("menu", 1, 50));
		session.settled();
		session.device.tap(250, 100);
		assertTrue(session.device.until(() -> screens().size() == 2));
		// 2: nothing
		session.push(window("dialog", 2, 50));
		session.settled();
		session.device.tap(250, 100);
		session.device.frames(5);
		assertEquals(3, session.device.screens().size());
		// 3: a tap above it closes it and tells the screens
		WindowPanel bar = window("bar", 3, 100);
		bar.flags = 4;
		bar.extraY = -200;
		session.push(bar);
		session.settled();
		session.device.tap(100, 100);
		assertTrue(session.device.until(() -> screens().size() == 3 && session.received("base resb2s")));
	}

	@Test
	public void windowsAlignedToTheBottomOrTheCentreArePlacedByTheirLaidOutSize() throws Exception {
		int width = GameMain.instance.screenWidth, height = GameMain.instance.screenHeight;
		WindowPanel low = window("low", 0, 50);
		low.setVerticalPercent(40);
		low.flags = 8;
		session.push(low);
		session.settled();
		AbstractWidget bottom = screens().get(0);
		assertEquals(height, bottom.top2 + bottom.height3);

		WindowPanel middle = window("middle", 0, 50);
		middle.setVerticalPercent(50);
		middle.flags = 15;
		session.push(middle);
		session.settled();
		AbstractWidget centre = screens().get(1);
		assertEquals((width - centre.width3) / 2, centre.left);
		assertEquals((height - centre.height3) / 2, centre.top2);
	}

	@Test
	public void theRegenerationTickerRaisesTheValuesWhileAGlobalFrameIsCovered() throws Exception {
		int var = encodeName("var"), rv0 = encodeName("rv0"), rv1 = encodeName("rv1");
		server(var, "rv0", 10);
		server(var, "rv1", 10);
		server(var, "rm0", 100);
		server(var, "rm1", 1000000);
		// per hour: 100 a second
		server(var, "ra0", 360000);
		server(var, "ra1", 360000);
		DocumentPage frame = page("glbFrm", "");
		frame.style = Session.on(encodeName("updvx"), new Call('s', encodeName("glbFrm"), encodeName("updvx"), null));
		session.push(frame);
		session.push(page("shop", ""));
		int covered = ((IntField) VariableHandler.sharedTable.get(rv1)).value;
		Session.server.received.clear();
		Thread.sleep(1000);

		send(Commands.CLOSE_CMD, null, 1);

		assertTrue(session.device.until(() -> session.received("glbfrm updvx")));
		assertEquals(100, ((IntField) VariableHandler.sharedTable.get(rv0)).value);
		int grown = ((IntField) VariableHandler.sharedTable.get(rv1)).value - covered;
		assertTrue(grown + "", grown >= 100 && grown < 190);
	}

	private void server(int var, String name, int value) throws Exception {
		session.send(new Node2(var, encodeName(name), new IntField(value)),
				() -> VariableHandler.sharedTable.get(encodeName(name)) != null);
	}
}
