package app.widget;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import android.view.MotionEvent;

import app.dispatch.Container;
import app.dispatch.DocumentPage;
import app.dispatch.TabEntry;
import app.event.Commands;
import app.game.GameMain;
import app.game.Session;
import app.math.Node2;
import app.scene.StyledWidget;
import app.scene.Widget;
import app.signal.Step;
import host.GameServer;

/**
 * Test helper: the game started through the launcher and connected to the game server stand-in, the screens the
 * stand-in sends, the widgets the client built from them, and where they are on the screen.
 */
public class OnScreen extends Session {

	/** The game, connected to the stand-in, with no screen. */
	public OnScreen() throws Exception {
		device.frames(1);
	}

	public GameServer server() {
		return server;
	}

	/** The stand-in sends a message. */
	public void send(Node2 n) throws Exception {
		server.send(n);
	}

	/** @return a page of the widgets, named name */
	public static DocumentPage page(String name, Widget... widgets) {
		DocumentPage page = new DocumentPage();
		page.targetType = Commands.encodeName(name);
		for (Widget w : widgets) {
			page.addChild(w);
		}
		return page;
	}

	/** The stand-in pushes the screen name, a page of the widgets; the client shows it, laid out and painted. */
	public void show(String name, Widget... widgets) throws Exception {
		show(page(name, widgets));
	}

	/** The stand-in pushes the page as a screen; the client shows it, laid out and painted. */
	public void show(DocumentPage page) throws Exception {
		int screens = GameMain.instance.sceneRouter.isEnabled();
		send(new Node2(Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD, page));
		assertTrue(device.until(() -> GameMain.instance.sceneRouter.isEnabled() == screens + 1));
		device.frames(3);
	}

	/** @return whether the stand-in receives the message "code kind data" within the wait */
	public boolean receives(String message) throws InterruptedException {
		return device.until(() -> received(message));
	}

	/** @return the widgets of the class the client shows, the first screen's first */
	public <T> List<T> all(Class<T> c) {
		return in(field(GameMain.instance.sceneRouter, "screens"), c);
	}

	/** @return the field of the object, of its class or a superclass */
	public static Object field(Object o, String name) {
		for (Class<?> k = o.getClass(); k != Object.class; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
				// a superclass's
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Sets the field of the object, of its class or a superclass. */
	public static void set(Object o, String name, Object value) {
		for (Class<?> k = o.getClass(); k != Object.class; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				f.set(o, value);
				return;
			} catch (ReflectiveOperationException e) {
				// a superclass's
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** @return the widgets of the class in what the root holds, the root first */
	public static <T> List<T> in(Object root, Class<T> c) {
		List<T> found = new ArrayList<T>();
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		LinkedList<Object> todo = new LinkedList<Object>();
		todo.add(root);
		try {
			while (!todo.isEmpty()) {
				Object o = todo.poll();
				if (o == null || !seen.add(o)) {
					continue;
				}
				if (c.isInstance(o)) {
					found.add(c.cast(o));
				}
				if (o instanceof Collection) {
					todo.addAll((Collection<?>) o);
				} else if (o.getClass().isArray() && !o.getClass().getComponentType().isPrimitive()) {
					for (int i = 0; i < Array.getLength(o); i++) {
						todo.add(Array.get(o, i));
					}
				} else if (o instanceof Widget || o instanceof TabEntry || o instanceof app.sequence.ItemList) {
					for (Class<?> k = o.getClass(); k != Object.class; k = k.getSuperclass()) {
						for (Field f : k.getDeclaredFields()) {
							if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
								f.setAccessible(true);
								todo.add(f.get(o));
							}
						}
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return found;
	}

	/** @return the first widget of the class the client shows */
	public <T> T find(Class<T> c) {
		List<T> found = all(c);
		assertTrue("no " + c.getSimpleName() + " on the screen", !found.isEmpty());
		return found.get(0);
	}

	/**
	 * @return where the widget is on the screen, x and y, at its middle: its place in its container from the origin
	 *         the messages reaching it have, which a styled widget tells as it is painted: itself, else one beside
	 *         it, else the container, whose padding moves that origin
	 */
	public int[] at(Widget w) throws Exception {
		StyledWidget teller = w instanceof StyledWidget ? (StyledWidget) w : null;
		int dx = 0, dy = 0;
		for (Container c : all(Container.class)) {
			for (int i = 0; i < c.children.count() && teller == null; i++) {
				if (c.children.get(i) == w) {
					for (int j = 0; j < c.children.count() && teller == null; j++) {
						teller = c.children.get(j) instanceof StyledWidget ? (StyledWidget) c.children.get(j) : null;
					}
					if (teller == null) {
						teller = c;
						dx = c.left + c.positionX;
						dy = c.top2 + c.top + c.offsetTop;
					}
				}
			}
		}
		final int[] origin = { Integer.MIN_VALUE, 0 };
		final Step script = teller.style;
		teller.style = n -> {
			if (n.kind == Commands.PAINT_CMD) {
				origin[0] = n.getWidth();
				origin[1] = n.getHeight();
			}
			if (script != null) {
				script.accept(n);
			}
		};
		try {
			device.frames(1);
		} finally {
			teller.style = script;
		}
		assertTrue("not painted", origin[0] != Integer.MIN_VALUE);
		return new int[] { origin[0] + dx + w.left + w.size() / 2, origin[1] + dy + w.top2 + w.capacity() / 2 };
	}

	/** A tap at the widget's middle, and the frames that take it in. */
	public void tap(Widget w) throws Exception {
		int[] p = at(w);
		device.tap(p[0], p[1]);
		device.frames(2);
	}

	/** A finger goes down at x, y, drags by dx, dy in steps (a frame each, a little time apart), and lifts. */
	public void drag(int x, int y, int dx, int dy) throws Exception {
		device.touch(MotionEvent.ACTION_DOWN, x, y);
		device.frames(1);
		for (int i = 1; i <= 4; i++) {
			Thread.sleep(60);
			device.touch(MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
			device.frames(1);
		}
		device.touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		device.frames(2);
	}
}
