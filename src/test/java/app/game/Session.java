package app.game;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.event.Commands;
import app.math.Node2;
import app.signal.Block;
import app.signal.Call;
import app.signal.Dispatch;
import app.store.RecordCache;
import app.ui.panel.AbstractWidget;
import app.ui.panel.WindowPanel;
import host.Device;
import host.GLES20Shadow;
import host.GameServer;

/**
 * What the tests of the screens share: the game started through its launcher, connected to a game server stand-in
 * that serves the files of a folder of the test's own, with no screen on the stack.
 */
public class Session {

	public static GameServer server;
	protected static File content;
	private static File files;
	public final Device device = new Device();

	public Session() throws Exception {
		// the device keeps the game's files from one start to the next
		File now = device.activity.getFilesDir();
		if (files != null) {
			for (File f : files.listFiles()) {
				Files.copy(f.toPath(), new File(now, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		files = now;
		if (server == null) {
			content = Files.createTempDirectory("content").toFile();
			server = new GameServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), null, content);
			device.hosts(server.host());
		}
		assertTrue(device.until(() -> GameMain.instance != null && GameMain.instance.connection.isReady()));
		GameMain.instance.sceneRouter.clear();
	}

	/** The server sends the message; returns once the condition holds on the client. */
	public void send(Node2 n, BooleanSupplier handled) throws Exception {
		server.send(n);
		assertTrue(device.until(handled));
	}

	/** The server pushes a screen (a window, a page or a page's name); returns once it is on the stack. */
	public void push(Object screen) throws Exception {
		int screens = GameMain.instance.sceneRouter.isEnabled();
		send(new Node2(Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD, screen),
				() -> GameMain.instance.sceneRouter.isEnabled() == screens + 1);
	}

	/** @return the triangles one frame draws */
	public int frame() {
		int drawn = GLES20Shadow.triangles;
		device.frames(1);
		return GLES20Shadow.triangles - drawn;
	}

	/** @return the triangles of a frame once the top screen is open, no file is awaited and two frames in a row draw as many */
	public int settled() throws Exception {
		int[] last = { -1 };
		assertTrue(device.until(() -> {
			int drawn = frame();
			List<AbstractWidget> s = screens();
			return (s.isEmpty() || s.get(s.size() - 1).getX()) && RecordCache.instance.pendingCount() == 0
					&& last[0] == (last[0] = drawn);
		}));
		return last[0];
	}

	/** @return whether the server received the message ("code kind data") */
	public boolean received(String message) {
		return server.received.stream().map(Device::describe).anyMatch(message::equals);
	}

	/** @return how many messages that begin so ("code kind") the server received */
	public long count(String start) {
		return server.received.stream().filter(n -> Device.describe(n).startsWith(start)).count();
	}

	/** @return the screens on the stack, the top one last */
	@SuppressWarnings("unchecked")
	public static List<AbstractWidget> screens() {
		try {
			Field f = ScreenStack.class.getDeclaredField("screens");
			f.setAccessible(true);
			return new ArrayList<AbstractWidget>((List<AbstractWidget>) f.get(GameMain.instance.sceneRouter));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the page the window at that place on the stack shows */
	public static DocumentPage shown(int screen) {
		try {
			Field f = WindowPanel.class.getDeclaredField("source");
			f.setAccessible(true);
			return (DocumentPage) ((PageView) f.get(screens().get(screen))).getContent();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return a page of markup named name, as the server sends it */
	public static DocumentPage page(String name, String markup) {
		DocumentPage page = new DocumentPage();
		page.setContent(markup);
		page.targetType = Commands.encodeName(name);
		return page;
	}

	/** @return a script that runs the call on messages of that kind */
	public static Dispatch on(int kind, Call call) {
		Block block = new Block();
		block.mode = 0;
		block.add(call);
		Dispatch script = new Dispatch();
		script.addBranch(kind, block);
		return script;
	}

	/** Puts a page of markup in the server's folder. */
	public void file(String name, String text) throws IOException {
		Files.write(new File(content, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Puts an image in the server's folder. */
	public void image(String name) throws IOException {
		File f = new File(content, name);
		f.getParentFile().mkdirs();
		Files.copy(new File("stubs/host/content/castle.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
