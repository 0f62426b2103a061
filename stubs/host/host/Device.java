package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import Platform.Browser.C_Canvas;
import Platform.cache.DataStore;
import app.context.Connection;
import app.event.Commands;
import app.event.Listener;
import app.game.GameMain;
import app.game.ScreenStack;
import app.math.ItemList;
import app.math.Node2;
import app.message.value.StringField;
import app.ui.panel.AbstractWidget;
import start.browser.gameTWWK.MiniBrowserActivity;

/**
 * Host stand-in for the device the game runs on, shared by the tests and the runner: starts the launcher as Android
 * does (built, created, started, resumed and shown by Robolectric), runs the GL frames with the main thread's work
 * between them, presses keys, taps the screen, stores the host order, and tells the screens on the stack and the
 * messages the client sends to the server. Its media player takes each sound file it is given as a track of a second.
 * One process holds one game: a launcher started again finds the game of the one before, as on a device.
 */
public class Device {

	public final ActivityController<MiniBrowserActivity> launcher;
	public final MiniBrowserActivity activity;
	public final C_Canvas canvas;
	/** The messages the client sent to the server since the process started, in order. */
	public static final List<Node2> sent = new CopyOnWriteArrayList<Node2>();
	private final GLSurfaceViewShadow gl;

	public Device() {
		ShadowMediaPlayer.setMediaInfoProvider(file -> new ShadowMediaPlayer.MediaInfo());
		launcher = Robolectric.buildActivity(MiniBrowserActivity.class).setup();
		activity = launcher.get();
		canvas = (C_Canvas) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		gl = Shadow.extract(canvas);
	}

	/** Runs n frames of the GL thread, the main thread's work after each; @return the frames drawn */
	public int frames(int n) {
		int drawn = 0;
		for (int i = 0; i < n; i++) {
			if (gl.frame()) {
				drawn++;
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (Node2.pendingItem != null && !(Node2.pendingItem instanceof Outbox)) {
				Node2.pendingItem = new Outbox(Node2.pendingItem);
				Node2.root = new Outbox(Node2.root);
			}
		}
		return drawn;
	}

	/** Presses and lets go a key, as the device hands it to the activity. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Runs frames, the time passing, until the condition holds (10 seconds at most); @return whether it does */
	public boolean until(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frames(1);
		}
		return true;
	}

	/** Stores the order of hosts the client tries first, as it stores the last good one; before the first frame. */
	public void hosts(String... hosts) {
		ItemList list = new ItemList();
		for (String h : hosts) {
			list.add(new StringField(h));
		}
		new DataStore("CONN1A", Connection.getMaxVersion()).save("GG", list);
	}

	/** A finger touches the screen at x, y and lifts. */
	public void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger goes down (MotionEvent.ACTION_DOWN), moves (ACTION_MOVE) or lifts (ACTION_UP) at x, y. */
	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** @return the screens on the stack, the top one last: the kind of each and its name */
	public List<String> screens() throws ReflectiveOperationException {
		Field f = ScreenStack.class.getDeclaredField("screens");
		f.setAccessible(true);
		List<String> names = new ArrayList<String>();
		for (Object o : ((List<?>) f.get(GameMain.instance.sceneRouter)).toArray()) {
			names.add(o.getClass().getSimpleName() + " " + Commands.decodeName(((AbstractWidget) o).getState()));
		}
		return names;
	}

	public static String describe(Node2 n) {
		return Commands.decodeName(n.code) + " " + Commands.decodeName(n.kind) + (n.data == null ? "" : " " + n.data);
	}

	/** Notes each message on its way to the server. */
	private static class Outbox implements Listener {

		private final Listener server;

		Outbox(Listener server) {
			this.server = server;
		}

		@Override
		public void accept(Node2 n) {
			sent.add(n);
			server.accept(n);
		}
	}
}
