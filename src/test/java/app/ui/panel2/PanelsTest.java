package app.ui.panel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.StandardFilter;
import app.dispatch.ArrayOperator;
import app.dispatch.Container;
import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.dispatch.TabEntry;
import app.event.Commands;
import app.game.GameMain;
import app.math.Node2;
import app.message.value.IntField;
import app.scene.Widget;
import app.signal.Call;
import app.signal.Dispatch;
import app.view.chart.TextLabel;
import app.widget.ChatPanel;
import app.widget.OnScreen;

/** The tabs and the drawer over the top of a screen the server sends, and the paged container in it. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

	private OnScreen screen;

	@Before
	public void start() throws Exception {
		screen = new OnScreen();
	}

	/** A tab whose label is the image named, and whose script sends "tabs sends" to the server when chosen. */
	private TabEntry tab(String image, String sends) throws Exception {
		screen.image(image);
		TabEntry tab = new TabEntry();
		tab.content = new PageView(image, StandardFilter.factor1);
		tab.background = Dispatch.wrap(new Call('s', Commands.encodeName("tabs"), Commands.encodeName(sends), null));
		return tab;
	}

	/** The server shows a page with the bar over its top; @return the bar the client shows */
	private FlagPanel topped(FlagPanel bar) throws Exception {
		DocumentPage page = OnScreen.page("topped", new Container("Below the bar"));
		// MENU_UP: the page's bar over the top of the screen
		page.background = bar;
		screen.show(page);
		return (FlagPanel) OnScreen.field(GameMain.instance, "header");
	}

	private void key(int key) {
		screen.device.key(key);
		screen.device.frames(2);
	}

	@Test
	public void aTapOrTheLeftAndRightKeysChooseATabAndRunItsScript() throws Exception {
		TabPanel tabs = new TabPanel();
		tabs.tabs = new TabEntry[] { tab("army.png", "army"), tab("castle.png", "castle"), tab("mail.png", "mail") };
		TabPanel shown = (TabPanel) topped(tabs);
		assertTrue(screen.device.until(() -> shown.tabs[2].content.size() > 0));

		Widget castle = shown.tabs[1].content;
		screen.device.tap(castle.left + castle.size() / 2, castle.top2 + castle.capacity() / 2);
		screen.device.frames(2);
		assertEquals(1, shown.selectedIndex);
		assertTrue(screen.receives("tabs castle"));

		// the first key leaves the touch mode
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, shown.selectedIndex);
		assertTrue(screen.receives("tabs mail"));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, shown.selectedIndex);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(2, shown.selectedIndex);
	}

	@Test
	public void theDrawerFollowsTheFingerAndSnapsOpenOrShutWhenLetGo() throws Exception {
		AnimatedPanel drawer = new AnimatedPanel();
		((Container) OnScreen.field(drawer, "topView")).setContent("Handle");
		Container content = (Container) OnScreen.field(drawer, "bottomView");
		content.setContent("Drawer");
		content.setBounds(0, 0, 60, 60);
		AnimatedPanel shown = (AnimatedPanel) topped(drawer);
		Container handle = (Container) OnScreen.field(shown, "topView");
		int open = ((Container) OnScreen.field(shown, "bottomView")).height3;

		// pulled down past half its height, it opens the rest of the way
		screen.drag(10, handle.top2 + handle.height3 / 2, 0, open * 2 / 3);
		assertTrue(screen.device.until(() -> handle.top2 == open));
		assertEquals(open + handle.height3, shown.height3);
		// pushed up by a third, it opens again; by two thirds, it shuts
		screen.drag(10, handle.top2 + handle.height3 / 2, 0, -open / 3);
		assertTrue(screen.device.until(() -> handle.top2 == open));
		screen.drag(10, handle.top2 + handle.height3 / 2, 0, -open * 2 / 3);
		assertTrue(screen.device.until(() -> handle.top2 == 0));
	}

	private static List<String> words(Widget w) {
		return OnScreen.in(w, TextLabel.class).stream().map(t -> (String) OnScreen.field(t, "text")).collect(Collectors.toList());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void thePagedContainerShowsThePageItsHeaderOrTheServerChooses() throws Exception {
		ArrayOperator pages = new ArrayOperator();
		pages.targetType = Commands.encodeName("pages");
		for (int i = 0; i < 3; i++) {
			TabEntry page = new TabEntry();
			page.style = new ChatPanel("Page" + i, Dispatch.wrap(new Call('g', pages.targetType, Commands.PAGE_SET_CMD, new IntField(i))));
			page.content = new Container("Text of page" + i);
			((Vector<Object>) OnScreen.field(pages, "tabs")).add(page);
		}
		screen.show("paged", pages);
		ArrayOperator shown = screen.find(ArrayOperator.class);
		assertEquals(4, shown.children.count());
		assertTrue(words(shown.children.get(3)).contains("page0"));

		screen.tap(shown.children.get(2));
		assertTrue(screen.device.until(() -> words(shown.children.get(3)).contains("page2")));
		screen.send(new Node2(pages.targetType, Commands.PAGE_NEXT_CMD, null));
		assertTrue(screen.device.until(() -> words(shown.children.get(3)).contains("page0")));
		screen.send(new Node2(pages.targetType, Commands.VALUE_CMD, new IntField(1)));
		assertTrue(screen.device.until(() -> words(shown.children.get(3)).contains("page1")));
	}
}
