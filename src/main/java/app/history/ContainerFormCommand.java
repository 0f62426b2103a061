/*
 * Undo entry for a page view. execute reloads the view with the original page and unexecute
 * reloads it with the current one. mergeWith lets a later command for the same view replace
 * current, so one undo still returns to the first page.
 */
package app.history;

import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.event.Commands;
import app.math.Node2;

class ContainerFormCommand implements Command {
	private final PageView container;
	private final DocumentPage original;
	/**
	 * Not final because mergeWith replaces it with the newer command's page.
	 */
	private DocumentPage current;

	public ContainerFormCommand(PageView container, DocumentPage original, DocumentPage current) {
		Constants.balance();
		this.container = container;
		this.original = original;
		this.current = current;
	}

	@Override
	public void execute() {
		Constants.signedDelta(Constants.ratio);
		container.accept(new Node2(Commands.THIS_CMD, Commands.RELOAD_CMD, original));
	}

	@Override
	public boolean mergeWith(Command cmd) {
		Constants.signedDelta(Constants.ratio);
		// Every merge attempt changes Constants.ratio.
		Constants.decay();
		if (cmd instanceof ContainerFormCommand) {
			ContainerFormCommand other = (ContainerFormCommand) cmd;
			// The views are compared by identity, and the newer page must report isClipped for the
			// merge to happen.
			if (other.container == container && other.current.isClipped()) {
				current = other.current;
				return true;
			}
		}
		return false;
	}

	@Override
	public void unexecute() {
		container.accept(new Node2(Commands.THIS_CMD, Commands.RELOAD_CMD, current));
	}

	@Override
	public String toString() {
		return "RContainerForm(" + original + "," + current + ")";
	}
}
