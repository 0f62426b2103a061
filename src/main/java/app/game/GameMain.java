package app.game;

import Platform.AssetLoader;
import Platform.Browser.C_Canvas;
import Platform.Browser.CanvasHandler;
import Platform.engine.GameScene;
import Platform.network.HostListConnection;
import app.codec.DebugUtils;
import app.context.Adapter;
import app.context.Connection;
import app.context.MessageAdapter;
import app.dispatch.Container;
import app.event.Commands;
import app.event.Listener;
import app.handlers.AbstractHandler;
import app.handlers.LightHandler;
import app.handlers.ObjectHandler;
import app.handlers.StyleHandler;
import app.handlers.VariableHandler;
import app.math.ClippedPainter;
import app.math.IntPair;
import app.math.Layer;
import app.math.Node2;
import app.scene.Widget;
import app.message.value.ByteField;
import app.signal.Call;
import app.store.RecordCache;
import app.style.LoadScreenStyleSheet;
import app.ui.panel.ActionMenu;
import effects.NamedEffect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * The game: made once by C_Canvas when its surface first appears. It owns the screens (sceneRouter), the
 * connection to the server and the handlers the server's messages are for, and every frame turns the player's
 * input into messages, lays the screens out and paints them.
 *
 * The server is one of the hosts in the asset hosts.txt, one "socket://host:port" a line (tried in turn; the one
 * that answers is tried first next time). Messages travel on stream 0 of the connection, files on stream 1
 * (RecordCache). The handlers answer to the codes encodeName("style") (style sheets), encodeName("mem") (stored
 * objects), encodeName("var") (variables) and Commands.ANIMATION_CMD (window lights); every other code goes to the
 * screens.
 */
public class GameMain implements Listener {

	public static GameMain instance;

	/** Why a repaint was last asked for (each caller has its own number). */
	public static int repaintFlag;

	/** When traffic last went by, or -1 while that is not tracked (see Connection). */
	public static long inactivityStart = -1L;

	/** Loading screen images: the splash, the progress bar, the busy frames. */
	public static LoadScreenStyleSheet styleResources;

	/** Set by ToggleView: 86 in landscape, 87 in portrait. */
	public static int screenMode;

	/** Set by the map widget when it is given an overlay panel. */
	public static int focusState;

	/** Where the pointer is, from the top of the screen. */
	public static int pointerY;

	/** The containers the server flags as kept: laid out again when the style sheets change. */
	private static final Set kept = Collections.newSetFromMap(new WeakHashMap());

	public int screenWidth, screenHeight;

	/** The screens, and the root of everything painted in 2D. */
	public final ScreenStack sceneRouter = new ScreenStack();

	public final Connection connection;

	public final C_Canvas canvas;

	/** The painter, given by changeScreen. */
	public ClippedPainter screenState;

	/** The style sheets by id. */
	public final StyleHandler styleSheets = new StyleHandler(Commands.encodeName("style"));

	private final AbstractHandler[] handlers = { styleSheets, new ObjectHandler(Commands.encodeName("mem")),
			new VariableHandler(Commands.encodeName("var")), new LightHandler(Commands.ANIMATION_CMD) };

	private final HostListConnection transport;
	private final EventRelay keys = new EventRelay(this);
	private final ScreenEvents splash;
	private Layer layer;
	/** The top screen's bars over its top and bottom edges, and what takes the touch (one of them, or the screens). */
	private Widget header, footer;
	private Listener touched = sceneRouter;
	private int busy;
	private boolean pressed;
	private int lastX, lastY;
	private long retryAt;

	public GameMain(C_Canvas canvas) throws IOException {
		this.canvas = canvas;
		styleResources = new LoadScreenStyleSheet("!Style/");
		splash = new CanvasLink(((NamedEffect) styleResources.getBackground(true)).name, canvas);
		MessageAdapter messages = new MessageAdapter(n -> C_Canvas.pendingQueue.add(n));
		transport = new HostListConnection('A', readHosts());
		connection = new Connection(transport, new Adapter[] { messages, RecordCache.instance }, true);
		transport.listener = connection::resetState;
		Node2.focusedItem = this;
		Node2.defaultListener = this;
		Node2.pendingItem = messages;
		Node2.root = messages;
		Node2.activeItem = keys;
		instance = this;
		new UpdateLoop(this);
	}

	private static String[] readHosts() throws IOException {
		Vector hosts = new Vector();
		BufferedReader in = new BufferedReader(new InputStreamReader(AssetLoader.openAsset("/hosts.txt")));
		try {
			for (String s; (s = in.readLine()) != null;) {
				if (s.trim().length() > 0) {
					hosts.addElement(s.trim());
				}
			}
		} finally {
			in.close();
		}
		String[] a = new String[hosts.size()];
		hosts.copyInto(a);
		return a;
	}

	/** Routes a message by its code: to the handler with that address, or to the screens. */
	@Override
	public void accept(Node2 n) {
		for (int i = 0; i < handlers.length; i++) {
			if (handlers[i].value == n.code) {
				handlers[i].accept(n);
				return;
			}
		}
		sceneRouter.accept(n);
	}

	/** Runs the call on the game thread, at the next frame. */
	public void update(Call c) {
		C_Canvas.pendingQueue.add(c);
	}

	/**
	 * One frame, on the GL thread: the calls and server messages that wait, the input, the layout and the paint.
	 */
	public void update(ActorState s) {
		layer = new Layer(screenState, styleSheets.getCurrentStyle(), screenWidth, screenHeight);
		for (Node2 n; (n = (Node2) C_Canvas.pendingQueue.poll()) != null;) {
			if (n.layer == null) {
				n.layer = layer;
			}
			if (n instanceof Call) {
				((Call) n).accept(new Node2(layer, Commands.EMPTY_CMD, Commands.EMPTY_CMD, null));
			} else {
				decBusy();
				accept(n);
			}
		}
		if (!connection.isConnected() && System.currentTimeMillis() >= retryAt) {
			retryAt = System.currentTimeMillis() + 5000;
			transport.start();
		}
		input(s);
		sceneRouter.accept(new Node2(layer, Commands.ALL_ITEMS_CMD, Commands.ALL_CMD, null));
		header = bar(sceneRouter.getPrimaryItem(), 0);
		footer = bar(sceneRouter.getText(), screenHeight);
		sceneRouter.layoutTop();
		if (sceneRouter.isEmpty()) {
			splash.onScreen(this);
		} else {
			sceneRouter.accept(new Node2(layer, Commands.VISIBLE_CMD, Commands.PAINT_CMD, screenState));
			bars(new Node2(layer, Commands.VISIBLE_CMD, Commands.PAINT_CMD, screenState));
			screenState.checkState("GameMain");
		}
		RecordCache.instance.tick();
	}

	/** Lays out a bar of the top screen across the screen, its top or bottom edge at y. */
	private Widget bar(Widget w, int y) {
		if (w != null) {
			w.accept(new Node2(layer, Commands.ALL_ITEMS_CMD, Commands.ALL_CMD, null));
			w.left = 0;
			w.top2 = y == 0 ? 0 : y - w.capacity();
		}
		return w;
	}

	/** Hands the message to the top screen's bars. */
	private void bars(Node2 n) {
		for (Widget w : new Widget[] { header, footer }) {
			if (w != null) {
				w.accept(n);
			}
		}
	}

	/**
	 * Touch: down, the drag since the last frame, "pressed" while the finger stays down, up, and a tap; to the bar of
	 * the top screen the finger went down on, else to the screens. Keys go to the top screen, then to its bars: the
	 * D-pad as direction bits (4 up, 8 down), the focused item hovered out of touch mode, the centre as a click on
	 * it, menu as the left soft key, back as the window's history back.
	 */
	private void input(ActorState s) {
		if (s.currentFrame != null) {
			pressed = true;
			lastX = s.currentFrame.width;
			lastY = s.currentFrame.height;
			mouse(Commands.LOCATE_CMD, lastX, lastY, null);
			mouse(Commands.MOUSE_DOWN_CMD, lastX, lastY, Commands.LEVEL_TWO);
		}
		if (s.lastFrame != null && pressed) {
			IntPair d = new IntPair(s.lastFrame.width - lastX, s.lastFrame.height - lastY);
			lastX = s.lastFrame.width;
			lastY = s.lastFrame.height;
			mouse(Commands.MOUSE_MOVE_CMD, lastX, lastY, d);
		}
		if (pressed) {
			mouse(Commands.MOUSE_ON_CMD, lastX, lastY, null);
		}
		if (s.nextFrame != null) {
			pressed = false;
			mouse(Commands.MOUSE_UP_CMD, s.nextFrame.width, s.nextFrame.height, null);
			if (s.locked) {
				mouse(Commands.MOUSE_CLICK_CMD, s.nextFrame.width, s.nextFrame.height, Commands.FLAG_TRUE_A);
			}
		}
		if (s.kind != 0 || s.flags != 0) {
			key(s, Commands.MOUSE_CMD, Commands.MOUSE_MOVE_CMD, new ByteField(
					(s.kind < 0 ? 1 : 0) | (s.kind > 0 ? 2 : 0) | (s.flags < 0 ? 4 : 0) | (s.flags > 0 ? 8 : 0)));
		}
		if (!C_Canvas.isTouchMode()) {
			key(s, Commands.MOUSE_CMD, Commands.MOUSE_ON_CMD, null);
		}
		if (s.dirty) {
			key(s, Commands.MOUSE_CMD, Commands.MOUSE_CLICK_CMD, null);
		}
		if (s.visible) {
			key(s, Commands.ALL_ITEMS_CMD, Commands.SCROLL_LEFT_CMD, null);
		}
		if (s.active) {
			key(s, Commands.ALL_ITEMS_CMD, Commands.HISTORY_0_CMD, null);
		}
	}

	private void mouse(int kind, int x, int y, Object data) {
		Node2 n = new Node2(layer, Commands.MOUSE_CMD, kind, data);
		n.pointerX = x;
		n.pointerY = pointerY = y;
		if (kind == Commands.LOCATE_CMD) {
			touched = header != null && y <= header.getBottom() ? header
					: footer != null && y >= footer.top2 ? footer : sceneRouter;
			// to every screen: the one the finger is on is known only once MOUSE_DOWN is taken
			n.code = Commands.ALL_ITEMS_CMD;
		}
		touched.accept(n);
	}

	private void key(ActorState s, int code, int kind, Object data) {
		Node2 n = new Node2(layer, code, kind, data);
		n.pointerX = s.posX;
		n.pointerY = s.posY;
		keys.accept(n);
		bars(n);
	}

	/** @return the paint message of the frame the state belongs to (the loading screen draws with it) */
	public Node2 addListener(ActorState s) {
		return new Node2(layer, Commands.VISIBLE_CMD, Commands.PAINT_CMD, s.sprite);
	}

	/** A new surface or size: the painter and the screen size. */
	public void changeScreen(ClippedPainter painter, boolean resized) {
		screenState = painter;
		screenWidth = painter.getWidth();
		screenHeight = painter.getHeight();
	}

	/** The connection broke: the requests that wait lose their answers. */
	public void onError(Exception e) {
		DebugUtils.logError(this, e);
		clearBusy();
		RecordCache.instance.clearPending();
	}

	/** Drops the connection and the screens; the game connects again and the server sends its screens anew. */
	public void disconnect() {
		sceneRouter.clear();
		transport.disconnect(7);
		retryAt = 0;
	}

	/** Requests sent that wait for an answer: the map takes no touch meanwhile. */
	public synchronized void incBusy() {
		busy++;
	}

	public synchronized void adjustBusy(byte n) {
		busy += n;
	}

	public synchronized void decBusy() {
		if (busy > 0) {
			busy--;
		}
	}

	public synchronized void clearBusy() {
		busy = 0;
	}

	public synchronized boolean isBusy() {
		return busy > 0;
	}

	/** @return the height of the interface over the top of the map (touches there are not the map's) */
	public int getLayerValue() {
		GameScene map = CanvasHandler.currentScene;
		return map == null ? 0 : map.topBorder;
	}

	/** @return the height of the interface over the bottom of the map */
	public int getOverlayValue() {
		GameScene map = CanvasHandler.currentScene;
		return map == null ? 0 : map.bottomBorder;
	}

	/** Shows a drop-down menu at x, y. */
	public static void addDialogue(ActionMenu menu, int x, int y) {
		menu.left = x;
		menu.top2 = y;
		instance.sceneRouter.addChild(menu);
	}

	public static void addListener(Container c) {
		synchronized (kept) {
			kept.add(c);
		}
	}

	/** The style sheets changed: the kept containers are laid out again. */
	public static void resetGameState() {
		synchronized (kept) {
			for (Object c : kept.toArray()) {
				((Container) c).accept(new Node2(instance.layer, Commands.ALL_ITEMS_CMD, Commands.ALL_CMD, null));
			}
		}
	}
}
