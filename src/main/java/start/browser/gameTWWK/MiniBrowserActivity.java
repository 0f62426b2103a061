package start.browser.gameTWWK;

import Platform.Browser.CanvasCallbacks;
import Platform.Browser.CanvasHandler;
import Platform.engine.GameScene;
import android.os.Bundle;
import app.android.FormatElement;
import app.game.GameMain;
import app.scene.Widget;
import start.MainActivity;
import start.PlatformCallbacks;
import stuffs.gcmutils.GCMIntentService;

import java.io.IOException;

/**
 * The launcher: the game's activity with this game's platform part installed before it starts.
 */
public class MiniBrowserActivity extends MainActivity
{
	@Override
	protected void onCreate(Bundle savedInstance)
	{
		setPlatformCallbacks(new Callbacks());
		super.onCreate(savedInstance);
		GCMIntentService.registerWithGcm(this);
	}

	/**
	 * This game's platform part. Its one platform widget (type 10) is the map; the widget types 25 and 26 of other
	 * clients it has not, and the codec reads them as placeholders.
	 */
	static class Callbacks implements PlatformCallbacks
	{
		@Override
		public Widget createSession(FormatElement type)
		{
			return new GameScene(type);
		}

		@Override
		public boolean createSession(Widget widgets)
		{
			return widgets instanceof GameScene;
		}

		@Override
		public Widget loadEntry(FormatElement type)
		{
			return null;
		}

		@Override
		public boolean loadEntry(Widget widgets)
		{
			return false;
		}

		@Override
		public Widget createEntry(FormatElement type)
		{
			return null;
		}

		@Override
		public boolean createEntry(Widget widgets)
		{
			return false;
		}

		@Override
		public boolean isReady()
		{
			return GameMain.instance != null && GameMain.instance.connection.isReady();
		}

		@Override
		public void flush()
		{
			try
			{
				GameMain.instance.connection.flush(true);
			}
			catch(IOException e)
			{
				GameMain.instance.onError(e);
			}
		}

		@Override
		public String getUserId()
		{
			return MainActivity.instance.getAndroidId();
		}

		@Override
		public void shutdown()
		{
			MainActivity.instance.finish();
		}

		@Override
		public CanvasCallbacks getCacheStore()
		{
			return new CanvasHandler();
		}

		@Override
		public String getStoragePrefix()
		{
			return "twwk";
		}

		@Override
		public boolean isGraphical()
		{
			return true;
		}
	}
}
