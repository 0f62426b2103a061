/*
 * Shows an in-world progress marker for timed work on a tile: a column of ten cubes whose texture
 * coordinates switch one tenth at a time, a progress sprite, an animated tool and, on cells of
 * size 7, a walker that circles the spot and stops to play a build animation. The constructor
 * loads the shared static buffers and textures once, then lays everything out in setup. After
 * that, update is called each frame. It adds elapsed time to the tile's extension record, turns it
 * into progress, reveals cubes, steps the animations and draws. Once progress passes 1, later
 * calls do nothing and return true.
 */
package tordania.effect;

import app.net.map.Tile;
import tordania.light.LightSource;
import tordania.camera.Camera;
import tordania.collision.Collider;
import tordania.core.BitmapTexture;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core2.EulerTransform;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.geom.Axis;
import tordania.geom.Vector3;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.math.TexCoordBuffer;
import tordania.g.motion.Action;
import tordania.g.motion.PathFollower;
import tordania.gfx.ModelGroup;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;
import tordania.math.grid.GridLayout;
import tordania.picking.PositionUpdater;
import tordania.scene.BaseScene;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CraftProgress implements Scene {

	/**
	 * Copy of the engine's "willager" model that follows pathTrack; it stays null unless the cell
	 * size is 7, and update uses that null to skip the walk logic.
	 */
	private FrameCycler willagerModel;

	/**
	 * Shares the walker's transform object, so it appears where the walker stops, and rotating it
	 * also turns the walker.
	 */
	private FrameCycler builderModel;

	private PathFollower pathTrack;

	/**
	 * Walk state: turning means the walker has just stopped and must decide whether to work;
	 * walking means the build animation is counting frames.
	 */
	private boolean walking = false, turning = true;

	private int stepIndex = 0;

	private int cycleLength = 0;

	private int loopLength = 0;

	/**
	 * Cleared in setup and set again once progress exceeds 1; while true, update returns true at
	 * once.
	 */
	public boolean finished = true;

	private Vector3 position;

	private ModelNode progressSprite;

	private PointRotationYTransform progressOffset, arrowOffset;

	private int progressTexId2 = -1;

	private EulerTransform toolLeft, toolRight;

	private ModelNode toolSprite;

	private int toolTexId = -1;

	/**
	 * Direction flag used by both swingTool and bobTool: true while the tool moves toward its
	 * first limit.
	 */
	private boolean swinging = true;

	/**
	 * Time of the previous update, the base for animation deltas; timeStamp separately drives
	 * progress.
	 */
	private long lastTime;

	private int index, kind;

	private float scale;

	private Tile data;

	private ModelGroup cubes;

	private BaseScene building;

	private float progress;

	/**
	 * Number of cube steps whose coordinates have been applied; setup leaves it at 1.
	 */
	private int shownStep = 0;

	private float margin;

	private long timeStamp;

	/**
	 * Shared by all instances: entries 0 to 2 are picked by the extension kind and entry 3 seeds
	 * the cube model; each holds 40 floats.
	 */
	private static FloatBuffer[] cubeBuffers;

	private static boolean buffersReady;

	private static int cubesTexId = -1;

	private static int progressTexId = -1;
	
	private static int wideTexId = -1;

	private static int molotTexId = -1;

	private static int toporTexId = -1;

	private static int arrowTexId = -1;

	/**
	 * Passes 3 as the last argument, giving a margin of 4.
	 */
	public CraftProgress(int mode, float size, int index, Tile data,
			BaseScene scene) {
		this(mode, size, index, data, scene, 3);
	}

	public CraftProgress(int mode, float size, int index, Tile data,
			BaseScene scene, float f) {
		// Must run before setup, which reads cubeBuffers and the static texture ids.
		loadBuffers();
		this.index = index;
		this.kind = mode;
		this.scale = size;
		this.data = data;
		this.building = scene;
		this.margin = f + 1;
		this.timeStamp = Clock.now();
		setup();
	}

	/**
	 * Clamps progress, then reveals one step per 10%. The count is (int)(progress*100)/10, so 0.37
	 * gives 37/10 = 3. With shownStep at 1, the loop applies steps 1 and 2 and leaves shownStep at
	 * 3. Each step points the group's coordinates at the kind's buffer, at offset i*40 with length
	 * 40.
	 */
	private void advanceCubes(long t) {

		// The rest of this frame's update still runs after this, including the drop at the end of
		// update.
		if (progress > 1f) {
			finished = true;
			progress = 1f;
		}

		int steps = (int) (progress * 100) / 10;

		if (steps > shownStep) {

			for (int i = shownStep; i < steps; i++) {

				cubeBuffers[data.header.extension.kind].position(0);

				TexCoordBuffer texCoords = cubes.getRenderState().texCoords;
				int offset = i * 4 * 2 * 5; // each step covers 40 texture coordinates
				texCoords.setOffset(offset);
				cubes.getRenderState().texCoords.setBuffer(cubeBuffers[data.header.extension.kind]);
				cubeBuffers[data.header.extension.kind].position(0);
				cubes.getRenderState().texCoords.setBuffer(
						cubeBuffers[data.header.extension.kind], offset,
						4 * 2 * 5, true);
				shownStep++;
			}
		}
	}

	/**
	 * Rocks a tool about Z between -5 and -80 degrees at 0.2 degrees per ms, reversing at each
	 * limit. A 100 ms frame turns 20 degrees. A 300 ms frame would give 60, which is over 45 and
	 * is replaced by 20. The parameter shadows the field, so the caller must store the returned
	 * flag.
	 */
	private boolean swingTool(long t, EulerTransform left, boolean swinging) {

		if (swinging) {

			float delta = (t - lastTime) * 0.2f;

			if (delta > 45) {
				delta = 20f;
			}

			left.addRotation(Axis.Z, -delta);

			if (left.getRotation(Axis.Z) < -80f) {
				left.setRotation(Axis.Z, -80f);
				swinging = false;
			}

		} else {

			float delta = (t - lastTime) * 0.2f;

			if (delta > 45) {
				delta = 20f;
			}

			left.addRotation(Axis.Z, delta);

			if (left.getRotation(Axis.Z) > -5f) {
				left.setRotation(Axis.Z, -5f);
				swinging = true;
			}

		}
		return swinging;
	}

	/**
	 * Bobs the tool at 0.001 units per ms between margin-0.5 and margin+0.5 (3.5 to 4.5 for the
	 * default margin of 4) and spins it about Y at 0.075 degrees per ms. It writes the swinging
	 * field directly and does not cap long frames.
	 */
	private void bobTool(long t) {

		float delta = t - lastTime;

		if (swinging) {

			toolLeft.addPosition(Axis.Y, 0.001f * delta);

			if (toolLeft.getPosition(Axis.Y) > margin + 0.5f) {
				toolLeft.setPosition(Axis.Y, margin + 0.5f);
				swinging = false;
			}

		} else {

			toolLeft.addPosition(Axis.Y, -0.001f * delta);

			if (toolLeft.getPosition(Axis.Y) < margin - 0.5f) {
				toolLeft.setPosition(Axis.Y, margin - 0.5f);
				swinging = true;
			}
		}

		toolLeft.addRotation(Axis.Y, delta * 0.075f);
	}

	/**
	 * Accumulates time on the tile's extension rather than on this instance, then divides by
	 * duration: elapsed 3000 over duration 10000 gives 0.3. The long delta is cast to int.
	 */
	private void updateElapsed(long t) {
		data.header.extension.elapsed += (int) (t - timeStamp);
		progress = (float) data.header.extension.elapsed
				/ (float) data.header.extension.duration;
		timeStamp = t;

	}

	/**
	 * Only cell sizes 7 and 15 assign position, which the later code dereferences. The extension
	 * kind indexes cubeBuffers, so it must lie in 0..3.
	 */
	private void setup()
	{
		finished = false;

		if (building.cellSize == 7) {

			position = new Vector3(GridLayout.getCell(index).getPose()[0],
					GridLayout.getCell(index).getPose()[1],
					GridLayout.getCell(index).getPose()[2]);

			final float cr = building.gridSize * 0.5f;

			// Eight waypoints at height 0.12, at the corners and edge midpoints half a gridSize
			// from the cell centre, in array order.
			float[][] adjacent = new float[][] { { position.x + cr, 0.12f, position.z - cr },
					{ position.x, 0.12f, position.z - cr },
					{ position.x - cr, 0.12f, position.z - cr },
					{ position.x - cr, 0.12f, position.z },
					{ position.x - cr, 0.12f, position.z + cr },
					{ position.x, 0.12f, position.z + cr },
					{ position.x + cr, 0.12f, position.z + cr },
					{ position.x + cr, 0.12f, position.z } };

			willagerModel = new FrameCycler(
					(FrameCycler) building.engine.find("willager"));
			willagerModel.setTransform(new PointRotationYTransform(0, 0, 0, 0));

			pathTrack = new PathFollower(adjacent, 0, true);

			builderModel = new FrameCycler(
					(FrameCycler) building.engine.find("builder"));
			builderModel.setTransform(willagerModel.getTransform());
			cycleLength = builderModel.getFrameCount() - 1;
			// With 8 frames, cycleLength is 7 and loopLength is 23.
			loopLength = builderModel.getFrameCount() * 3 - 1;

		} else if (building.cellSize == 15) {

			position = PositionUpdater.squareCoords(index, kind, scale);

		}

		cubes = new ModelGroup(cubesTexId);

		ModelLoader loader = new ModelLoader();

		// Tile mode 37 takes precedence over the extension kind when choosing the progress sprite.
		if (data.header.extension.tile.mode == 37) {

			progressSprite = (ModelNode) Engine2.getInstance().find("progressw_obj");

			progressOffset = new PointRotationYTransform(position.x, 0.16f,
					position.z, 0);

			progressTexId2 = wideTexId;

		} else if (data.header.extension.kind == 0) {

			progressSprite = (ModelNode) Engine2.getInstance().find("stroika");
			progressTexId2 = progressSprite.getAppearance().getTextureId();

			progressOffset = new PointRotationYTransform(position.x, 0.075f,
					position.z, 0);
			progressOffset.setScale(10);

		} else if (data.header.extension.kind == 2) {

			progressSprite = (ModelNode) Engine2.getInstance().find("demontage");
			progressTexId2 = progressSprite.getAppearance().getTextureId();

			progressOffset = new PointRotationYTransform(position.x, 0.075f,
					position.z, 0);
			progressOffset.setScale(6);

		} else {

			progressSprite = (ModelNode) Engine2.getInstance().find(
					"progress" + (int) data.header.extension.kind);
			progressTexId2 = progressTexId;

			progressOffset = new PointRotationYTransform(position.x, 0.075f,
					position.z, 0);

		}

		progressSprite.setTransform(progressOffset);

		// The model starts with the 40 coordinates of buffer 3; after rebuild, the group's
		// coordinates are switched to the kind's buffer.
		ModelNode cubeModel = loader.load("progresscube", false);

		float[] cubeTextureCoords = new float[40];

		cubeBuffers[3].position(0);
		cubeBuffers[3].get(cubeTextureCoords);
		cubeModel.getRenderState().texCoords.array = cubeTextureCoords;

		if (data.header.extension.kind == 1) {
			for (int i = 0; i < 10; i++) {

				cubes.addNodeWithIndex(cubeModel, new PointRotationYTransform(0,
						i * 0.28f, 0, 0), -1);
			}
		} else {
			for (int i = 0; i < 10; i++) {

				cubes.addNodeWithIndex(cubeModel, new PointRotationYTransform(0,
						i * 0.28f, 0, 0), -1);
			}
		}

		cubes.rebuild();

		cubes.getRenderState().texCoords.setOffset(0);
		cubeBuffers[data.header.extension.kind].position(0);
		cubes.getRenderState().texCoords.setBuffer(cubeBuffers[data.header.extension.kind]);
		// Counts the first step as shown, so advanceCubes starts from step 1.
		shownStep++;

		PointRotationYTransform t;
		if (data.header.extension.kind == 1) {

			t = new PointRotationYTransform(position.x + 0.23f,
					0.05f, position.z + 0.48f, 0);

		} else {

			t = new PointRotationYTransform(position.x + 0.1f, 0.05f,
					position.z, 0);
		}

		arrowOffset = t;

		cubes.setTransform(arrowOffset);

		// Kind 0 draws one tool sprite twice, 0.4 to either side. Kind 1 bobs an arrow at margin,
		// and kind 2 uses one tool. Any other kind leaves toolLeft and toolSprite null.
		if (data.header.extension.kind == 0) {

			toolLeft = new EulerTransform(position.x + 0.4f, 1.8f,
					position.z, 0, 0, 0);
			toolRight = new EulerTransform(position.x + -0.4f, 1.8f,
					position.z, 0, 180, 0);
			toolSprite = (ModelNode) Engine2.getInstance().find("molot");
			toolTexId = molotTexId;
				
		} else if (data.header.extension.kind == 1) {

			toolLeft = new EulerTransform(position.x, margin,
					position.z, 0, 0, 0);

			toolLeft.setScale(2);

			toolSprite = (ModelNode) Engine2.getInstance().find("progressarrow");
			toolTexId = arrowTexId;

		} else if (data.header.extension.kind == 2) {

			toolLeft = new EulerTransform(position.x + 0.35f, 2.0f,
					position.z, 0, 0, 0);
			toolSprite = (ModelNode) Engine2.getInstance().find("topor");
			toolTexId = toporTexId;

		}

		// Starts the animation clock so the first update's delta stays small.
		lastTime = Clock.now();
	}

	/**
	 * Runs once across all instances. Each buffer is a direct, native-order 4*4*2*5 = 160 bytes,
	 * or 40 floats, holding one 8-float pattern repeated five times.
	 */
	private void loadBuffers() {

		if (buffersReady) {
			return;
		}

		cubeBuffers = new FloatBuffer[4];

		cubeBuffers[0] = ByteBuffer.allocateDirect(4 * 4 * 2 * 5)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		cubeBuffers[0].put(new float[] { 0.45f, 0.45f, 0, 0.45f, 0, 0, 0.45f,
				0, 0.45f, 0, 0.45f, 0.45f, 0, 0.45f, 0, 0, 0.45f, 0, 0.45f,
				0.45f, 0, 0.45f, 0, 0, 0.45f, 0, 0.45f, 0.45f, 0, 0.45f, 0, 0,
				0.45f, 0, 0.45f, 0.45f, 0, 0.45f, 0, 0, });
		// Rewinds after put so later reads start at the first value.
		cubeBuffers[0].position(0);

		cubeBuffers[1] = ByteBuffer.allocateDirect(4 * 4 * 2 * 5)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		cubeBuffers[1].put(new float[] { 1, 0.45f, 0.55f, 0.45f, 0.55f, 0, 1,
				0, 1, 0, 1, 0.45f, 0.55f, 0.45f, 0.55f, 0, 1, 0, 1, 0.45f,
				0.55f, 0.45f, 0.55f, 0, 1, 0, 1, 0.45f, 0.55f, 0.45f, 0.55f, 0,
				1, 0, 1, 0.45f, 0.55f, 0.45f, 0.55f, 0 });
		cubeBuffers[1].position(0);

		cubeBuffers[2] = ByteBuffer.allocateDirect(4 * 4 * 2 * 5)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		cubeBuffers[2].put(new float[] { 0.485f, 1, 0, 1, 0, .515f, 0.485f,
				.515f, 0.485f, .515f, 0.485f, 1, 0, 1, 0, .515f, 0.485f, .515f,
				0.485f, 1, 0, 1, 0, .515f, 0.485f, .515f, 0.485f, 1, 0, 1, 0,
				.515f, 0.485f, .515f, 0.485f, 1, 0, 1, 0, .515f, });
		cubeBuffers[2].position(0);

		FloatBuffer fffcube = ByteBuffer.allocateDirect(4 * 4 * 2 * 5)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		fffcube.put(new float[] { 1, 1, .55f, 1, .55f, .55f, 1, .55f, 1, .55f,
				1, 1, .55f, 1, .55f, .55f, 1, .55f, 1, 1, .55f, 1, .55f, .55f,
				1, .55f, 1, 1, .55f, 1, .55f, .55f, 1, .55f, 1, 1, .55f, 1,
				.55f, .55f, });
		fffcube.position(0);

		cubeBuffers[3] = fffcube;

		// LOAD CUBE TEXTURES //////////////////////////////////////
		cubesTexId = Engine2.textures().register(new BitmapTexture("progresscubes"));

		progressTexId = Engine2.textures().register(new BitmapTexture("progress"));
		
		wideTexId = Engine2.textures().register(new BitmapTexture("progressw"));

		molotTexId = Engine2.textures().register(new BitmapTexture("molot"));

		toporTexId = Engine2.textures().register(new BitmapTexture("topor"));

		arrowTexId = Engine2.textures().register(new BitmapTexture("progressarrow"));

		buffersReady = true;
	}

	@Override
	public Collider getRoot() {
		return null;
	}

	@Override
	public void setCamera(Collider test) {

	}

	@Override
	public void setLighting(Camera camera, LightSource lightSource) {

	}

	@Override
	public void addEffect(Action effect) {

	}

	@Override
	public void setTransform(Transform t) {

	}

	/**
	 * Order matters: time is applied, then cube steps, walker, tool motion and drawing. lastTime
	 * is stored last because swingTool and bobTool measure from it. Returns false while running.
	 */
	public boolean update(long time, Camera camera, LightSource lightSource) {

		if (finished) {
			return true;
		}

		updateElapsed(time);

		advanceCubes(time);

		if (willagerModel != null) {

			// While apply returns true, the walker is drawn; otherwise it is stopped and the
			// builder takes over.
			if (pathTrack.apply(willagerModel.getTransform())) {

				willagerModel.setLighting(camera, lightSource);

			} else {
				if (turning) {
					// An even targetIndex-1 resumes walking at once; anything else works first.
					// Java's remainder keeps its sign, so target 0 gives -1 % 2 = -1 and also
					// works.
					if ((pathTrack.getTargetIndex() - 1) % 2 == 0) {

						pathTrack.resume();

					} else {

						// Turns 90 degrees for the work; the turn is undone when the stop ends.
						builderModel.getTransform().addRotation(Axis.Y, 90f);
						walking = true;
						turning = false;
					}
				}

				if (walking) {

					// Advances only when the shown frame equals the expected one, so a frame held
					// over several updates counts once. With cycleLength 7, the expected frame
					// runs 0..6 and wraps.
					if (builderModel.getFrameIndex() == stepIndex % cycleLength) {
						stepIndex++;
					}

					builderModel.setLighting(camera, lightSource);

					// After loopLength matches (23 for 8 frames), the builder turns back and the
					// path resumes.
					if (stepIndex >= loopLength) {
						stepIndex = 0;
						walking = false;
						turning = true;
						builderModel.getTransform().addRotation(Axis.Y, -90f);
						pathTrack.resume();
					}
				}
			}
		}

		// Kind 1 bobs, kinds 0 and 2 swing, and kind 3 has no toolLeft.
		if (data.header.extension.kind == 1) {
			bobTool(time);
		} else if (toolLeft != null) {
			swinging = swingTool(time, toolLeft, swinging);
		}

		// Reached only on the frame where advanceCubes sets finished, since later calls return
		// early; cubes and tool drop 0.01 units per ms.
		if (finished) {

			float delta = -0.01f * (time - lastTime);

			arrowOffset.addPosition(Axis.Y, delta);
			if (toolLeft != null) {
				toolLeft.addPosition(Axis.Y, delta);
			}

		}

		cubes.setLighting(camera, lightSource);

		progressSprite.setTransform(progressOffset);
		progressSprite.getAppearance().setTextureId(progressTexId2);
		progressSprite.setLighting(camera, lightSource);

		// kind 3 works without a tool
		if (toolSprite != null) {
			toolSprite.getAppearance().setTextureId(toolTexId);
			toolSprite.setTransform(toolLeft);
			toolSprite.setLighting(camera, lightSource);
		}

		if (data.header.extension.kind == 0) {
			// Mirrors the swing: left at -80 puts right at -10, and left at -5 puts right at -85.
			toolRight.setRotation(Axis.Z, -90f - toolLeft.getRotation(Axis.Z));
			toolRight.setPosition(Axis.Y, toolLeft.getPosition(Axis.Y));
			toolSprite.setTransform(toolRight);
			toolSprite.setLighting(camera, lightSource);
		}

		lastTime = time;

		return false;
	}

	@Override
	public void clear() {

	}

	@Override
	public Transform getTransform() {

		return null;
	}

	@Override
	public MeshBuffers getRenderState() {
		return null;
	}

	@Override
	public Info getAppearance() {
		return null;
	}

	public int getIndex() {

		return index;
	}

	/**
	 * Returns the tile held on the extension, not the object passed to the constructor.
	 */
	public Tile getData() {

		return data.header.extension.tile;
	}

}
