package tordania.scene;

import android.view.MotionEvent;
import app.game.GameMain;
import app.net.map.Tile;
import tordania.camera.PerspectiveCamera;
import tordania.core.Engine2;
import tordania.geom.Vector3;
import tordania.g.math.SceneBuilder;
import tordania.light.Light;
import tordania.picking.PositionUpdater;
import tordania.picking.RayPicking;
import tordania.math.grid.BuildingFactory;
import tordania.shader.manager.ShaderType;
import app.log.LogFileReader;
import Platform.engine.GameScene;

public class OrbitScene extends BaseScene {

	public OrbitScene(Tile[] path) {
		this();

		try {
			this.path = path;
			buildings = BuildingFactory
					.createCellBuildings(tileSize,
							tileCount, this.path, tileTypes, configuration, this);
		} catch (Exception e) {
			LogFileReader.logger.report(e);
			e.printStackTrace();
		}
	}

	public OrbitScene() {

		try {
			// Set boundaries.
			setBounds(15, 2.5f);

			originType = 1;

			// Set up lights (actually one light)
			light = new Light();

			// Load configuration
			SceneBuilder sceneBuilder = new SceneBuilder();
			configuration = Engine2.getConfiguration();

			// Load defaults
			sceneBuilder.loadDefaults(configuration, this);

			// Create terrain
			terrain = sceneBuilder
					.createTerrain(tileCount, configuration, this);

			needsReload = false;

			// Flag as loaded, though maybe not visible
			loaded = true;

		} catch (Exception e) {
			LogFileReader.logger.report(e);
			e.printStackTrace();
		}
	}

	@Override
	public void initialize() {

		try {

			setUpNodes();

		} catch (Exception e) {
			LogFileReader.logger.report(e);
			e.printStackTrace();
		}
	}

	@Override
	public void updatePoint(int indexToUpdate, Tile newPathPt) {
		try {
			path[indexToUpdate] = new Tile((byte) 1,
					newPathPt.mode, null);

			setPath(path, true);
		} catch (Exception e) {
			LogFileReader.logger.report(e);
			e.printStackTrace();
		}
	}

	// Set active walking path
	@Override
	public void setPath(Tile[] path, boolean per) {
		if (needsReload) {
			reload();
		}

		this.path = path;

		// Rebuild nodes if necessary
		rebuildNodes();

		buildings = BuildingFactory
				.createCellBuildings(tileSize,
						tileCount, path, tileTypes, configuration, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (GameMain.instance.isBusy()) {
			return false;
		}

		float x = event.getX();
		float y = event.getY();

		// Store mouse location.
		cursorX = x;
		cursorY = y;

		switch (event.getAction() & 255) {
		case 0: // Single finger down

			touchStartX = event.getX();
			touchStartY = event.getY();

			touchTravel = 0;
			// Save time for detecting taps
			touchDownTime = System.currentTimeMillis();
			dragging = false;

			touchMode = 1;

			lastX = event.getX();
			lastY = event.getY();

			return true;
		case 1: // Tap event handling.

			if (System.currentTimeMillis() - touchDownTime < 750
					&& touchTravel < RayPicking.getViewport()[3] * 0.075f) {

				// Attempt to pick terrain.
				Vector3 hit = RayPicking.pickTerrain(tileSize, tileCount,
						event.getX(), event.getY(), camera.getViewMatrix(),
						PerspectiveCamera.getDampedProjection());

				if (hit != null) {
					terrain.showMarker(hit.x, 0.14f, hit.z);
					GameMain.instance.incBusy();
					GameScene.selectTile(PositionUpdater.toCellIndex(
							PositionUpdater.snapToGrid(hit, tileSize, tileCount),
							tileSize));
				} else {
					terrain.hideMarker();
				}
			}

			touchDownTime = 0;
			dragging = false;
			touchMode = 0;
			longPress = false; // Cancel long press.
			cursor.hide();
			return true;
		case 2:// Finger motion
		{
			if (touchMode == 1) {

				// Start dragging once the finger leaves the tap area.
				if (!dragging && !longPress
						&& (Math.abs(touchStartX - x) > RayPicking.getViewport()[3] * 0.025f
						|| Math.abs(touchStartY - y) > RayPicking.getViewport()[3] * 0.025f)) {
					cursor.hide();
					dragging = true;
					touchStartX = x;
					touchStartY = y;
				}

				touchTravel = touchTravel + Math.abs(touchStartX - x) + Math.abs(touchStartY - y);

				if (dragging) {
					// Orbit the camera.
					setPitch(getPitch() + (touchStartY - y) * (panSpeed / 75.0f));

					if (getPitch() > 65.0f)
						setPitch(65.0f);

					if (getPitch() < 13.0f)
						setPitch(13.0f);

					getEyeOffset().y = (float) Math.cos(getPitch() * 0.017453292f)
							* getRadius();

					setYaw(getYaw() + (touchStartX - x) * rotateSpeed);

					getEyeOffset().x = (float) Math.sin(getYaw() * 0.017453292f)
							* (float) Math.sin(getPitch() * 0.017453292f)
							* getRadius();
					getEyeOffset().z = (float) Math.cos(getYaw() * 0.017453292f)
							* (float) Math.sin(getPitch() * 0.017453292f)
							* getRadius();

					camera.eye.set(
							getEyeOffset().x + getPanOffset().x,
							getEyeOffset().y + getPanOffset().y,
							getEyeOffset().z + getPanOffset().z);

					touchStartX = x;
					touchStartY = y;
					return true;
				}

				if (longPress) {
					// Single finger panning after a long press.
					float ax = x - lastX;
					float ay = lastY - y;

					final float proportion = panSpeed * getRadius() / 11000.0f;

					viewDirection = new Vector3(camera.target.x
							- camera.eye.x, 0, camera.target.z
							- camera.eye.z);

					float dot1 = Vector3.dot(forwardAxis, viewDirection)
							/ viewDirection.length();
					float dot2 = Vector3.dot(sideAxis, viewDirection)
							/ viewDirection.length();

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

					panOffset.x += proportion
							* (ax * (float) Math.cos(0.017453292f
									* theta2) + ay * (float) Math
									.cos(0.017453292f * theta));

					panOffset.z += proportion
							* (ax * (float) Math.sin(0.017453292f
									* theta2) + ay * (float) Math
									.sin(0.017453292f * theta));

					// Limit
					float lim = tileSize * tileCount * .3f;

					if (panOffset.x > lim)
						panOffset.x = lim;
					if (panOffset.x < -lim)
						panOffset.x = -lim;
					if (panOffset.z > lim)
						panOffset.z = lim;
					if (panOffset.z < -lim)
						panOffset.z = -lim;

					getPanOffset().copyFrom(panOffset);

					camera.eye.set(
							getEyeOffset().x + getPanOffset().x,
							getEyeOffset().y + getPanOffset().y,
							getEyeOffset().z + getPanOffset().z);

					camera.target.set(
							lookAtBase.x + getPanOffset().x,
							lookAtBase.y + getPanOffset().y,
							lookAtBase.z + getPanOffset().z);

					lastX = x;
					lastY = y;
				}

			}

			else if (touchMode == 2) {
				// Touch Panning:

				float dist = getPinchDistance(event);

				touchTravel += Math.abs(pinchDistance - dist);

				// Ignore any saved taps
				touchDownTime -= 2000;

				try {
					// Get two fingers.
					float x2 = event.getX(1);
					float y2 = event.getY(1);

					// Panning
					float ax = x - lastX;
					float ay = lastY - y;
					float bx = x2 - lastX2;
					float by = lastY2 - y2;

					float dot = (ax * bx + ay * by)
							/ (((float) Math.sqrt(ax * ax + ay * ay)) * ((float) Math
									.sqrt(bx * bx + by * by)));

					// Fingers must move in nearly the same direction.
					boolean parallel = !(dot < .9f);

					// Fail parallel check if one finger moved more than
					// four times as far as the other.
					if (parallel
							&& (((float) Math.sqrt((x - lastX) * (x - lastX) + (y - lastY)
									* (y - lastY)) > 4 * (float) Math.sqrt((x2 - lastX2)
									* (x2 - lastX2) + (y2 - lastY2) * (y2 - lastY2))) || ((float) Math
									.sqrt((x2 - lastX2) * (x2 - lastX2) + (y2 - lastY2)
											* (y2 - lastY2)) > 4 * (float) Math
									.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY))))) {

						parallel = false;
					}

					if (parallel) {

						final float proportion = (panSpeed * getRadius()
								/ 11000.0f);

						viewDirection = new Vector3(camera.target.x
								- camera.eye.x, 0, camera.target.z
								- camera.eye.z);

						float dot1 = Vector3.dot(forwardAxis, viewDirection)
								/ viewDirection.length();
						float dot2 = Vector3.dot(sideAxis, viewDirection)
								/ viewDirection.length();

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

						panOffset.x += proportion
								* (ax * (float) Math.cos(0.017453292f
										* theta2) + ay * (float) Math
										.cos(0.017453292f * theta));

						panOffset.z += proportion
								* (ax * (float) Math.sin(0.017453292f
										* theta2) + ay * (float) Math
										.sin(0.017453292f * theta));

						// Limit
						float lim = tileSize * tileCount * .3f;

						if (panOffset.x > lim)
							panOffset.x = lim;
						if (panOffset.x < -lim)
							panOffset.x = -lim;
						if (panOffset.z > lim)
							panOffset.z = lim;
						if (panOffset.z < -lim)
							panOffset.z = -lim;

						getPanOffset().copyFrom(panOffset);

						camera.eye.set(
								getEyeOffset().x + getPanOffset().x,
								getEyeOffset().y + getPanOffset().y,
								getEyeOffset().z + getPanOffset().z);

						camera.target.set(
								lookAtBase.x + getPanOffset().x,
								lookAtBase.y + getPanOffset().y,
								lookAtBase.z + getPanOffset().z);

					}

					// Set old touches
					lastX = x;
					lastY = y;
					lastX2 = x2;
					lastY2 = y2;

					// Handle zoom

					if (Math.abs(pinchDistance - dist) > .005f
							* RayPicking.getViewport()[3]) {
						float deltaD = pinchDistance - dist;

						// Average over the last three samples.
						if (pinchHistory.size() >= 3) {
							pinchHistory.remove(0);
							pinchHistory.add(pinchDistance - dist);

							deltaD = (float) (pinchHistory.get(0) + pinchHistory.get(1) + pinchHistory
									.get(2)) / 3.0f;
						} else {
							pinchHistory.add(deltaD);
						}

						setRadius(getRadius() + deltaD * zoomSpeed);

						if (getRadius() > getMaxRadius())
							setRadius(getMaxRadius());

						if (getRadius() < getMinRadius())
							setRadius(getMinRadius());

						// Handle elevation / Angle.
						getEyeOffset().y = (float) Math.cos(getPitch() * 0.017453292f)
								* getRadius();
						getEyeOffset().x = (float) Math.sin(getYaw() * 0.017453292f)
								* (float) Math.sin(getPitch() * 0.017453292f)
								* getRadius();
						getEyeOffset().z = (float) Math.cos(getYaw() * 0.017453292f)
								* (float) Math.sin(getPitch() * 0.017453292f)
								* getRadius();

						camera.eye.set(
								getEyeOffset().x + getPanOffset().x,
								getEyeOffset().y + getPanOffset().y,
								getEyeOffset().z + getPanOffset().z);

						pinchDistance = getPinchDistance(event);
					}
					return true;
				} catch (Exception e) {
					// Outside range, stop the gesture.
					touchMode = 0;
					return false;
				}

			}

		}

			return true;
		case 5: // Second finger pinch

			touchMode = 2;

			pinchDistance = getPinchDistance(event);

			try {
				// Save initial positions for axial locky motion detection
				lastX = event.getX();
				lastY = event.getY();

				lastX2 = event.getX(1);
				lastY2 = event.getY(1);

				return true;
			} catch (Exception e) {
				break;
			}
		case 6: // Second finger lifted.
			break;
		default:
			return true;
		}

		touchMode = 0;
		return true;
	}

	@Override
	public void onDraw() {

		try {
			// Handle backdrop
			super.onDraw();

			light.update(camera);

			// Hold long taps
			if (!longPress && touchDownTime != 0
					&& !dragging && touchMode == 1) {
				// After a quarter of a second, show the cursor.
				if (!cursor.isShown()
						&& System.currentTimeMillis() - touchDownTime > 250) {
					cursor.show(lastX,
							lastY);
				}

				// Long tap
				if (System.currentTimeMillis() - touchDownTime > 350
						&& !cursor.isSuppressed()) {
					longPress = true;
				}
			}

			Engine2.getInstance().useShader(
					ShaderType.PerPixelTexturedShaderNoLight);

			drawTerrain();

			drawBuildings();

			// Sensor point
			cursor.moveTo(cursorX,
					cursorY);

			cursor.setLighting(camera, light);

			// Reset buffer.
			resetBuffers();
		} catch (Exception e) {
			LogFileReader.logger.report(e);
		}
	}

	@Override
	public void reload() {

		if (configuration == null) {
			configuration = Engine2.getConfiguration();
		}

		SceneBuilder sceneBuilder = new SceneBuilder();

		// Load defaults
		sceneBuilder.loadDefaults(configuration, this);

		// Create terrain
		terrain = sceneBuilder
				.createTerrain(tileCount, configuration, this);

		needsReload = false;

		// Flag as loaded.
		loaded = true;
	}

	@Override
	public void reset() {

		touchDownTime = 0;
		dragging = false;
		touchMode = 0;

		longPress = false;
		cursor.hide();
	}
}
