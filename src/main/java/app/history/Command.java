/*
 * Undo step: CommandHistory's undo calls execute and redo calls unexecute; mergeWith returns true
 * when it absorbs a newer command.
 */
package app.history;

public interface Command {
	public void execute();
	public boolean mergeWith(Command other);
	public void unexecute();
}
