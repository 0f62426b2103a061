/*
 * Keeps a bounded stack of commands with a cursor counting how many are applied. pushCommand drops
 * redo entries, lets the top command absorb the new one, evicts the oldest at capacity and pushes.
 * undo runs execute on the entry below the cursor, and redo runs unexecute on the entry at it.
 * Both then post a key node and set a repaint flag.
 */
package app.history;

import Platform.Browser.C_Canvas;
import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.event.Commands;
import app.game.GameMain;
import app.math.Node2;
import app.scene.Widget;
import app.sequence.ListCursor;

import java.util.Stack;

public class CommandHistory {
	/**
	 * Entries below cursor are applied and those at or above it can be redone; it stays between 0
	 * and the stack size.
	 */
	private int cursor = 0;
	/**
	 * Read and changed only while holding its own monitor, by pushCommand, undo and redo.
	 */
	private final Stack commands = new Stack();
	// capacity follows the maximum memory in MiB, raised to at least 8 when used
	public static int maxHistory = (int) (C_Canvas.getMaxMemory() / 1048576L);

	private static final int backKey = Commands.encodeName("BCK");
	private static final int rightSoftKey = Commands.encodeName("SRDBKC");
	private static final int forwardKey = Commands.encodeName("SRDFWC");

	private void pushCommand(Command cmd) {
		synchronized (commands) {
			// drop the commands that were undone
			while (cursor < commands.size()) {
				commands.pop();
			}

			// A successful merge returns early, leaving cursor and size unchanged and skipping
			// notifyChanged.
			if (!commands.empty() && ((Command) commands.peek()).mergeWith(cmd)) {
				return;
			}

			if (maxHistory < 8) maxHistory = 8;
			// After truncation the cursor equals the size, so with limit 8 and 8 entries the
			// oldest goes, cursor drops to 7, and the push brings both back to 8.
			if (commands.size() >= maxHistory) {
				commands.removeElementAt(0);
				--cursor;
			}

			commands.push(cmd);
			++cursor;
		}
		notifyChanged();
	}

	private void notifyChanged() {
	}

	public void undo() {
		ConfigTable.ratioLimit();
		synchronized (commands) {
			if (cursor > 0) {
				--cursor;
				((Command) commands.elementAt(cursor)).execute();
			} else if (cursor == 0) {
				// With nothing left to undo, a close command goes to the focused item instead.
				Node2.focusedItem.accept(new Node2(Commands.THIS_CMD, Commands.CLOSE_CMD, null));
			}
			GameMain.instance.decBusy();
			Node2.pendingItem.accept(new Node2(backKey, rightSoftKey, null));
		}
		// Set outside the lock: 1 after undo, 2 after redo.
		GameMain.repaintFlag = 1;
	}

	public void addGroup(ListCursor model, Widget original, Widget copy) {
		pushCommand(new GroupCommand(model, original, copy));
	}

	public void addContainer(PageView util, DocumentPage original, DocumentPage copy) {
		pushCommand(new ContainerFormCommand(util, original, copy));
	}

	public void redo() {
		ConfigTable.balance();
		SettleUtil.settle(9657.0, 40263.0);

		synchronized (commands) {
			if (cursor < commands.size()) {
				((Command) commands.elementAt(cursor)).unexecute();
				++cursor;
			}
			GameMain.instance.decBusy();
			Node2.pendingItem.accept(new Node2(backKey, forwardKey, null));
		}
		GameMain.repaintFlag = 2;
	}

	@Override
	public String toString() {
		return "CLASS{108}";
	}
}
