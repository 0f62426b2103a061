package tordania.scene;

import android.opengl.GLES20;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.math.Node2;
import app.net.map.Tile;
import tordania.camera.PerspectiveCamera;
import tordania.core.Clock;
import tordania.core.Engine;
import tordania.core.Engine2;
import tordania.e.texture.MaterialManager;
import tordania.effect.CraftProgress;
import tordania.effect.PickingCircle;
import tordania.effect.TouchDragHint;
import tordania.g.math.GLState;
import tordania.g.math.Scene;
import tordania.geom.Vector3;
import tordania.light.Light;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A map scene: the tiles of a square grid of cells, the models drawn over them, and a
 * camera orbiting the grid's centre at a pitch (degrees from the vertical), a yaw and a
 * distance (the zoom), moved aside by a pan offset.
 */
public abstract class BaseScene {

	/** the first distance of the camera; Camera.setViewport brings it closer on small screens */
	public static float smallScreenSize = 30f;

	/** the mode of the scene drawn last: 0 castle, 1 world map, 2 map sector */
	private static int mode;

	protected PerspectiveCamera camera = new PerspectiveCamera();
	protected Light renderContext;
	public GLState engine;
	protected Tile[] tiles;

	/** the cells across the grid, and the distance between two cells */
	public int cellSize;
	public float gridSize;
	/** the mode this scene stands for */
	protected int selectedIndex;

	protected PickingCircle glGuard;
	protected TouchDragHint pointer = new TouchDragHint();

	protected boolean pendingReset, ready;

	/** drawn first, then the buildings and water; then the overlays, then the last layer */
	protected List<Scene> layerA = new ArrayList<Scene>();
	protected List<Scene> layerB = new ArrayList<Scene>();
	protected List<Scene> layerC = new ArrayList<Scene>();

	/** the building works shown on the cells, drawn each frame until they end */
	public ArrayList<CraftProgress> pendingCraft = new ArrayList<CraftProgress>();
	protected CraftProgress currentCraft;

	// touch: the last point of a finger, the press, how far it went, and 0 none / 1 one finger / 2 two
	protected float touchX, touchY, pressX, pressY, moveDistance;
	protected long pressTime;
	protected boolean moved, longPressed;
	protected int touchState;
	protected float dragX, dragY, secondDragX, secondDragY;
	protected float pinchDistance;
	protected List<Float> deltaHistory = new ArrayList<Float>();

	protected float sensitivity = 10f, rotateSensitivity = 0.25f, zoomStep = 0.05f;

	/** the view direction on the ground, the ground axes, the point looked at and the pan */
	protected Vector3 offset = new Vector3();
	protected Vector3 baseX = new Vector3(1, 0, 0), baseZ = new Vector3(0, 0, 1);
	protected Vector3 focus = new Vector3(0, 0, 0);
	protected Vector3 velocity = new Vector3();

	private float pitch = 45f, yaw = 0f, zoom = smallScreenSize;
	private final Vector3 position = new Vector3();
	private final Vector3 shift = new Vector3();
	private int contextId = Engine.getContextId();

	public BaseScene() {
		position.set((float) Math.sin(yaw * 0.017453292f) * (float) Math.sin(pitch * 0.017453292f) * zoom,
				(float) Math.cos(pitch * 0.017453292f) * zoom,
				(float) Math.cos(yaw * 0.017453292f) * (float) Math.sin(pitch * 0.017453292f) * zoom);
		camera.eye.set(position);
		camera.target.set(focus);
	}

	public static int getMode() {
		return mode;
	}

	protected void initLayout(int cells, float spacing) {
		cellSize = cells;
		gridSize = spacing;
	}

	public abstract void loadFrames(Tile[] tiles, boolean autoFocus);

	/** Puts a changed tile in its cell. */
	public abstract void setFrame(int index, Tile tile);

	/** Builds the scene's models anew. */
	public abstract void reset();

	public abstract boolean onTouchEvent(MotionEvent event);

	public boolean handleTouch(MotionEvent event) {
		return onTouchEvent(event);
	}

	/** The scenes are moved by touch only. */
	public boolean handleKey(KeyEvent event) {
		return false;
	}

	/** Bytes the server sends to the scene; only the castle takes any. */
	public void onDataReceived(byte[] data) {
	}

	/** The widget's events: the scenes take their input from the touch events. */
	public void accept(Node2 event) {
	}

	public float getProgress() {
		return ready ? 1f : 0f;
	}

	/** Called after the GL context was made anew: the models upload their buffers again. */
	public void update() {
		updateBase();
	}

	protected void updateBase() {
		for (List<Scene> layer : new List[] {layerA, layerB, layerC}) {
			for (int i = 0; i < layer.size(); i++) {
				layer.get(i).clear();
			}
		}
		if (glGuard != null) {
			glGuard.clear();
		}
		pointer.clear();
	}

	/** Begins a frame: the scene's camera looks from where the touches moved it, and culls with its frustum. */
	public void render() {
		mode = selectedIndex;
		if (contextId != Engine.getContextId()) {
			contextId = Engine.getContextId();
			update();
		}
		camera.updateViewMatrix();
		camera.updateProjection();
	}

	/** Draws the building works and drops those that ended. */
	protected void processQueuedFrames() {
		long time = Clock.now();
		Iterator<CraftProgress> iter = pendingCraft.iterator();
		while (iter.hasNext()) {
			currentCraft = iter.next();
			if (currentCraft.update(time, camera, renderContext)) {
				iter.remove();
			}
		}
	}

	/** Ends a frame: the 2D painter draws next, with its own shaders, textures and client arrays. */
	protected void drawOverlay() {
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDepthMask(true);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		Engine2.shaders().resetCurrentShader();
		MaterialManager.boundId = 0;
	}

	public void addNode(Scene node) {
		layerA.add(node);
	}

	public void addOverlay(Scene node) {
		layerB.add(node);
	}

	public void removeNode(Scene node) {
		layerA.remove(node);
	}

	/** Drops what the tiles brought, before the scene takes new tiles. */
	public void clearNodes() {
		pendingCraft.clear();
	}

	public void resetTouchState() {
		pressTime = 0;
		moved = false;
		touchState = 0;
		longPressed = false;
	}

	public void onPause() {
	}

	/** A touch that went on while the game was away ends. */
	public void onResume() {
		resetTouchState();
	}

	/** The scene leaves the screen: a touch it followed ends there. */
	public void dispose() {
		resetTouchState();
	}

	/** The distance between the first two fingers. */
	protected float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getMinZoom() {
		return 10f;
	}

	public float getMaxZoom() {
		return 50f;
	}

	/** The eye's place around the point looked at. */
	public Vector3 getPosition() {
		return position;
	}

	/** How far the pan moved the camera. */
	public Vector3 getOffset() {
		return shift;
	}
}
