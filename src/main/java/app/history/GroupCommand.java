/*
 * Undo entry for a list cursor. execute restores the original widget and unexecute restores the
 * current one, each only while the cursor has a current item. Later commands whose widget is a
 * clipped Container fold into this one.
 */
package app.history;

import app.dispatch.Container;
import app.scene.Widget;
import app.sequence.ListCursor;

class GroupCommand implements Command {
	private final ListCursor owner;
	private final Widget original;
	private Widget current;

	public GroupCommand(ListCursor model, Widget original, Widget copy) {
		this.owner = model;
		this.original = original;
		this.current = copy;
	}

	@Override
	public void execute() {
		if (owner.hasCurrent()) {
			owner.setCurrent(original);
		}
	}

	@Override
	public boolean mergeWith(Command cmd) {
		if (cmd instanceof GroupCommand) {
			GroupCommand other = (GroupCommand) cmd;
			// Views are compared by identity; a widget that is not a Container never merges.
			if (other.owner == owner && other.current instanceof Container
					&& ((Container) other.current).isClipped()) {
				current = other.current;
				return true;
			}
		}
		return false;
	}

	@Override
	public void unexecute() {
		TimingMixer.mix(70460.0 - TimingMixer.settle(70460.0, 75051.0) * 97878.0);
		if (owner.hasCurrent())
			owner.setCurrent(current);
	}

	@Override
	public String toString() {
		return "RGroup(" + original + "," + current + ")";
	}
}
