package tordania.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLU;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import Platform.Browser.CanvasHandler;
import Platform.engine.GameScene;
import app.dispatch.ArrayOperator;
import app.dispatch.DocumentPage;
import app.dispatch.TabEntry;
import app.event.Commands;
import app.game.GameMain;
import app.game.Session;
import app.io.RecordWriter;
import app.math.ByteBlob;
import app.math.IntPair;
import app.math.ItemList;
import app.math.Node2;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.StringField;
import app.net.map.Scene;
import app.net.map.Tile;
import app.net.map.TileLayer;
import app.scene.Widget;
import app.signal.Block;
import app.signal.Call;
import app.signal.Dispatch;
import host.Device;
import host.GameServer;
import tordania.camera.Camera;
import tordania.camera.PerspectiveCamera;
import tordania.effect.FrameCycler;
import tordania.geom.Vector3;
import tordania.math.grid.GridLayout;
import tordania.picking.PositionUpdater;

/**
 * The map's jobs from the start: the game server stand-in pushes a screen that holds the map widget, the frames are
 * driven, and the touches go through C_Canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class MapOnScreenTest {

	private static GameServer server;
	private Session session;
	private Device device;

	@Before
	public void connect() throws Exception {
		session = new Session();
		device = session.device;
		server = Session.server;
	}

	/** The map widget as the game server writes it: the fields GameScene.readFrom reads, in its order. */
	static class MapWidget extends GameScene {

		final Scene map;

		MapWidget(String state, Scene map) {
			this.map = map;
			mapId = Commands.encodeName("map");
			gameState = Commands.encodeName(state);
			subIndex = Commands.encodeName("cell");
			mapType = Commands.encodeName("turn");
		}

		@Override
		public void writeTo(RecordWriter out) {
			try {
				write(out);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		private void write(RecordWriter out) throws IOException {
			// StyledWidget: no alignment, the script, no target
			out.writeCompactInt(0);
			out.writeCompactInt(0);
			out.writeByte(style == null ? 0 : 1);
			if (style != null) {
				((Dispatch) style).writeTo(out);
			}
			out.writeBoolean(false);
			// the borders, none
			for (int border = 0; border < 4; border++) {
				out.writeShort(Short.MIN_VALUE);
			}
			out.writeString("!sectors.bin");
			out.writeInt(mapId);
			out.writeInt(gameState);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(subIndex);
			out.writeInt(mapType);
			out.writeBoolean(true);
			writeMap(out, map);
		}
	}

	/** A map as the game server writes it, in the map widget or on its own. */
	static void writeMap(RecordWriter out, Scene map) throws IOException {
		out.writeBoolean(map.enabled);
		for (TileLayer layer : map.layers) {
			out.writeBoolean(layer.visible);
			int count = layer.tiles == null ? 0 : layer.tiles.length;
			out.writeShort(count);
			if (count > 0) {
				// the tiles present, and a bit each: here a layer's tiles are all there or none
				boolean present = layer.tiles[0] != null;
				out.writeShort(present ? count : 0);
				if (present) {
					out.writeByte((count + 7) / 8);
					for (int i = 0; i < (count + 7) / 8; i++) {
						out.writeByte(-1);
					}
					for (Tile t : layer.tiles) {
						t.writeTo(out);
					}
				}
			}
		}
		out.writeInt(map.offsetX);
		out.writeInt(map.offsetY);
	}

	/** A map of a mode: its layer of cells, empty ones (the sector map's are filled in by the client) */
	private static Scene map(int layer, int cells) {
		Scene map = new Scene();
		map.layers[layer].tiles = new Tile[cells];
		for (int i = 0; i < cells && layer < 2; i++) {
			map.layers[layer].tiles[i] = new Tile((byte) layer, (byte) 0, null);
		}
		return map;
	}

	/** A sector whose cells hold these modes (cell, mode, ...), the others empty, written as the server writes them */
	private static Scene sector(int... modes) {
		Scene map = new Scene();
		map.layers[2].tiles = new Tile[225];
		for (int i = 0; i < 225; i++) {
			map.layers[2].tiles[i] = new Tile((byte) 2) {
				@Override
				public void writeTo(RecordWriter out) throws IOException {
					// the mode, no widget nor label, and the body's own mode
					out.writeRaw(new byte[] {mode, 0, 0});
				}
			};
		}
		for (int i = 0; i < modes.length; i += 2) {
			map.layers[2].tiles[modes[i]].mode = (byte) modes[i + 1];
		}
		return map;
	}

	private static DocumentPage page(Widget content) {
		DocumentPage page = new DocumentPage();
		page.targetType = Commands.encodeName("map");
		page.addChild(content);
		return page;
	}

	/** Pushes a screen; @return the map widget drawn once the one before has gone */
	private GameScene shown(Widget screen) throws Exception {
		GameScene before = CanvasHandler.currentScene;
		GameMain.instance.sceneRouter.clear();
		server.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD, screen));
		assertTrue(device.until(() -> CanvasHandler.currentScene != before && CanvasHandler.currentScene != null
				&& CanvasHandler.currentScene.scene != null));
		// a map drops a choice made within 400 ms of the one before
		Thread.sleep(400);
		return CanvasHandler.currentScene;
	}

	private static float[] onScreen(BaseScene scene, float x, float y, float z) {
		float[] win = new float[3];
		int[] viewport = Camera.getViewport();
		GLU.gluProject(x, y, z, scene.camera.getViewMatrix(), 0, PerspectiveCamera.getDampedProjection(), 0, viewport, 0, win, 0);
		return new float[] {win[0], viewport[3] - win[1]};
	}

	private void tapOn(BaseScene scene, float x, float y, float z) {
		float[] p = onScreen(scene, x, y, z);
		device.tap((int) p[0], (int) p[1]);
	}

	/** Fingers touch, move or lift at the points x, y (one pair a finger), and a frame is drawn. */
	private void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		device.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
		device.frames(1);
	}

	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	/** One finger drags from x0, y0 to x1, y1. */
	private void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** @return the first message for that code and kind sent to the server after the first n messages, or null */
	private static Node2 sent(int n, int code, int kind) {
		for (Node2 m : Device.sent.subList(n, Device.sent.size())) {
			if (m.code == code && m.kind == kind) {
				return m;
			}
		}
		return null;
	}

	private static boolean received(int n, int code, int kind) {
		return server.received.stream().skip(n).anyMatch(m -> m.code == code && m.kind == kind);
	}

	@Test
	public void theCastleDrawsItsModelsEveryFrame() throws Exception {
		Scene castle = map(0, 49);
		shown(page(new MapWidget("GT1ST0", castle)));
		int ground = session.frame();
		castle.layers[0].tiles[25].mode = 1;
		shown(page(new MapWidget("GT1ST0", castle)));

		assertTrue(ground > 0);
		// a building's model (its blank placeholder, a triangle) is drawn besides, each frame
		assertEquals(ground + 1, session.frame());
		assertEquals(ground + 1, session.frame());
	}

	@Test
	public void oneFingerTurnsTheCastleAHeldFingerOrTwoPanItAndAPinchZooms() throws Exception {
		CastleScene scene = (CastleScene) shown(page(new MapWidget("GT1ST0", map(0, 49)))).scene;
		float zoom = scene.getZoom();

		// one finger up and to the left: the camera looks down more steeply, from further round
		drag(160, 200, 100, -1000);
		assertTrue(scene.getPitch() > 45f);
		assertTrue(scene.getYaw() > 0);

		// a finger held still for a while pans
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		for (long end = System.currentTimeMillis() + 400; System.currentTimeMillis() < end; Thread.sleep(20)) {
			device.frames(1);
		}
		touch(MotionEvent.ACTION_MOVE, 200, 260);
		touch(MotionEvent.ACTION_UP, 200, 260);
		float panX = scene.getOffset().x, panZ = scene.getOffset().z;
		assertTrue(panX != 0 || panZ != 0);
		assertEquals(zoom, scene.getZoom(), 0f);

		// two fingers moving together pan, moving apart zoom in
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(SECOND_DOWN, 100, 200, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 100, 150, 200, 150);
		assertTrue(scene.getOffset().x != panX || scene.getOffset().z != panZ);
		touch(MotionEvent.ACTION_MOVE, 60, 150, 240, 150);
		touch(SECOND_UP, 60, 150, 240, 150);
		touch(MotionEvent.ACTION_UP, 60, 150);
		assertTrue(scene.getZoom() < zoom);
		assertTrue(scene.getZoom() >= scene.getMinZoom());
	}

	@Test
	public void aTapOnACastleCellMarksItAndSendsItButARefusedCellIsNotSent() throws Exception {
		GameScene widget = shown(page(new MapWidget("GT1ST0", map(0, 49))));
		CastleScene scene = (CastleScene) widget.scene;
		int before = Device.sent.size(), heard = server.received.size();

		// the cells of the gate's road are refused
		float[] road = GridLayout.getCell(17).getPose();
		tapOn(scene, road[0], road[1], road[2]);
		assertEquals(before, Device.sent.size());

		float[] cell = GridLayout.getCell(25).getPose();
		tapOn(scene, cell[0], cell[1], cell[2]);
		float[] marker = scene.glGuard.getTransform().getPose();
		assertEquals(cell[0], marker[0], 0.001f);
		assertEquals(cell[2], marker[2], 0.001f);
		// the sector table's entries are the numbers in order: the cell's is its place around the centre
		IntPair sent = (IntPair) sent(before, widget.mapId, widget.subIndex).data;
		assertEquals(PositionUpdater.ringDistance(25, 7), sent.height << 8 | sent.width);
		assertTrue(device.until(() -> received(heard, widget.mapId, widget.subIndex)));
		assertTrue(GameMain.instance.isBusy());
	}

	@Test
	public void theServerSetsTheCastlesLevelAndItsTilesAndTheUpdateEndsTheWait() throws Exception {
		GameScene widget = shown(page(new MapWidget("GT1ST0", map(0, 49))));
		CastleScene scene = (CastleScene) widget.scene;

		server.send(new Node2(widget.mapId, Commands.MAP_3D_CMD, new ByteBlob(new byte[] {0, 2})));
		// the builder wears the villagers' clothes of the level
		assertTrue(device.until(() -> ((FrameCycler) scene.engine.find("builder")).getState() == 2));

		// requests that wait for the server
		for (int i = 0; i < 3; i++) {
			GameMain.instance.incBusy();
		}
		ItemList update = new ItemList();
		update.add(new Tile((byte) 0, (byte) 5, null));
		update.add(new IntField(0));
		update.add(new IntField(30));
		server.send(new Node2(widget.mapId, widget.gameState, update));
		assertTrue(device.until(() -> scene.tiles[30].mode == 5));
		assertFalse(GameMain.instance.isBusy());
	}

	@Test
	public void aTapOnTheWorldMapSendsTheCellAndOneOnTheCastleTurnsToTheCastlePage() throws Exception {
		ArrayOperator pages = new ArrayOperator();
		pages.targetType = Commands.encodeName("GT1MAP");
		for (Widget map : new Widget[] {new MapWidget("GT1ST0", map(0, 49)), new MapWidget("GT1ST1", map(1, 225))}) {
			TabEntry tab = new TabEntry();
			tab.content = map;
			tabs(pages).add(tab);
		}
		shown(page(pages));
		server.send(new Node2(pages.targetType, Commands.PAGE_SET_CMD, new IntField(1)));
		assertTrue(device.until(() -> CanvasHandler.currentScene.scene instanceof OrbitScene));
		GameScene widget = CanvasHandler.currentScene;
		OrbitScene scene = (OrbitScene) widget.scene;
		Thread.sleep(400);
		int before = Device.sent.size();

		tapOn(scene, 5, 0, 5);
		float[] marker = scene.glGuard.getTransform().getPose();
		assertEquals(5f, marker[0], 0.001f);
		assertEquals(5f, marker[2], 0.001f);
		IntPair sent = (IntPair) sent(before, widget.mapId, widget.subIndex).data;
		assertEquals(PositionUpdater.ringDistance(PositionUpdater.toSquareIndex(new Vector3(5, 0, 5), 15, 2.5f), 15),
				sent.height << 8 | sent.width);
		// the server's answer ends the wait
		server.send(new Node2(widget.mapId, Commands.EMPTY_CMD, null));
		assertTrue(device.until(() -> !GameMain.instance.isBusy()));

		// the castle stands far behind the map: the camera looks up and to the right, and draws back
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 100, 260);
		touch(MotionEvent.ACTION_MOVE, 200, 60);
		touch(MotionEvent.ACTION_UP, 200, 60);
		touch(MotionEvent.ACTION_DOWN, 0, 200);
		touch(SECOND_DOWN, 0, 200, 320, 200);
		touch(MotionEvent.ACTION_MOVE, 80, 200, 240, 200);
		touch(MotionEvent.ACTION_MOVE, 150, 200, 170, 200);
		touch(SECOND_UP, 150, 200, 170, 200);
		touch(MotionEvent.ACTION_UP, 150, 200);
		float[] castle = onScreen(scene, 25.36f, 16.4f, -53.0f);
		assertTrue(castle[1] > 0);
		device.tap((int) castle[0], (int) castle[1]);
		assertTrue(device.until(() -> CanvasHandler.currentScene.scene instanceof CastleScene));
	}

	/** The pages of a paged container, which only its reader fills. */
	@SuppressWarnings("unchecked")
	private static Vector<TabEntry> tabs(ArrayOperator pages) throws ReflectiveOperationException {
		Field f = ArrayOperator.class.getDeclaredField("tabs");
		f.setAccessible(true);
		return (Vector<TabEntry>) f.get(pages);
	}

	@Test
	public void theSectorDrawsItsBuildingsSendsTheCellTappedAndItsCompassTheDirection() throws Exception {
		shown(page(new MapWidget("GT1ST3", map(2, 225))));
		int ground = session.frame();
		GameScene widget = shown(page(new MapWidget("GT1ST3", sector(112, 5, 113, 20))));
		// the buildings' models (their blank placeholders, a triangle each) are drawn besides
		assertEquals(ground + 2, session.frame());
		GestureScene scene = (GestureScene) widget.scene;
		int before = Device.sent.size();

		Vector3 cell = PositionUpdater.squareCoords(113, 15, 2f);
		tapOn(scene, cell.x, 0, cell.z);
		IntPair sent = (IntPair) sent(before, widget.mapId, widget.subIndex).data;
		assertEquals(PositionUpdater.ringDistance(113, 15), sent.height << 8 | sent.width);
		server.send(new Node2(widget.mapId, Commands.EMPTY_CMD, null));
		assertTrue(device.until(() -> !GameMain.instance.isBusy()));

		int w = GameMain.instance.screenWidth, h = GameMain.instance.screenHeight;
		float radius = Math.min(w, h) / 6;
		int turned = Device.sent.size();

		// the compass, at the bottom right corner, turns with the map: here its north is up
		device.tap((int) (w - radius * 1.1f), (int) (h - radius * 1.6f));

		assertTrue(device.until(() -> sent(turned, widget.mapId, widget.mapType) != null));
		assertEquals(0, ((IntField) sent(turned, widget.mapId, widget.mapType).data).value);
		assertTrue(scene.replacePending);

		// the sector that way comes, and takes the place of the map once the page has turned
		Tile[] shown = scene.tiles;
		server.send(new Node2(widget.mapId, widget.gameState, new Scene() {
			@Override
			public void writeTo(RecordWriter out) throws IOException {
				writeMap(out, map(2, 225));
			}
		}));
		assertTrue(device.until(() -> scene.tiles != shown && !scene.replacePending));
	}

	@Test
	public void theServerGivesTheSideMenuItsEntriesWhichSlideOutWhenDraggedAndGoToTheScriptWhenTapped() throws Exception {
		MapWidget map = new MapWidget("GT1ST0", map(0, 49));
		Dispatch script = new Dispatch();
		Block chosen = new Block();
		chosen.add(new Call('s', Commands.encodeName("menu"), Commands.encodeName("chosen"), null));
		script.addBranch(Commands.CHANGE_CMD, chosen);
		map.style = script;
		GameScene widget = shown(page(map));
		int heard = server.received.size();
		ItemList labels = new ItemList();
		labels.add(new StringField("Build"));
		labels.add(new StringField("Army"));
		ItemList icons = new ItemList();
		icons.add(new IntField(0));
		icons.add(new IntField(0));
		ItemList menu = new ItemList();
		menu.add(labels);
		menu.add(icons);
		// out by half the screen; the column a fifth down, an entry a tenth high; it slides two screens' width a second
		for (float f : new float[] {0.5f, 0.2f, 0.1f, 2f}) {
			menu.add(new FloatField(f));
		}
		server.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.SIDE_MENU_CMD, menu));
		assertTrue(device.until(() -> widget.menu != null));
		device.frames(1);
		float shut = widget.menu.position;
		int y = (int) (0.25f * GameMain.instance.screenHeight);

		touch(MotionEvent.ACTION_DOWN, shut + 5, y);
		touch(MotionEvent.ACTION_MOVE, shut - 95, y);
		assertEquals(shut - 100, widget.menu.position, 1f);
		// let go out by more than its share, it slides on until it is out by half the screen
		touch(MotionEvent.ACTION_UP, shut - 95, y);
		assertTrue(device.until(() -> widget.menu.position == GameMain.instance.screenWidth / 2));

		device.tap((int) widget.menu.position + 5, y);
		assertTrue(device.until(() -> received(heard, Commands.encodeName("menu"), Commands.encodeName("chosen"))));
	}
}
