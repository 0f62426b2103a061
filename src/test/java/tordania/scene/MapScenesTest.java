package tordania.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.opengl.GLU;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.map.Tile;
import tordania.camera.Camera;
import tordania.camera.PerspectiveCamera;
import tordania.core.RenderCore;
import tordania.math.grid.GridLayout;

@RunWith(RobolectricTestRunner.class)
public class MapScenesTest {

	@Before
	public void startEngine() {
		RenderCore core = new RenderCore(Robolectric.buildActivity(Activity.class).get());
		core.resize(800, 480);
		core.applyEffect(800);
	}

	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		p[1].id = 1;
		MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		c[0].x = x0;
		c[0].y = y0;
		c[1].x = x1;
		c[1].y = y1;
		return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Taps where the scene's camera shows that point of the ground. */
	private static void tapOn(BaseScene scene, float x, float y, float z) {
		float[] win = new float[3];
		int[] viewport = Camera.getViewport();
		GLU.gluProject(x, y, z, scene.camera.getViewMatrix(), 0, PerspectiveCamera.getDampedProjection(), 0, viewport, 0, win, 0);
		scene.handleTouch(touch(MotionEvent.ACTION_DOWN, win[0], viewport[3] - win[1]));
		scene.handleTouch(touch(MotionEvent.ACTION_UP, win[0], viewport[3] - win[1]));
	}

	private static Tile[] castleTiles() {
		Tile[] tiles = new Tile[49];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new Tile((byte) 0, (byte) 0, null);
		}
		return tiles;
	}

	@Test
	public void aTapOnTheCastlesTowerPicksTheCentreCell() {
		CastleScene scene = new CastleScene(castleTiles(), false);
		scene.render();
		float[] cell = GridLayout.getCell(25).getPose();
		tapOn(scene, cell[0], cell[1], cell[2]);

		// the ground behind the top of the tower has no cell
		tapOn(scene, 0, 6, 0);

		float[] centre = GridLayout.getCell(24).getPose();
		float[] marker = scene.glGuard.getTransform().getPose();
		assertEquals(centre[0], marker[0], 0.001f);
		assertEquals(centre[2], marker[2], 0.001f);
	}

	@Test
	public void theCastleCameraStopsAtItsPitchAndZoomLimits() {
		CastleScene scene = new CastleScene(castleTiles(), false);
		scene.handleTouch(touch(MotionEvent.ACTION_DOWN, 400, 240));
		scene.handleTouch(touch(MotionEvent.ACTION_MOVE, 400, 200));
		scene.handleTouch(touch(MotionEvent.ACTION_MOVE, 400, -3000));
		assertEquals(70f, scene.getPitch(), 0f);
		assertEquals(Math.cos(Math.toRadians(70)) * scene.getZoom(), scene.camera.eye.y, 0.01f);

		scene.handleTouch(touch(MotionEvent.ACTION_UP, 400, -3000));
		scene.handleTouch(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 240, 700, 240));
		scene.handleTouch(twoFingers(MotionEvent.ACTION_MOVE, 390, 240, 410, 240));
		assertEquals(scene.getMaxZoom(), scene.getZoom(), 0f);
		scene.handleTouch(twoFingers(MotionEvent.ACTION_MOVE, 0, 240, 800, 240));
		assertEquals(scene.getMaxZoom() - 780 * 0.05f, scene.getZoom(), 0.01f);
		scene.handleTouch(twoFingers(MotionEvent.ACTION_MOVE, 390, 240, 410, 240));
		assertEquals(scene.getMaxZoom(), scene.getZoom(), 0f);
		// from the fourth step on, the zoom follows the mean of the last three
		scene.handleTouch(twoFingers(MotionEvent.ACTION_MOVE, 0, 240, 800, 240));
		assertEquals(scene.getMaxZoom() - 780 * 0.05f / 3, scene.getZoom(), 0.01f);
	}

	@Test
	public void aSectorCellIsMarkedAndANewSectorWaitsForThePageToTurn() throws Exception {
		Tile[] first = new Tile[225];
		GestureScene scene = new GestureScene(first);
		scene.render();
		tapOn(scene, 4, 0, -6);
		float[] marker = scene.engine.find("picksquare").getTransform().getPose();
		assertEquals(4f, marker[0], 0.001f);
		assertEquals(-6f, marker[2], 0.001f);

		Tile[] next = new Tile[225];
		scene.replacePending = true;
		scene.loadFrames(next, false);
		assertSame(first, scene.tiles);
		for (int i = 0; i < 40 && scene.tiles != next; i++) {
			scene.render();
			Thread.sleep(50);
		}
		assertSame(next, scene.tiles);
		assertFalse(scene.replacePending);
	}
}
