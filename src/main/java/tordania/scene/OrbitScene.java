/*
 * Builds a grid scene of landscape, a pick marker and buildings made from a Tile array, and lets
 * touch orbit, pan and zoom the camera around it. Camera state is pitch, yaw, zoom, a position on
 * a sphere and a pan offset, all shared between the touch handler and render. Every camera move
 * rebuilds camera.eye, and pans also move camera.target, from that state. A quick tap picks a grid
 * square, moves the marker there and applies an effect. render drives the long-press timer that
 * turns a held finger into single-finger panning. loadFrames and setFrame rebuild the building
 * node from new tiles. Most entry points log and swallow exceptions rather than throw.
 */
package tordania.scene;

import android.view.MotionEvent;
import app.game.GameMain;
import app.net.map.Tile;
import tordania.camera.PerspectiveCamera;
import tordania.core.Engine2;
import tordania.geom.Vector3;
import tordania.gfx.Node2;
import tordania.g.math.SceneBuilder;
import tordania.light.Light;
import tordania.picking.PositionUpdater;
import tordania.picking.RayPicking;
import tordania.math.grid.BuildingFactory;
import tordania.shader.manager.ShaderType;
import app.log.LogFileReader;
import Platform.engine.GameScene;

public class OrbitScene extends BaseScene {

	/**
	 * Built by BuildingFactory from the current tiles. It stays null if building fails, which
	 * drawBuildings allows for.
	 */
	private Node2 buildings;

	public OrbitScene(Tile[] path) {
		// The no-argument constructor runs first, so cellSize, gridSize and engine are set before
		// the buildings are made from path.
		this();

		try {
			this.tiles = path;
			buildings = BuildingFactory
					.createGridBuildings(cellSize,
							gridSize, this.tiles, engine, this);
		} catch (Exception e) {
			// Failures are logged and swallowed, so the scene can exist with no buildings.
			LogFileReader.logger.logException(e);
			e.printStackTrace();
		}
	}

	public OrbitScene() {

		try {
			// Set boundaries.
			initLayout(15, 2.5f);

			selectedIndex = 1;

			// Set up lights (actually one light)
			renderContext = new Light();

			// Load configuration
			SceneBuilder sceneBuilder = new SceneBuilder();
			// engine must be set before the landscape and pick square are built, because both
			// receive it.
			engine = Engine2.getInstance();

			// Load defaults
			sceneBuilder.addLandscape(engine, this);

			// Create terrain
			glGuard = sceneBuilder
					.createPickSquare(gridSize, engine, this);

			// These flags are reached only if every step above succeeded. An exception leaves
			// ready unset.
			pendingReset = false;

			// Flag as loaded, though maybe not visible
			ready = true;

		} catch (Exception e) {
			LogFileReader.logger.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void update() {

		try {

			// Any exception from the base update is logged, so one bad frame does not stop later
			// updates.
			updateBase();

		} catch (Exception e) {
			LogFileReader.logger.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void setFrame(int indexToUpdate, Tile newPathPt) {
		try {
			// Only the mode of newPathPt is kept, in a new Tile. Then the whole building node is
			// rebuilt from all tiles. A bad index or a null tiles array is caught and logged.
			tiles[indexToUpdate] = new Tile((byte) 1,
					newPathPt.mode, null);

			loadFrames(tiles, true);
		} catch (Exception e) {
			LogFileReader.logger.logException(e);
			e.printStackTrace();
		}
	}

	// Set active walking path
	@Override
	public void loadFrames(Tile[] path, boolean per) {
		// A pending reset rebuilds the landscape and pick square before the new tiles are applied.
		if (pendingReset) {
			reset();
		}

		this.tiles = path;

		// Rebuild nodes if necessary
		clearNodes();

		// Nodes are cleared before the factory runs, and the factory is given this scene.
		buildings = BuildingFactory
				.createGridBuildings(cellSize,
						gridSize, path, engine, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false while the game is busy ignores the event and leaves the touch state as
		// it was.
		if (GameMain.instance.isBusy()) {
			return false;
		}

		float x = event.getX();
		float y = event.getY();

		// Store mouse location.
		touchX = x;
		// Kept for render, which moves the pointer to the last touch each frame.
		touchY = y;

		switch (event.getAction() & 255) {
		case 0: // Single finger down

			// A new press records its start point, its time and a zero travel, and puts the
			// handler in one-finger mode.
			pressX = event.getX();
			pressY = event.getY();

			moveDistance = 0;
			// Save time for detecting taps
			pressTime = System.currentTimeMillis();
			moved = false;

			touchState = 1;

			dragX = event.getX();
			dragY = event.getY();

			return true;
		case 1: // Tap event handling.

			// A tap must last under 750 ms and travel less than 7.5% of viewport entry 3.
			// Two-finger gestures push pressTime back 2000 ms, so they can never pass this test.
			if (System.currentTimeMillis() - pressTime < 750
					&& moveDistance < RayPicking.getViewport()[3] * 0.075f) {

				// Attempt to pick terrain.
				Vector3 hit = RayPicking.pickCastle(cellSize, gridSize,
						event.getX(), event.getY(), camera.getViewMatrix(),
						PerspectiveCamera.getDampedProjection());

				// On a hit, the marker moves to the picked x and z at height 0.14, and the effect
				// gets the ring distance of the picked square. A miss fades the marker out.
				if (hit != null) {
					glGuard.placeAt(hit.x, 0.14f, hit.z);
					GameScene.applyEffect(PositionUpdater.ringDistance(
							PositionUpdater.toSquareIndex(hit, cellSize, gridSize),
							cellSize));
				} else {
					glGuard.fadeOut();
				}
			}

			// Every release ends the gesture, cancels any long press and hides the pointer.
			pressTime = 0;
			moved = false;
			touchState = 0;
			longPressed = false; // Cancel long press.
			pointer.hide();
			return true;
		case 2:// Finger motion
		{
			if (touchState == 1) {

				// Start dragging once the finger leaves the tap area.
				if (!moved && !longPressed
						&& (Math.abs(pressX - x) > RayPicking.getViewport()[3] * 0.025f
						|| Math.abs(pressY - y) > RayPicking.getViewport()[3] * 0.025f)) {
					// Dragging starts once the finger moves more than 2.5% of viewport entry 3 on
					// either axis, with no long press active. Resetting pressX and pressY here
					// makes the first orbit step start from this point, with no jump.
					pointer.hide();
					moved = true;
					pressX = x;
					pressY = y;
				}

				// Before dragging starts, pressX and pressY still hold the down point. Each event
				// then adds its full distance from there, so a slow wiggle still crosses the tap
				// travel limit.
				moveDistance = moveDistance + Math.abs(pressX - x) + Math.abs(pressY - y);

				if (moved) {
					// Orbit the camera.
					setPitch(getPitch() + (pressY - y) * (sensitivity / 75.0f));

					// Pitch is measured from straight up and held between 13 and 65 degrees, so
					// the eye never goes fully overhead or down to the ground.
					if (getPitch() > 65.0f)
						setPitch(65.0f);

					if (getPitch() < 13.0f)
						setPitch(13.0f);

					// Spherical placement at radius zoom, with 0.017453292 converting degrees to
					// radians. For zoom 20 and pitch 60: y = 10 and the horizontal radius is
					// 17.32. With yaw 0, that gives x = 0 and z = 17.32.
					getPosition().y = (float) Math.cos(getPitch() * 0.017453292f)
							* getZoom();

					setYaw(getYaw() + (pressX - x) * rotateSensitivity);

					getPosition().x = (float) Math.sin(getYaw() * 0.017453292f)
							* (float) Math.sin(getPitch() * 0.017453292f)
							* getZoom();
					getPosition().z = (float) Math.cos(getYaw() * 0.017453292f)
							* (float) Math.sin(getPitch() * 0.017453292f)
							* getZoom();

					// The eye is the orbit position plus the pan offset. The target is left alone,
					// so orbiting turns the camera around the panned focus.
					camera.eye.set(
							getPosition().x + getOffset().x,
							getPosition().y + getOffset().y,
							getPosition().z + getOffset().z);

					pressX = x;
					pressY = y;
					return true;
				}

				if (longPressed) {
					// Single finger panning after a long press.
					float ax = x - dragX;
					// Screen y grows downward, so it is flipped to make an upward drag positive.
					float ay = dragY - y;

					// Pan speed scales with zoom, so a drag moves the view about the same on
					// screen at any distance.
					final float proportion = sensitivity * getZoom() / 11000.0f;

					// The horizontal view direction, with y zeroed, used to turn screen drags into
					// ground-plane motion.
					offset = new Vector3(camera.target.x
							- camera.eye.x, 0, camera.target.z
							- camera.eye.z);

					// Each dot product is divided by the length of offset to give the cosine of
					// its angle to baseX and to baseZ.
					float dot1 = Vector3.dot(baseX, offset)
							/ offset.length();
					float dot2 = Vector3.dot(baseZ, offset)
							/ offset.length();

					// Compute the angle between the two vectors (in
					// degrees)
					float theta = camera.eye.z > camera.target.z ? (float) (Math
							.acos(dot1) * 57.295780181884766)
							: 360 - (float) (Math.acos(dot1)
									* 57.295780181884766);

					// acos only returns 0 to 180 degrees, so the angle is mirrored to 360 minus it
					// when the eye is on the other side of the target. This picks the correct half
					// turn.
					float theta2 = camera.eye.x > camera.target.x ? (float) (Math
							.acos(dot2) * 57.295780181884766)
							: 360 - (float) (Math.acos(dot2)
									* 57.295780181884766);

					// The drag adds to the accumulated pan, split along the two camera-relative
					// ground directions.
					velocity.x += proportion
							* (ax * (float) Math.cos(0.017453292f
									* theta2) + ay * (float) Math
									.cos(0.017453292f * theta));

					velocity.z += proportion
							* (ax * (float) Math.sin(0.017453292f
									* theta2) + ay * (float) Math
									.sin(0.017453292f * theta));

					// Limit
					float lim = cellSize * gridSize * .3f;

					// The pan is clamped to 30% of the grid width on each axis. For cellSize 2 and
					// gridSize 15, that is ±9.
					if (velocity.x > lim)
						velocity.x = lim;
					if (velocity.x < -lim)
						velocity.x = -lim;
					if (velocity.z > lim)
						velocity.z = lim;
					if (velocity.z < -lim)
						velocity.z = -lim;

					// The offset becomes the total clamped pan. Eye and target then move by the
					// same amount, so the view direction is unchanged.
					getOffset().set(velocity);

					camera.eye.set(
							getPosition().x + getOffset().x,
							getPosition().y + getOffset().y,
							getPosition().z + getOffset().z);

					camera.target.set(
							focus.x + getOffset().x,
							focus.y + getOffset().y,
							focus.z + getOffset().z);

					dragX = x;
					dragY = y;
				}

			}

			else if (touchState == 2) {
				// Touch Panning:

				float dist = spacing(event);

				// Pinch change counts as travel, so no tap can fire after a two-finger gesture.
				moveDistance += Math.abs(pinchDistance - dist);

				// Ignore any saved taps
				pressTime -= 2000;

				// getX(1) throws if the second pointer is gone. The catch then ends the gesture.
				try {
					// Get two fingers.
					float x2 = event.getX(1);
					float y2 = event.getY(1);

					// Panning
					float ax = x - dragX;
					float ay = dragY - y;
					float bx = x2 - secondDragX;
					float by = secondDragY - y2;

					// The cosine between the two fingers' motion vectors must be at least 0.9. If
					// a finger did not move, this is NaN and fails the < test, which leaves the
					// four-times check below to decide.
					float dot = (ax * bx + ay * by)
							/ (((float) Math.sqrt(ax * ax + ay * ay)) * ((float) Math
									.sqrt(bx * bx + by * by)));

					// Fingers must move in nearly the same direction.
					boolean parallel = !(dot < .9f);

					// Fail parallel check if one finger moved more than
					// four times as far as the other.
					if (parallel
							&& (((float) Math.sqrt((x - dragX) * (x - dragX) + (y - dragY)
									* (y - dragY)) > 4 * (float) Math.sqrt((x2 - secondDragX)
									* (x2 - secondDragX) + (y2 - secondDragY) * (y2 - secondDragY))) || ((float) Math
									.sqrt((x2 - secondDragX) * (x2 - secondDragX) + (y2 - secondDragY)
											* (y2 - secondDragY)) > 4 * (float) Math
									.sqrt((x - dragX) * (x - dragX) + (y - dragY) * (y - dragY))))) {

						// For example, if one finger moves 40 px and the other 8 px, that is more
						// than four times as far, so no pan happens.
						parallel = false;
					}

					if (parallel) {

						// Same pan maths as the long-press branch, driven by the first finger's
						// motion.
						final float proportion = (sensitivity * getZoom()
								/ 11000.0f);

						offset = new Vector3(camera.target.x
								- camera.eye.x, 0, camera.target.z
								- camera.eye.z);

						float dot1 = Vector3.dot(baseX, offset)
								/ offset.length();
						float dot2 = Vector3.dot(baseZ, offset)
								/ offset.length();

						// Compute the angle between the two vectors (in
						// degrees)
						float theta = camera.eye.z > camera.target.z ? (float) (Math
								.acos(dot1) * 57.295780181884766)
								: 360 - (float) (Math.acos(dot1)
										* 57.295780181884766);

						float theta2 = camera.eye.x > camera.target.x ? (float) (Math
								.acos(dot2) * 57.295780181884766)
								: 360 - (float) (Math.acos(dot2)
										* 57.295780181884766);

						velocity.x += proportion
								* (ax * (float) Math.cos(0.017453292f
										* theta2) + ay * (float) Math
										.cos(0.017453292f * theta));

						velocity.z += proportion
								* (ax * (float) Math.sin(0.017453292f
										* theta2) + ay * (float) Math
										.sin(0.017453292f * theta));

						// Limit
						float lim = cellSize * gridSize * .3f;

						if (velocity.x > lim)
							velocity.x = lim;
						if (velocity.x < -lim)
							velocity.x = -lim;
						if (velocity.z > lim)
							velocity.z = lim;
						if (velocity.z < -lim)
							velocity.z = -lim;

						getOffset().set(velocity);

						camera.eye.set(
								getPosition().x + getOffset().x,
								getPosition().y + getOffset().y,
								getPosition().z + getOffset().z);

						camera.target.set(
								focus.x + getOffset().x,
								focus.y + getOffset().y,
								focus.z + getOffset().z);

					}

					// Set old touches
					dragX = x;
					dragY = y;
					secondDragX = x2;
					secondDragY = y2;

					// Handle zoom

					if (Math.abs(pinchDistance - dist) > .005f
							* RayPicking.getViewport()[3]) {
						// A positive delta means the fingers moved together, which raises zoom and
						// moves the eye farther out.
						float deltaD = pinchDistance - dist;

						// Average over the last three samples.
						if (deltaHistory.size() >= 3) {
							// Once three samples exist, the oldest is dropped and the three are
							// averaged. From [4, 6, 8], a new delta of 2 gives [6, 8, 2] and a
							// mean of 5.33. Until then, the raw delta is used.
							deltaHistory.remove(0);
							deltaHistory.add(pinchDistance - dist);

							deltaD = (float) (deltaHistory.get(0) + deltaHistory.get(1) + deltaHistory
									.get(2)) / 3.0f;
						} else {
							deltaHistory.add(deltaD);
						}

						// Zoom is clamped to the minimum and maximum, then the eye is placed again
						// on the sphere. The target is not moved.
						setZoom(getZoom() + deltaD * zoomStep);

						if (getZoom() > getMaxZoom())
							setZoom(getMaxZoom());

						if (getZoom() < getMinZoom())
							setZoom(getMinZoom());

						// Handle elevation / Angle.
						getPosition().y = (float) Math.cos(getPitch() * 0.017453292f)
								* getZoom();
						getPosition().x = (float) Math.sin(getYaw() * 0.017453292f)
								* (float) Math.sin(getPitch() * 0.017453292f)
								* getZoom();
						getPosition().z = (float) Math.cos(getYaw() * 0.017453292f)
								* (float) Math.sin(getPitch() * 0.017453292f)
								* getZoom();

						camera.eye.set(
								getPosition().x + getOffset().x,
								getPosition().y + getOffset().y,
								getPosition().z + getOffset().z);

						// The pinch baseline is reset only after a zoom step, so changes below the
						// 0.5% threshold build up until they pass it.
						pinchDistance = spacing(event);
					}
					return true;
				} catch (Exception e) {
					// Outside range, stop the gesture.
					touchState = 0;
					// Returning false signals that the gesture was dropped after touchState was
					// cleared.
					return false;
				}

			}

		}

			// A move with no active gesture is accepted without changing any state.
			return true;
		case 5: // Second finger pinch

			// A second finger switches to two-finger mode and records both start points for the
			// direction checks.
			touchState = 2;

			pinchDistance = spacing(event);

			try {
				// Save initial positions for axial locky motion detection
				dragX = event.getX();
				dragY = event.getY();

				secondDragX = event.getX(1);
				secondDragY = event.getY(1);

				return true;
			} catch (Exception e) {
				// If the second pointer cannot be read, the break leads to touchState being
				// cleared below.
				break;
			}
		case 6: // Second finger lifted.
			// Lifting either finger ends the two-finger gesture. The remaining finger does nothing
			// until a new down event.
			break;
		default:
			return true;
		}

		// Reached only by the two breaks above.
		touchState = 0;
		return true;
	}

	@Override
	public void render() {

		try {
			// Handle backdrop
			super.render();

			// The light follows the camera before anything is drawn with it.
			renderContext.update(camera);

			// Hold long taps
			if (!longPressed && pressTime != 0
					&& !moved && touchState == 1) {
				// After a quarter of a second, show the cursor.
				if (!pointer.isShown()
						&& System.currentTimeMillis() - pressTime > 250) {
					// After 250 ms of holding still, the pointer appears at the last drag point.
					pointer.show(dragX,
							dragY);
				}

				// Long tap
				if (System.currentTimeMillis() - pressTime > 350
						&& pointer.isShown()) {
					// After 350 ms with the pointer shown, later moves pan the camera instead of
					// orbiting it.
					longPressed = true;
				}
			}

			// The shader is selected once for the terrain and building draws that follow.
			Engine2.shaders().useShaderType(
					ShaderType.PerPixelTexturedShaderNoLight);

			// Terrain is drawn before buildings, and the pointer and overlay are drawn last.
			drawTerrain();

			drawBuildings();

			// Sensor point
			pointer.moveTo(touchX,
					touchY);

			// The pointer is moved to the latest touch and drawn with the same light as the scene.
			pointer.setLighting(camera, renderContext);

			// Reset buffer.
			drawOverlay();
		} catch (Exception e) {
			// Draw errors are logged and the frame is abandoned.
			LogFileReader.logger.logException(e);
		}
	}

	private void drawTerrain() {
		// Draws each node in layerA in list order.
		for (int a = 0; a < layerA.size(); a++) {
			layerA.get(a).setLighting(camera, renderContext);
		}
	}

	private void drawBuildings() {
		// buildings may be null if construction or loadFrames failed. layerB is drawn after it
		// either way.
		if (buildings != null) {
			buildings.setLighting(camera, renderContext);
		}
		for (int a = 0; a < layerB.size(); a++) {
			layerB.get(a).setLighting(camera, renderContext);
		}
	}

	@Override
	public void reset() {

		if (engine == null) {
			// engine is fetched here if it is missing, because the builders below need it.
			engine = Engine2.getInstance();
		}

		// Repeats the landscape and pick-square setup from the no-argument constructor and clears
		// pendingReset.
		SceneBuilder sceneBuilder = new SceneBuilder();

		// Load defaults
		sceneBuilder.addLandscape(engine, this);

		// Create terrain
		glGuard = sceneBuilder
				.createPickSquare(gridSize, engine, this);

		pendingReset = false;

		// Flag as loaded.
		ready = true;
	}

	@Override
	public void resetTouchState() {

		// Clears the same press state that a finger release clears, without handling a tap.
		pressTime = 0;
		moved = false;
		touchState = 0;

		longPressed = false;
		pointer.hide();
	}
}
