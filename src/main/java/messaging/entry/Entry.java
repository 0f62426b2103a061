package messaging.entry;

/**
 * A message for the activity's UI thread (MainActivity.sendMessage): its type is the Message's what.
 */
public interface Entry
{
	int getType();
}
