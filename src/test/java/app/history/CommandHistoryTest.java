package app.history;

import static app.event.Commands.encodeName;
import static app.game.Session.page;
import static app.game.Session.screens;
import static app.game.Session.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.Container;
import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.event.Commands;
import app.game.Session;
import app.math.Node2;

/** Undo and redo of a window's page changes, on the messages the game server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class CommandHistoryTest {

	private Session session;

	@Before
	public void start() throws Exception {
		session = new Session();
	}

	/** @return a page that keeps a history of its changes (a border mode of 1, or 3 to merge with the change before) */
	private static DocumentPage page(String name, int borderMode) throws Exception {
		DocumentPage page = Session.page(name, name);
		Field f = Container.class.getDeclaredField("borderMode");
		f.setAccessible(true);
		f.set(page, (byte) borderMode);
		return page;
	}

	private void send(int kind, Object data, String shown) throws Exception {
		session.send(new Node2(Commands.ALL_ITEMS_CMD, kind, data), () -> !screens().isEmpty() && shown(0).targetType == encodeName(shown));
	}

	@Test
	public void theServerUndoesAndRedoesAWindowsPageChanges() throws Exception {
		session.push(Session.page("first", "first"));
		send(Commands.RELOAD_CMD, page("second", 1), "second");
		send(Commands.RELOAD_CMD, page("third", 1), "third");

		send(Commands.HISTORY_0_CMD, null, "second");
		send(Commands.HISTORY_0_CMD, null, "first");
		send(Commands.HISTORY_1_CMD, null, "second");
		assertTrue(session.device.until(() -> session.received("bck srdbkc") && session.received("bck srdfwc")));

		// before the first change, back closes the window
		send(Commands.HISTORY_0_CMD, null, "first");
		session.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.HISTORY_0_CMD, null), () -> screens().isEmpty());
	}

	@Test
	public void aNewChangeDropsWhatWasUndoneAMergingChangeReplacesTheLastAndTheOldestGoBeyondTheLimit() throws Exception {
		DocumentPage[] pages = new DocumentPage[12];
		PageView view = new PageView();
		for (int i = 0; i < pages.length; i++) {
			pages[i] = page("p" + i, 1);
		}
		CommandHistory history = new CommandHistory();
		int max = CommandHistory.maxHistory;
		CommandHistory.maxHistory = 8;
		try {
			for (int i = 1; i < pages.length; i++) {
				history.addContainer(view, pages[i - 1], pages[i]);
			}
			for (int i = 0; i < 10; i++) {
				history.undo();
			}
		} finally {
			CommandHistory.maxHistory = max;
		}
		// eight changes kept: back to the page of the oldest
		assertEquals(pages[3], view.getContent());

		history.redo();
		history.addContainer(view, pages[4], pages[9]);
		// nothing left to redo
		history.redo();
		assertEquals(pages[4], view.getContent());
		DocumentPage merged = page("merged", 3);
		history.addContainer(view, pages[9], merged);
		// one change, not two
		history.undo();
		history.undo();
		assertEquals(pages[3], view.getContent());
		history.redo();
		history.redo();
		assertEquals(merged, view.getContent());
	}
}
