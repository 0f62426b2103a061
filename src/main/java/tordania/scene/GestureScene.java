package tordania.scene;

import android.view.MotionEvent;

import app.game.GameMain;
import app.net.map.Tile;
import app.net.map.TileHeader;
import Platform.engine.GameScene;
import tordania.camera.PerspectiveCamera;
import tordania.core.Engine2;
import tordania.effect.BookActor;
import tordania.effect.StrokeAnimation;
import tordania.g.math.SceneBuilder;
import tordania.geom.Vector3;
import tordania.gfx.Node2;
import tordania.light.Light;
import tordania.math.grid.BuildingFactory;
import tordania.picking.PositionUpdater;
import tordania.picking.RayPicking;
import tordania.shader.manager.ShaderType;

/**
 * The map sector (mode 2): a map of 15 x 15 cells on a parchment on a table, with the
 * letters of the four directions at its edges. A tap on a cell selects it; a tap on a
 * letter, like the widget's compass, asks for the next sector that way, and the page
 * turns while it comes.
 */
public class GestureScene extends BaseScene {

	/** set by the widget when it asked for another sector: the next tiles replace the map */
	public boolean replacePending;

	private GameScene selectionHandler;
	private Node2 buildings;
	private BookActor parchment;
	private StrokeAnimation marker;
	private Tile[] nextTiles;

	public GestureScene(Tile[] tiles) {
		reset();
		loadFrames(tiles, false);
	}

	public void setSelectionHandler(GameScene handler) {
		selectionHandler = handler;
	}

	@Override
	public void reset() {
		initLayout(15, 2f);
		selectedIndex = 2;
		renderContext = new Light();
		engine = Engine2.getInstance();
		layerA.clear();
		layerB.clear();
		SceneBuilder b = new SceneBuilder();
		b.addRoomProps(engine, this);
		parchment = b.addParchment(engine, this);
		b.addMapTile(engine, this);
		b.createMapLetters(this);
		marker = b.decoratePickCircle(gridSize, engine, this);
		marker.getAppearance().setEnabled(false);
		pendingReset = false;
		ready = true;
	}

	@Override
	public void loadFrames(Tile[] tiles, boolean autoFocus) {
		if (replacePending) {
			// shown once the page has turned
			nextTiles = tiles;
			return;
		}
		this.tiles = tiles;
		clearNodes();
		for (Tile tile : tiles) {
			if (tile != null && tile.header == null) {
				// a sector's tiles have a body and no header: none has work in progress
				tile.header = new TileHeader(tile);
			}
		}
		buildings = BuildingFactory.createCellBuildings(cellSize, gridSize, tiles, pendingCraft, engine, this);
	}

	@Override
	public void setFrame(int index, Tile tile) {
		tiles[index] = tile;
		if (!replacePending) {
			loadFrames(tiles, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (GameMain.instance != null && GameMain.instance.isBusy()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			pressTime = System.currentTimeMillis();
			moveDistance = 0;
			touchState = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			touchState = 2;
			pinchDistance = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == 1) {
				// one finger turns the camera around the map
				moveDistance += Math.abs(dragX - x) + Math.abs(dragY - y);
				setPitch(Math.max(13f, Math.min(65f, getPitch() + (dragY - y) * (sensitivity / 75f))));
				setYaw(getYaw() + (dragX - x) * rotateSensitivity);
			} else if (touchState == 2) {
				// two fingers zoom
				float distance = spacing(event);
				moveDistance += Math.abs(pinchDistance - distance);
				setZoom(Math.max(getMinZoom(), Math.min(getMaxZoom(), getZoom() + (pinchDistance - distance) * zoomStep)));
				pinchDistance = distance;
			}
			orbit();
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == 1 && System.currentTimeMillis() - pressTime < 750
					&& moveDistance < RayPicking.getViewport()[3] * 0.075f) {
				pick(x, y);
			}
			touchState = 0;
			break;
		}
		dragX = x;
		dragY = y;
		return true;
	}

	/** A tap: on a letter it asks for the sector that way, on a cell it selects the cell. */
	private void pick(float x, float y) {
		int edge = RayPicking.pickEdge(cellSize, gridSize, x, y, camera.getViewMatrix(), PerspectiveCamera.getDampedProjection());
		if (edge >= 0) {
			if (selectionHandler != null) {
				selectionHandler.applyEffectDeep(edge);
			}
			return;
		}
		Vector3 hit = RayPicking.pickCell(cellSize, gridSize, x, y, camera.getViewMatrix(), PerspectiveCamera.getDampedProjection());
		if (hit != null) {
			marker.getTransform().setPosition(hit.x, 0.1f, hit.z);
			marker.getAppearance().setEnabled(true);
			marker.restart();
			if (GameMain.instance != null) {
				GameScene.applyEffect(PositionUpdater.ringDistance(PositionUpdater.toSquareIndex(hit, cellSize, gridSize), cellSize));
			}
		}
	}

	/** The camera at its pitch, yaw and distance around the map; the widget's compass turns with it. */
	private void orbit() {
		getPosition().set((float) Math.sin(getYaw() * 0.017453292f) * (float) Math.sin(getPitch() * 0.017453292f) * getZoom(),
				(float) Math.cos(getPitch() * 0.017453292f) * getZoom(),
				(float) Math.cos(getYaw() * 0.017453292f) * (float) Math.sin(getPitch() * 0.017453292f) * getZoom());
		camera.eye.set(getPosition());
		if (selectionHandler != null) {
			selectionHandler.heading = getYaw() * 0.017453292f;
		}
	}

	@Override
	public void render() {
		super.render();
		renderContext.update(camera);

		// the page turns while another sector is asked for; the new map comes under the turning page
		if (replacePending && !parchment.isFlipping()) {
			parchment.startFlip();
		}
		if (nextTiles != null && parchment.isFinished()) {
			replacePending = false;
			loadFrames(nextTiles, false);
			nextTiles = null;
			parchment.resumeFlip();
		}
		marker.advance(true);

		Engine2.shaders().useShaderType(ShaderType.PerPixelTexturedShaderNoLight);
		for (int a = 0; a < layerA.size(); a++) {
			layerA.get(a).setLighting(camera, renderContext);
		}
		if (buildings != null) {
			buildings.setLighting(camera, renderContext);
		}
		processQueuedFrames();
		for (int a = 0; a < layerB.size(); a++) {
			layerB.get(a).setLighting(camera, renderContext);
		}
		drawOverlay();
	}
}
