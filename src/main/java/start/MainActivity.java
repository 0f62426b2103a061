/*
 * Main Android activity that owns the C_Canvas view, its CanvasController and an AudioManager, and
 * links them to the rest of the app. onCreate records the device id and SDK level, builds the
 * canvas with a layout listener, creates or reuses the engine, and then creates the text and
 * keyboard handlers. Typed keys edit inputBuffer around cursorOffset, and each change goes to the
 * registered EditField through textHandler. Lifecycle callbacks pause and resume the canvas,
 * renderer and engine. Results of started activities go first to AccountHelper and then to the
 * identity helper.
 */
package start;

import Platform.Browser.C_Canvas;
import Platform.canvas.CanvasRenderer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.ident.ActivityLauncher;
import android.ident.ResultDeliverer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import app.event.Commands;
import app.game.GameMain;
import app.widget.ChatWindow;
import app.widget.EditField;
import app.signal.Call;
import tordania.audio.AssetProvider;
import tordania.audio.AudioManager;
import tordania.core.CanvasController;
import app.log.LogFileReader;
import messaging.entry.Entry;
import messaging.setup.Bootstrap;

public class MainActivity extends Activity
{
	/**
	 * Set in onCreate to the newest activity; AccountHelper and the engine's asset provider reach
	 * the activity through it.
	 */
	public static MainActivity instance;
	/**
	 * Replaced in onCreate by the package's version name; if the package manager cannot find the
	 * package it stays "unknown".
	 */
	public static String versionName = "unknown";
	public static String fallbackVersion = "none";
	/**
	 * True from onPause until the next onResume.
	 */
	public static boolean paused = false;
	public static boolean started = true;

	private AudioManager engine;
	/**
	 * Handles photo, image, dialog and URL requests; its results are checked in onActivityResult.
	 */
	ActivityLauncher identityHelper = new ActivityLauncher(this);
	C_Canvas canvas = null;
	private CanvasController renderer = null;
	private boolean retainingInstance = false;	// set when the engine is handed over to the next instance
	/**
	 * Holds the text being edited; its whole content is sent to textListener after each change.
	 */
	StringBuilder inputBuffer = new StringBuilder();
	EditField textListener = null;
	/**
	 * Number of characters between the end of inputBuffer and the insertion point, never negative.
	 */
	private int cursorOffset = 0;
	public boolean keyboardVisible = false;	// set while the music is paused by pauseEngine
	private Bootstrap pendingEvents = new Bootstrap();

	private static String androidId;
	private static int sdkVersion;
	private static PlatformCallbacks platformCallbacks;
	private static Handler messageHandler;
	/**
	 * Stays negative until getDensity first computes it, and is then reused.
	 */
	private float density = -1f;


	public static PlatformCallbacks getPlatformCallbacks()
	{
		return platformCallbacks;
	}

	/**
	 * cb must be non-null, because its cache store is passed to C_Canvas at once.
	 */
	protected static void setPlatformCallbacks(PlatformCallbacks cb)
	{
		platformCallbacks = cb;
		C_Canvas.setIsolatedLocationsInterface(cb.getCacheStore());
	}





	// -------------------------------------------------- ANDROID COMMUNICATION METHODS


	public static Handler keyboardHandler;
	/**
	 * Builds the handler that showKeyboard and hideKeyboard post to: message 0 shows the soft
	 * keyboard and message 1 hides it. The no-argument Handler binds to the calling thread's
	 * looper, and onCreate calls this on the main thread.
	 */
	private void createKeyboardHandler()
	{
		try
		{
			keyboardHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					switch(msg.what)
					{
					case 0:
						// The input method manager is fetched on the first show request, so a hide
						// request before any show does nothing.
						if(MainActivity.this.inputMethodManager == null)
						{
							Log.e("MUST SHOW KEYBOARD", "");
							MainActivity.this.inputMethodManager = (InputMethodManager)MainActivity.this.getSystemService("input_method");
						}
						// ChatWindow.closed is set by the layout listener in onCreate; the toggle
						// runs only when at most a sixth of the root height was hidden.
						if(!ChatWindow.closed)
						{
							MainActivity.this.inputMethodManager.toggleSoftInput(0, 4);
						}
						break;
					case 1:
						Log.e("MUST HIDE KEYBOARD", "");
						if(MainActivity.this.inputMethodManager != null)
						{
							MainActivity.this.inputMethodManager.toggleSoftInput(0, 2);
						}
						break;
			
					}
					
				}
			};
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	InputMethodManager inputMethodManager;


	/**
	 * Called from onPause. keyboardVisible records whether music was playing, so resumeEngine
	 * restarts it only in that case; all sounds stop either way.
	 */
	private void pauseEngine()
	{
		if(engine != null)
		{
			if(engine.isMusicPlaying())
			{
				keyboardVisible = true;
				engine.pauseMusicIfPlaying();
			}
			engine.stopAllSounds();
		}
	}

	private void resumeEngine()
	{
		// The flag is cleared after resuming, so a second onResume without a pause in between does
		// not resume again.
		if(engine != null && keyboardVisible)
		{
			engine.resumeMusic();
			keyboardVisible = false;
		}
	}

	/**
	 * After a configuration change, reuses the AudioManager handed over by the previous instance
	 * and resumes its music; otherwise it builds a new one that reads assets through
	 * MainActivity.instance, which onCreate sets first.
	 */
	private void createEngine()
	{
		Timing.difference();
		try
		{
			if(getLastNonConfigurationInstance() != null)
			{
				engine = (AudioManager)getLastNonConfigurationInstance();
				engine.resumeMusic();
			}
			else
			{
				engine = new AudioManager
				(
					new AssetProvider()
					{
						@Override
						public AssetManager getAssets()
						{
							return MainActivity.instance.getAssets();
						}
					},
					false,
					false,
					false
				);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setCursorOffset(int offset)
	{
		Timing.difference();
		this.cursorOffset = offset < 0? 0 : offset;
	}

	/**
	 * setInputText runs while the previous listener is still set, so only that listener, if any,
	 * is told about the new text.
	 */
	public void setTextListener(EditField listener, String textBuffer)
	{
		setInputText(textBuffer);
		this.textListener = listener;
	}

	public void requestIdentity(ResultDeliverer data)
	{
		this.identityHelper.takePhoto(data);
	}

	public void requestIdentityWithName(ResultDeliverer data, String id, boolean small)
	{
		this.identityHelper.showInputDialog(data, id, small);
	}

	/**
	 * Wraps the Entry in a Message whose what is the entry's type; any failure, including an unset
	 * messageHandler, is printed and ignored.
	 */
	public void sendMessage(Entry data)
	{
		Calibration.decrementThreshold();
		try
		{
			Message msg = new Message();
			msg.what = data.getType();
			msg.obj = data;
			messageHandler.sendMessage(msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole buffer, treating null as empty, and notifies only when a listener is
	 * registered.
	 */
	public void setInputText(String text)
	{
		if(inputBuffer.length() > 0) { inputBuffer.delete(0, inputBuffer.length()); }
		if(text == null) text = "";
		inputBuffer.append(text);
		if(textListener != null) notifyTextChanged();
	}
	


	public void sendTextToEngine(String text, boolean isVoice, float volume)
	{
		try
		{
			if(engine != null) { engine.playSound(text, isVoice, volume); }
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public void setEngineRunning(boolean state)
	{
		try
		{
			if(engine != null)
			{
				// true enables and then resumes music, false disables it; nothing happens before
				// an engine exists.
				if(state) { engine.enableMusic(); engine.resumeMusic(); }
				else { engine.disableMusic(); }
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public String getAndroidId() { return androidId; }

	public void releaseIdentity(ResultDeliverer data)
	{
		this.identityHelper.pickImage(data);
	}

	public void requestIdentityFor(String user)
	{
		this.identityHelper.openUrl(user);
	}

	public void setEngineActive(boolean state)
	{
		try
		{
			if(engine != null)
			{
				if(state) { engine.enableEffects(); }
				else { engine.disableEffects(); }
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public int getSdkVersion() { return sdkVersion; }

	public void sendText(String text)
	{
		try
		{
			sendTextToEngine(text, false, 1f);
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public void setEngineVisible(boolean state)
	{
		try
		{
			if(engine != null)
			{
				if(state) { engine.enableCache(); }
				else { engine.disableCache(); }
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Empties the buffer only while a listener is registered, then sends the empty text to that
	 * listener.
	 */
	public void clearInputText()
	{
		if(textListener != null)
		{
			if(inputBuffer.length() > 0) { inputBuffer.delete(0, inputBuffer.length()); }
			notifyTextChanged();
		}
	}

	public void sendEngineText(String text)
	{
		try
		{
			if(engine != null) { engine.playEffect(text); }
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Edits inputBuffer on key release and on multi-character events. The canvas then gets the
	 * event, and default dispatch gets it if the canvas does not consume it.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		try
		{
			switch (event.getAction())
			{
			case KeyEvent.ACTION_DOWN:
				// Presses are ignored, so each key is applied once, on release.
				break;
			case KeyEvent.ACTION_UP:
				int keyCode = event.getKeyCode();
				int unicodeChar = event.getUnicodeChar(event.getMetaState());
				// A zero Unicode value marks a non-printing key, and only delete is handled. With
				// "abc" and cursorOffset 1, index 1 is removed, leaving "ac"; the length check
				// skips deletion when nothing lies before the insertion point.
				if(unicodeChar == 0)
				{
					if(keyCode == KeyEvent.KEYCODE_DEL)
					{
						if(inputBuffer.length() - cursorOffset > 0)
						{
							inputBuffer.deleteCharAt(inputBuffer.length() - 1 - cursorOffset);
						}
					}
				}
				else
				{
					// Enter is not inserted; it sends GameMain a Call carrying the send-message
					// command.
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						GameMain.instance.update(new Call('g', Commands.ALL_ITEMS_CMD, Commands.SEND_MESSAGE_CMD, null));
					}
					else
					{
						// With "abc" and offset 0, typing d gives "abcd"; with offset 1 it gives
						// "abdc".
						inputBuffer.insert(inputBuffer.length() - cursorOffset, (char)unicodeChar);
					}
				}
				break;
			// Action 2 is KeyEvent.ACTION_MULTIPLE, whose getCharacters string is inserted at the
			// same point.
			case 2:
				String value = event.getCharacters();
				if(value != null) { inputBuffer.insert(inputBuffer.length() - cursorOffset, value); }
				break;

			}
			
			// The listener is notified after every event, including those that left the buffer
			// unchanged.
			if(textListener != null) { notifyTextChanged(); }
			// Any exception, such as a canvas not yet set, leads to returning false.
			if(canvas.dispatchKeyEvent(event))
			{
				return true;
			}
			return event.dispatch(this, getWindow().getDecorView().getKeyDispatcherState(), this);
		}
		catch (Exception e)
		{
			try
			{
				e.printStackTrace();
			}
			catch(Exception e1)
			{
				e1.printStackTrace();
				LogFileReader.logger.logException(e1);
			}
		}
		return false;
	}

	/**
	 * Posts to textHandler, so the listener receives the text later on the handler's thread rather
	 * than inside the caller.
	 */
	public void notifyTextChanged()
	{
		try
		{
			textHandler.sendEmptyMessage(0);
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public void showKeyboard()
	{
		try
		{
			keyboardHandler.sendEmptyMessage(0);		
		}
		catch (Exception e) {e.printStackTrace();}
	}

	public void hideKeyboard()
	{
		Calibration.decrementThreshold();
		try
		{
			// The hide message is posted only when ChatWindow.closed is true; the listener is then
			// detached and the buffer emptied.
			if(ChatWindow.closed) { keyboardHandler.sendEmptyMessage(1); }
			textListener = null;
			inputBuffer.delete(0, inputBuffer.length());
		}
		catch (Exception e) {e.printStackTrace();}
	}

	public void updateEngine()
	{
		try
		{
			if(engine != null) { engine.toggleMute(); }
		}
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Reports the engine's mute state, which updateEngine toggles, or false before an engine
	 * exists.
	 */
	public boolean isEngineRunning()
	{
		if(engine != null)
		{
			return engine.isMuted();
		}
		return false;
	}

	public float getDensity()
	{
		if(density < 0)
		{
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so converting one dp gives the pixels per dp.
			this.density = TypedValue.applyDimension(1, 1.0F, getResources().getDisplayMetrics());
		}
		return this.density;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Counter.getInstance().decay(-62978.0F);
		try
		{
			// AccountHelper acts only on its own request code, so every result is passed on to
			// identityHelper as well.
			AccountHelper.onAccountResult(requestCode, resultCode, intent);
			if(identityHelper.dispatchResult(requestCode, resultCode, intent))
			{
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}

	public void onBackPressed()
	{
		try
		{
			// The default back handling runs only when there is no canvas or the canvas's
			// updateGameState returns true.
			if(this.canvas == null || this.canvas.updateGameState())
			{
				super.onBackPressed();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}

	protected void onCreate(Bundle savedInstance)
	{
		try
		{
			super.onCreate(savedInstance);
			MainActivity.androidId = Settings.System.getString(super.getContentResolver(), "android_id");
			MainActivity.sdkVersion = Build.VERSION.SDK_INT;
			// Set before the canvas and engine are built, because the asset provider and
			// AccountHelper read it.
			instance = this;
			if (this.canvas == null)
			{
				this.canvas = new C_Canvas(this);
				this.canvas.getViewTreeObserver().addOnGlobalLayoutListener
				(
					new ViewTreeObserver.OnGlobalLayoutListener()
					{
						public void onGlobalLayout()
						{
							// Example: with a root height of 1800 and a visible frame of 1200, 600
							// is hidden; 600 exceeds 300, so ChatWindow.closed becomes true and
							// unreadCount gets 1200.
							Rect r = new Rect();
							MainActivity.this.canvas.getWindowVisibleDisplayFrame(r);
							int height = MainActivity.this.canvas.getRootView().getHeight();
							int i = height - (r.bottom - r.top);
							ChatWindow.unreadCount = r.bottom - r.top;
							ChatWindow.closed = i > height / 6;
						}
					}
				);
				this.renderer = new CanvasController(this, this.canvas);
			}
			try
			{
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				if(LogFileReader.logger != null) { LogFileReader.logger.logRaw(versionName); }
			}
			catch(PackageManager.NameNotFoundException nnfe)
			{}
			setContentView(this.canvas);
			if(engine == null) { createEngine(); }
			// Handlers are created last; until then, calls that post to them fail inside their own
			// catch blocks.
			createTextHandler();
			createKeyboardHandler();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}


	public static Handler textHandler;
	private void createTextHandler()
	{
		try
		{
			// If textListener has been cleared before a posted message runs, the exception is
			// printed and that update is dropped.
			textHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					try
					{
						
						MainActivity.this.textListener.onResult(inputBuffer.toString());
					}
					catch(Exception e) { e.printStackTrace(); }
				}
			};
		}
		catch(Exception e) { e.printStackTrace(); }
		
	}
	protected void onDestroy()
	{
		try
		{
			super.onDestroy();
			if(engine != null)
			{
				// When the engine was handed to the next instance it keeps running and the flag is
				// reset; otherwise all its output is disabled.
				if(!this.retainingInstance) { engine.disableAll(); }
				else { this.retainingInstance = (!this.retainingInstance); }
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}
	
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Later getIntent calls then return this newest intent.
		setIntent(intent);
	}
	
	protected void onPause()
	{
		// Set before anything that may throw, so it holds even if pausing the canvas fails.
		paused = true;
		try
		{
			super.onPause();
			this.canvas.onPause();
			if(this.renderer != null) { this.renderer.pause(); }
			pauseEngine();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}
	
	protected void onResume()
	{
		Calibration.clampThreshold();
		paused = false;
		try
		{
			// The canvas resumes before the renderer and the engine, in the reverse order of
			// onPause.
			CanvasRenderer.advanceSequence();
			super.onResume();
			this.canvas.onResume();
			this.canvas.setOverlayAlpha();
			if(this.renderer != null) { this.renderer.resume(); }
			resumeEngine();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}
	
	/**
	 * Runs before a configuration-change destroy; createEngine in the next instance receives the
	 * returned engine through getLastNonConfigurationInstance.
	 */
	public Object onRetainNonConfigurationInstance()
	{
		this.retainingInstance = true;
		return engine;
	}


	public void onStart()
	{
		super.onStart();
		try
		{
			if(!MainActivity.started) { MainActivity.started = true; }
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}
	
	public void onStop()
	{
		Counter.getInstance().decay(1.2148116E9F);
		super.onStop();
		try
		{
			if(MainActivity.started) { MainActivity.started = false; }
		}
		catch(Exception e) { e.printStackTrace(); }
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		Timing.difference();
		return super.onTouchEvent(event);
	}
}
