package app.math;

import java.io.IOException;

/**
 * A file that loads itself from its name.
 */
public interface TextPersistable
{
	void onText(String name) throws IOException;
}
