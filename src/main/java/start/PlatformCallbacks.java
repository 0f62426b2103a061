package start;

import Platform.Browser.CanvasCallbacks;
import app.android.FormatElement;
import app.scene.Widget;

/**
 * Overloads share names and differ by taking a FormatElement or a Widget. It is installed through
 * MainActivity.setPlatformCallbacks.
 */
public interface PlatformCallbacks
{

	public Widget createSession(FormatElement type);
	
	public Widget loadEntry(FormatElement type);
	
	boolean isReady();
	
	public Widget createEntry(FormatElement type);
	
	boolean createEntry(Widget widgets);
	
	boolean loadEntry(Widget widgets);
	
	boolean createSession(Widget widgets);
	
	public void flush();
	
	public String getUserId();
	
	public void shutdown();
	
	public CanvasCallbacks getCacheStore();
	
	/** @return what the names of the stored files start with */
	public String getStoragePrefix();
	
	/** @return true when the map's graphics are loaded and drawn */
	boolean isGraphical();
}
