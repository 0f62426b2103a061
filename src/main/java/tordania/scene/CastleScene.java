/*
 * Shows a castle scene over a grid of tiles and steers its orbit camera by touch. The constructors
 * assemble fixed pieces through a scene builder, and the building factory turns the tile array
 * into building slots. Touch handling writes shared gesture fields (press and drag points,
 * touchState, pitch, yaw, zoom, offset) that render reads each frame to show the pointer and mark
 * a long press, which switches a one-finger drag from orbiting to panning. Byte commands set a
 * level on the walker and guards, and finished craft entries either drop a slot or rebuild every
 * building through setFrame and loadFrames.
 */
package tordania.scene;

import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import app.game.GameMain;
import app.net.map.Tile;
import tordania.camera.PerspectiveCamera;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.geom.Vector3;
import tordania.gfx.ModelNode;
import tordania.gfx.NodeSlots;
import tordania.effect.CloudEffect;
import tordania.effect.CraftProgress;
import tordania.effect.FrameCycler;
import tordania.effect.PathWalker;
import tordania.effect.WallBuilder;
import tordania.effect.WaterSprite;
import tordania.g.math.Scene;
import tordania.g.math.SceneBuilder;
import tordania.shapes.Grid;
import tordania.picking.PositionUpdater;
import tordania.picking.RayPicking;
import tordania.light.Light;
import tordania.math.grid.BuildingFactory;
import tordania.model.ModelLoader;
import tordania.math.grid.GridLayout;
import tordania.shader.manager.ShaderType;
import tordania.core.CompressedTexture;
import app.log.LogFileReader;
import Platform.engine.GameScene;

import java.util.Iterator;

public class CastleScene extends BaseScene {
	/**
	 * Assigned only in the no-argument constructor, always to 0.
	 */
	private final int mode;

	/**
	 * When true, the wall node is added on construction and again on every loadFrames.
	 */
	private boolean autoFocus = true;
	private GridLayout terrain;
	
	/**
	 * setLevel and setGuardsActive index entries 0 to 3 directly.
	 */
	private FrameCycler guards[];
	
	private WallBuilder wall;
	private CloudEffect tower;
	private PathWalker bridge;
	private WaterSprite bottopCastle;
	private ModelNode waves;
	
	/**
	 * Replaced on each loadFrames, and emptied slot by slot as crafts finish.
	 */
	private NodeSlots animator;

	public CastleScene(Tile tiles[], boolean autoFocus)  {
		// this() runs first, so wall is already looked up before the autoFocus check below.
		this();
		
		try {
			this.tiles = tiles;
			
			// A failure is logged and swallowed, leaving animator null; render checks for that.
			this.animator = BuildingFactory.createBuildings(this.tiles, this);
		} catch (Exception ex) {
			LogFileReader.logger.logException(ex);
			ex.printStackTrace();
		}

		this.autoFocus = autoFocus;
		if (autoFocus) {
			this.addNode(wall);
		}
	}
	
	public CastleScene()  {
		super();
		mode = 0;
		
		try {
			initLayout(7, 3f);
			this.selectedIndex = 0;
			this.renderContext = new Light();

			this.terrain = new GridLayout(this.gridSize, 0.19f);

			this.engine = Engine2.getInstance();
			SceneBuilder b = new SceneBuilder();

			b.addCastleScene(engine, this);
			b.addFountain(engine, this);
			guards = b.createWillagers(engine, this);
			bridge = b.addKing(engine, this);
			
			this.glGuard = b.createPickSquare(this.gridSize, engine, this);
			// Looked up by name after the builder calls, so one of them must have registered it; a
			// node of another type throws ClassCastException, which is caught below.
			wall = (WallBuilder) engine.find("wall");

			// Cloud layer whose enabled state onTouchEvent later toggles by camera height.
			tower = b.moveClouds(40f, engine, this);
			tower.getAppearance().setEnabled(true);
			
			CompressedTexture tex = new CompressedTexture("wateretc", true);
			tex.setMipmapped(true);
			
			CompressedTexture bottomtex = new CompressedTexture("bottomcastle", false, 9);
			bottopCastle = new WaterSprite(new ModelLoader().load("bottomcastle", false, true)); 
			bottopCastle.setTransform(new PointRotationYTransform(3.5f, 0f, -1.7f, 0f));
			bottopCastle.getTransform().setScale(1.25f, 1f, 1.25f);
			// With depth test and depth writes off, later draws cover this sprite whatever their
			// depth.
			bottopCastle.getRenderState().depthTest = false;
			bottopCastle.getRenderState().depthWrite = false;
			bottopCastle.getAppearance().setTexture(bottomtex);
			
			waves = new Grid(48f, 48f, 10, 10, 1, 1, null, true, false, true);
			waves.setTransform(new PointRotationYTransform(0f, -0.04f, 0f, 0));
			waves.getAppearance().setTexture(tex);
			waves.getAppearance().shaderId = Engine2.shaders().findShaderId("keawaves");

		} catch (Exception ex) {
			LogFileReader.logger.logException(ex);
			ex.printStackTrace();
		}
		// Set even when construction threw, so a partly built scene still counts as ready.
		this.pendingReset = false;
		this.ready = true;
	}
	
	@Override
	public void update() {
		try {
			if (ready && pendingReset) {
			}
			updateBase();
			
			bottopCastle.clear();
			waves.clear();
		} catch (Exception ex) {
			LogFileReader.logger.logException(ex);
			ex.printStackTrace();
		}
	}
	
	public void setLevel(int level) {
		// Only guard 0 is checked, so all four are taken to share one level; a level already shown
		// returns early.
		if (guards == null || guards[0].getState() == level) {
			return;
		}
		// The texture name is willager plus the level, so level 2 loads willager2; a new id is
		// registered on every level change.
		int id = Engine2.textures().register(new CompressedTexture("willager"+level, false, 9));
		
		guards[0].setState(level, id);
		guards[1].setState(level, id);
		guards[2].setState(level, id);
		guards[3].setState(level, id);
		
		((FrameCycler)engine.find("builder")).setState(level, id);
	}
	
	@Override
	public void setFrame(int i, Tile newTile) {
		try {
			// Only the incoming mode is kept, and every building is then rebuilt from the whole
			// array, not just slot i.
			super.tiles[i] = new Tile((byte)0, newTile.mode, null);
			
			loadFrames(super.tiles, autoFocus);
		} catch (Exception ex) {
			LogFileReader.logger.logException(ex);
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onDataReceived(byte[] data) {
		// data needs at least one byte, and two for command 0, or an index exception is thrown.
		byte cmd = data[0];
		byte state = 0;

		switch (cmd) {
		case 0: 
			state = data[1];
			// Only states 0 to 3 apply; data {0, 4} changes nothing.
			if (state >= 0 && state <= 3) {
				bridge.setState(state);
				setLevel(state);
			}
			break;
		default:
			Log.e("Castle", "passByteArray: unknown action "+(int)cmd);
			
		}
	}

	@Override
	public void loadFrames(Tile[] tiles, boolean autoFocus) {
		this.tiles = tiles;
		clearNodes();
		
		// Removing the wall before the optional add leaves it in the scene only when autoFocus is
		// true.
		removeNode(wall);
		
		if (autoFocus) {
			addNode(wall);
		}
		
		this.animator = BuildingFactory.createBuildings(tiles, this);
	}
	
	public void setGuardsActive(boolean active[]) {
		SeriesMathBasic.scanRange(SeriesMathBasic.transform(65729.0), SeriesMathBasic.transform(687.0) + 687.0);

		// active needs at least four entries.
		if (guards == null) return;
		
		guards[0].setEnabled(active[0]);
		guards[1].setEnabled(active[1]);
		guards[2].setEnabled(active[2]);
		guards[3].setEnabled(active[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false while the game is busy, so the event is not consumed.
		if (GameMain.instance != null && GameMain.instance.isBusy()) {
			return false;
		}
		
		float x = event.getX();
		float y = event.getY();
		// Kept for render, which moves the pointer here each frame.
		this.touchX = x;
		this.touchY = y;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_DOWN:
			pressX = event.getX();
			pressY = event.getY();
			moveDistance = 0;
			
			// Starts the timer that render uses to show the pointer and detect a long press.
			pressTime = System.currentTimeMillis();
			moved = false;
			touchState = 1; // moving
			dragX = event.getX();
			dragY = event.getY();

			return true;
		case MotionEvent.ACTION_UP:
			// A tap needs a release within 500 ms and total movement below 10% of the fourth
			// viewport value; if that value is 1080, movement must stay under 108.
			if (System.currentTimeMillis() - this.pressTime < 500 && this.moveDistance < RayPicking.getViewport()[3] * 0.1f) {
				// Returns the cell index under the tap, or -1 when no cell is hit.
				int selectedFrame = RayPicking.pickSquare(cellSize, this.gridSize, event.getX(), event.getY(), camera.getViewMatrix(), PerspectiveCamera.getDampedProjection(), this.terrain);

				if (selectedFrame != -1) {
					PointRotationYTransform t = GridLayout.getCell( selectedFrame);
					
					// The pick square sits 0.01 below the cell's pose height.
					this.glGuard.placeAt(t.getPose()[0],
							   t.getPose()[1] - 0.01f,
							   t.getPose()[2]);
					
					if (GameMain.instance != null) {
						GameScene.applyEffect(PositionUpdater.ringDistance(selectedFrame, cellSize));
					}
				} else {
					this.glGuard.fadeOut();
					
				}
			}
			
			// Every release clears the gesture state, tap or not.
			this.pressTime = 0;
			moved = false;
			touchState = 0; // none
			longPressed = false;
			this.pointer.hide();
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			touchState = 0; // none
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:

			// pinchDistance records the finger spacing that later zoom steps compare against.
			touchState = 2; // multiple
			this.pointer.hide();
			pinchDistance = spacing(event);
			try {
				dragX = event.getX();
				dragY = event.getY();
				secondDragX = event.getX(1);
				secondDragY = event.getY(1);
			} catch (Exception ex) {
				// If pointer 1 cannot be read, the gesture is dropped.
				touchState = 0; // none
			}
			return true;
		case MotionEvent.ACTION_MOVE:

			if (touchState == 1) { // single finger moving

				if (!moved && !this.longPressed) {
					// Moving more than 2.5% of the fourth viewport value on either axis turns the
					// press into a drag; the press point resets so orbiting starts from here.
					if (Math.abs(pressX - x) > RayPicking.getViewport()[3] * 0.025f || Math.abs(pressY - y) > RayPicking.getViewport()[3] * 0.025f) {
						this.pointer.hide();
						moved = true;
						pressX = x;
						pressY = y;
					}
				}

				// Adds the Manhattan distance from the last reference point; the release test
				// compares this total.
				moveDistance = moveDistance + Math.abs(pressX - x) + Math.abs(pressY - y);
				
				if (moved) {// single finger
					
					// Vertical drag changes pitch by (pressY - y) * sensitivity / 75, then clamps
					// it to 13 to 70 degrees.
					this.setPitch(getPitch() + ((pressY - y) * (sensitivity / 75f)));

					if (getPitch() > 70f) {
						this.setPitch(70f);
					}

					if (getPitch() < 13f) {
						this.setPitch(13f);
					}

					// Spherical placement with 0.017453292 turning degrees into radians: y =
					// cos(pitch)*zoom, x = sin(yaw)*sin(pitch)*zoom, z = cos(yaw)*sin(pitch)*zoom;
					// pitch 60, yaw 0, zoom 10 gives x 0, y 5, z about 8.66.
					getPosition().y =  ((float) Math.cos((getPitch() * 0.017453292f))) * getZoom();


					this.setYaw(getYaw() + ((pressX - x) * rotateSensitivity));
					this.getPosition().x = ((float) Math.sin((getYaw() * 0.017453292f))
							* (float) Math.sin((getPitch() * 0.017453292f)))
							* getZoom();
					this.getPosition().z = ((float) Math.cos((getYaw() * 0.017453292f))
							* (float) Math.sin((getPitch() * 0.017453292f)))
							* getZoom();
					
					
					// Clouds show only while the camera is more than 1.5 above the cloud layer.
					if (getPosition().y - 1.5f > tower.getTransform().getPose()[1]) {
						tower.getAppearance().setEnabled(true);
					} else {
						tower.getAppearance().setEnabled(false); // clouds off
					}

					camera.eye.set(
							getPosition().x + getOffset().x,
							getPosition().y + getOffset().y,
							getPosition().z + getOffset().z);

					// Resetting the reference makes each move apply only its own delta.
					pressX = x;
					pressY = y;
				} else {
					// A drag that has not passed the threshold and is not a long press changes
					// nothing.
					if (this.longPressed) {
						// pan the camera over the ground plane
						float tvx = x - this.dragX;
						float tvy = this.dragY - y;
						
						// Pan speed grows with zoom, so a far view pans faster.
						float ratio = sensitivity * this.getZoom() / 11000f;
						
						offset = new Vector3(camera.target.x - camera.eye.x, 0,
								camera.target.z - camera.eye.z);
						
						// dxx and dzz are cosines between the flat view direction and the base
						// axes; acos gives 0 to 180, and which side the eye is on picks that angle
						// or 360 minus it.
						float dxx = Vector3.dot(baseX, offset) / offset.length();
						float dzz = Vector3.dot(baseZ, offset) / offset.length();
						
						float xRotive = camera.eye.z > camera.target.z ? (float) (Math.acos(dxx) * 57.29578f) : 360f - (float) (Math.acos(dxx) * 57.29578f);
						float yRotive = camera.eye.x > camera.target.x ? (float) (Math.acos(dzz) * 57.29578f) : 360f - (float) (Math.acos(dzz) * 57.29578f);
						
						// Rotates the screen drag into world X and Z using those headings.
						velocity.x += (tvx * (float) Math.cos(yRotive * 0.017453292f) 
								+ tvy * (float) Math.cos(xRotive * 0.017453292f))
								* ratio;
						
						velocity.z += (tvx * (float) Math.sin(yRotive * 0.017453292f)
								+ tvy * (float) Math.sin(xRotive * 0.017453292f))
								* ratio;
						
						// Each axis is clamped to half the grid extent; gridSize 7 and cellSize 3
						// give a limit of 10.5.
						final float limX = (this.gridSize * this.cellSize * 0.5f);
						
						if (velocity.x > limX)
							velocity.x = limX;
						if (velocity.x < -limX)
							velocity.x = -limX;
						if (velocity.z > limX)
							velocity.z = limX;
						if (velocity.z < -limX)
							velocity.z = -limX;
					
						// Eye and target shift by the same offset, so the view direction does not
						// change.
						getOffset().set(velocity);

						camera.eye.set(
								getPosition().x + getOffset().x,
								getPosition().y + getOffset().y,
								getPosition().z + getOffset().z);
						
						camera.target.set(focus.x + getOffset().x,
								focus.y + getOffset().y, focus.z
										+ getOffset().z);
						
						dragX = x;
						dragY = y;
					}
				}
				return true;
			} else {

				if (touchState == 2) {
				// pinching
				pressTime -= 2000;
				this.pointer.hide();
				float newDistance = spacing(event);
				moveDistance += Math.abs(pinchDistance - newDistance);
				
				try {
					float secondaryPointerX = event.getX(1);
					float secondaryPointerY = event.getY(1);

					float ax = x - dragX;
					float ay = dragY - y;

					float bx = secondaryPointerX - secondDragX;
					float by = secondDragY - secondaryPointerY;


					float dot = ax * bx + ay * by;
	
					// Cosine of the angle between the two finger moves; pan needs at least 0.9. If
					// neither finger moved, 0/0 gives NaN, which fails the < test and so leaves
					// pan true, though with zero movement.
					float mg = (float) Math.sqrt(ax * ax + ay * ay) * (float) Math.sqrt(bx * bx + by * by);
					// pan only while both fingers move the same way
					boolean pan = !((dot / mg) < 0.9f);
					
					// also check if one finger is moving much faster than other
					if (pan) {
						float d1 = (float) Math.sqrt((x - dragX) * (x - dragX) + (y - dragY) * (y - dragY));
						float d2 = (float) Math.sqrt((secondaryPointerX - secondDragX) * (secondaryPointerX - secondDragX) + (secondaryPointerY - secondDragY) * (secondaryPointerY - secondDragY));

						// Pan is also refused when one finger moved more than four times as far as
						// the other, for example 10 against 2.
						if (d1 > d2 * 4f || d2 > d1 * 4f) { // more than 4x difference
							pan = false;
						} else {
							pan = true;
						}
					}
					
					if (pan) {

						float ratio = sensitivity * this.getZoom() / 11000f;

						offset = new Vector3(camera.target.x - camera.eye.x, 0,
								camera.target.z - camera.eye.z);
						
						float dxx = Vector3.dot(baseX, offset) / offset.length();
						float dzz = Vector3.dot(baseZ, offset) / offset.length();
						
						float xRotive = camera.eye.z > camera.target.z ? (float) (Math.acos(dxx) * 57.29578f) : 360f - (float) (Math.acos(dxx) * 57.29578f);
						float yRotive = camera.eye.x > camera.target.x ? (float) (Math.acos(dzz) * 57.29578f) : 360f - (float) (Math.acos(dzz) * 57.29578f);
						
						velocity.x += (ax * (float) Math.cos(yRotive * 0.017453292f) 
								+ ay * (float) Math.cos(xRotive * 0.017453292f))
								* ratio;
						
						velocity.z += (ax * (float) Math.sin(yRotive * 0.017453292f)
								+ ay * (float) Math.sin(xRotive * 0.017453292f))
								* ratio;
						
						final float limX = (this.gridSize * this.cellSize * 0.5f);
						
						if (velocity.x > limX)
							velocity.x = limX;
						if (velocity.x < -limX)
							velocity.x = -limX;
						if (velocity.z > limX)
							velocity.z = limX;
						if (velocity.z < -limX)
							velocity.z = -limX;
					
						getOffset().set(velocity);

						camera.eye.set(
								getPosition().x + getOffset().x,
								getPosition().y + getOffset().y,
								getPosition().z + getOffset().z);
						
						camera.target.set(focus.x + getOffset().x,
								focus.y + getOffset().y, focus.z
										+ getOffset().z);
					}

					// Drag anchors update on every move, whether or not it panned.
					dragX = x;
					dragY = y;
					secondDragX = secondaryPointerX;
					secondDragY = secondaryPointerY;

					// Zoom changes only once the spacing change passes 0.5% of the fourth viewport
					// value.
					if ((Math.abs(pinchDistance - newDistance)) > RayPicking.getViewport()[3] * 0.005f) {
						float delta = pinchDistance - newDistance;

						// average the last three pinch deltas
						if (deltaHistory.size() >= 3) {
							// With three deltas stored, the oldest is dropped and the step uses
							// their average; 6, 9 and 3 give 6.
							deltaHistory.remove(0);
							deltaHistory.add(pinchDistance - newDistance);
							delta = (deltaHistory.get(0) + deltaHistory.get(1) + deltaHistory.get(2)) / 3f;
						} else {
							deltaHistory.add(delta);
						}
						
						// Fingers moving closer give a positive delta and raise zoom; the result
						// is clamped to the min and max.
						this.setZoom(this.getZoom() + delta * this.zoomStep);

						if (this.getZoom() > this.getMaxZoom()) {
							this.setZoom(this.getMaxZoom());
						}

						if (this.getZoom() < this.getMinZoom()) {
							this.setZoom(this.getMinZoom());
						}

						getPosition().y =  ((float) Math.cos((getPitch() * 0.017453292f))) * getZoom();
						getPosition().x = ((float) Math.sin((getYaw() * 0.017453292f)) * (float) Math.sin((getPitch() * 0.017453292f))) * getZoom();
						getPosition().z = ((float) Math.cos((getYaw() * 0.017453292f)) * (float) Math.sin((getPitch() * 0.017453292f))) * getZoom();

						if (getPosition().y - 1.5f > tower.getTransform().getPose()[1]) {
							tower.getAppearance().setEnabled(true);
						} else {
							tower.getAppearance().setEnabled(false); // clouds off
						}
						
						camera.eye.set(
								getPosition().x + getOffset().x,
								getPosition().y + getOffset().y,
								getPosition().z + getOffset().z);

						// Spacing is measured again only after a zoom step, so small changes add
						// up until they pass the threshold.
						pinchDistance = spacing(event);
					}

					return true;
				} catch (Exception ex) {
					touchState = 0;
					return false;
				}
				}

			}
			return true;
		default:
		}
		return true;
	}

	@Override
	public void render() {
		Tally.getInstance().decay(4.491956E08f);

		try {
			// Long press is checked every frame: holding still for 250 ms shows the pointer at the
			// drag point, and after 350 ms with the pointer shown longPressed is set, so later
			// one-finger drags pan.
			if (!longPressed && pressTime != 0 && !moved && touchState == 1) {
				if (!this.pointer.isShown()) {
					if (System.currentTimeMillis() - pressTime > 250) {
						this.pointer.show(dragX, dragY);
					}
				}
				
				if (System.currentTimeMillis() - pressTime > 350) {
					if (this.pointer.isShown()) {
						longPressed = true;
					}
				}
			}
			
			super.render();
				
			this.camera.updateProjection();

			// Blending is off for every draw below.
			GLES20.glDisable(GLES20.GL_BLEND);

			this.renderContext.update(camera);

			bottopCastle.setLighting(camera, this.renderContext);

			Engine2.shaders().useShaderType(ShaderType.PerPixelTexturedShaderNoLight);

			processQueuedFrames();

			// Nodes get the camera and light in a fixed order: the bottom sprite, queued crafts,
			// layer A, buildings, waves, layers B and C, clouds, then the pointer.
			for (int a = 0; a < layerA.size(); a++) {
				Scene node = layerA.get(a);
				node.setLighting(camera, this.renderContext);
			}
			
			if (animator != null) {
				animator.setLighting(camera, this.renderContext);
			}

			waves.setLighting(camera, this.renderContext);
			
			for (int a = 0; a < layerB.size(); a++) {
				Scene node = layerB.get(a);
				node.setLighting(camera, this.renderContext);
			}
			
			for (int a = 0; a < layerC.size(); a++) {
				Scene node = layerC.get(a);
				node.setLighting(camera, this.renderContext);
			}
			
			tower.setLighting(camera, this.renderContext);

			pointer.moveTo(touchX, touchY);
			pointer.setLighting(camera, this.renderContext);
			
			this.drawOverlay();
			
			} catch (Exception ex) {
				LogFileReader.logger.logException(ex);
				ex.printStackTrace();
			}
	}
	
	@Override
	public void reset() {
		// Rebuilds layout, light, terrain and builder pieces as the constructor does; guards, the
		// water sprites and bridge stay as they are, because addKing's result is not stored.
		SceneBuilder b = new SceneBuilder();

		this.initLayout(7, 3f);
		this.renderContext = new Light();

		this.terrain = new GridLayout(this.gridSize, 0.19f);
		// An existing engine is reused.
		if (this.engine == null) {
			this.engine = Engine2.getInstance();
		}

		b.addCastleScene(engine, this);
		b.addFountain(engine, this);
		b.addKing(engine, this);
		
		this.glGuard = b.createPickSquare(this.gridSize, engine, this);
		wall = (WallBuilder) engine.find("wall");

		tower = b.moveClouds(40f, engine, this);
		tower.getAppearance().setEnabled(true);
		
		this.pendingReset = false;
		this.ready = true;
	}

	@Override
	public void resetTouchState() {
		// Clears the same gesture fields as a finger release.
		pressTime = 0;
		moved = false;
		touchState = 0; // none
		longPressed = false;
		this.pointer.hide();
	}

	@Override
	protected void processQueuedFrames() {
		if (!pendingCraft.isEmpty()) {
			// One timestamp is shared by every entry this frame.
			long time = Clock.now();
			CraftProgress progress;
			Iterator<CraftProgress> iter = pendingCraft.iterator();

			boolean reset = false;
			int resetIndex = -1;
			Tile resetData = null;

			while (iter.hasNext()) {
				progress = iter.next();
				// Left pointing at the last entry visited.
				currentCraft = progress;
				
				// Entries whose update returns false stay queued.
				if (progress != null && progress.update(time, this.camera, this.renderContext)) {
					if (progress.getData().mode == 0) {
						// Mode 0 means the building is removed; the entry is then dropped.
						this.animator.removeSlot(progress.getIndex());
					} else if (progress.getData().mode != tiles[progress.getIndex()].mode) {
						// On a mode mismatch the slot is removed and the loop stops with the entry
						// still queued; after setFrame stores the new mode, the next frame matches
						// and drops it.
						this.animator.removeSlot(progress.getIndex());
						
						reset = true;
						resetIndex = progress.getIndex();
						resetData = progress.getData();

						break;
					}

					iter.remove();
				}
			}

			// The rebuild runs after the loop ends, so at most one happens per frame.
			if (reset) {
				this.setFrame(resetIndex, resetData);
			}
		}
	}

	@Override
	public void onPause() {
	}
}
