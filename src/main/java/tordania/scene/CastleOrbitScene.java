/*
 * Builds and drives an orbiting camera view of a castle grid: the constructor or reload assembles
 * terrain, scenery, effects, grid, wall and water through a SceneBuilder, plus three WaterSprite
 * nodes drawn after the base frame. Touch input turns one-finger drags into pitch and yaw around a
 * pivot, and two-finger moves into either panning or zooming, writing the results into orbit(),
 * panOffset() and the camera. startZoomAnimation toggles between a close view of radius 7.5 and
 * the normal orbit, and computeAnimSteps splits that move into per-frame steps that render applies
 * over animFrames frames. The fields zoomed, animating and animFrame are shared by onTouchEvent
 * and render, and render clears touchMode when an animation finishes.
 */
package tordania.scene;

import android.util.Log;
import android.view.MotionEvent;
import app.net.map.Tile;
import tordania.core.BitmapTexture;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.geom.FpsCounter;
import tordania.geom.Vector3;
import tordania.effect.CloudEffect;
import tordania.effect.WallBuilder;
import tordania.effect.WaterSprite;
import tordania.g.math.SceneBuilder;
import tordania.picking.RayPicking;
import tordania.render.Renderer;
import tordania.math.grid.BuildingFactory;
import tordania.math.grid.GridLayout;
import tordania.shader.manager.ShaderType;

public class CastleOrbitScene extends BaseScene  {


	protected GridLayout mapLayer;		

	private WallBuilder wallNode;	
	public static int frameCounter;
	
	private CloudEffect waterPlane;
	
	private WaterSprite castleBaseNode;
	private WaterSprite towerNode;
	private WaterSprite groundNode;
	
	
	/**
	 * True while the camera is in the close view, where eye positions use a fixed radius of 7.5
	 * around camera.target instead of distance().
	 */
	private boolean zoomed = false;
	private boolean animating = false;
	/**
	 * Per-frame camera offsets filled by computeAnimSteps and consumed by render until animFrame
	 * reaches animFrames.
	 */
	private Vector3 animStep = null;
	private Vector3 animPanStep = null;
	private int animFrames = 10;
	private int animFrame = 0;
	
	private long lastFrameTime = 0;
	
	
	

    public CastleOrbitScene() { 

    	
    	// The builder steps run in order terrain, scenery, effects, grid; the "wall" node is
    	// looked up only after them and cast to WallBuilder, so a node of another type under that
    	// name throws ClassCastException.
    	configure(7, 3f); 
    	renderer = new Renderer();
	    mapLayer = new GridLayout(gridSize, .19f);	    
	    engine = Engine2.getEngine();
	    
	    SceneBuilder builder = new SceneBuilder();
    	
	    builder.buildTerrain(engine, this);
	    builder.buildScenery(engine, this);
	    
	    builder.buildEffects(engine, this);
	    
	    sceneRoot = builder.buildGrid(gridSize, engine, this);
	    
	    wallNode = (WallBuilder) engine.getNode("wall");
 
		waterPlane = builder.buildWater(40f, engine, this);
		waterPlane.getMaterial().setTransparent(true); 
		
		

		BitmapTexture waterBaseTexture = new BitmapTexture("water8");	
		waterBaseTexture.setRepeat(true); 
		BitmapTexture groundTexture = new BitmapTexture("bottomcastle");
		groundTexture.setRepeat(true); 
		
		
		castleBaseNode =  new WaterSprite(ModelLoader.load("bottomcastle", false, true));
		castleBaseNode.setTransform(new PointRotationYTransform(0,0,0,0));
		castleBaseNode.getMaterial().setTexture(groundTexture);
		
		
		towerNode = new WaterSprite(6f, 6f, 6,6, false );
		towerNode.setTransform(new PointRotationYTransform(-13.5f,0.01f,6,0));
		towerNode.getMaterial().setTexture(waterBaseTexture);
		

		// groundNode reuses towerNode's texture object, the repeating "water8" texture, tiled four
		// times by textureScale.
		groundNode = new WaterSprite(43f, 43f, 10,10, 6,6, false); 
		groundNode.setTransform(new PointRotationYTransform(0, -0.05f,0,0)); 
		groundNode.getMaterial().setTexture(towerNode.getMaterial().getTexture());
		groundNode.textureScale = 4;


		needsReload = false;
	    ready = true;
  
    }
    
    
    /**
     * The no-argument constructor builds the whole scene first; the wall node is attached only
     * when addWall is true.
     */
    public CastleOrbitScene( Tile[] tiles, boolean addWall) {
    	this();
    	this.tiles = tiles;
    	buildings = BuildingFactory.createBuildings(this.tiles, this);
    	if (addWall) { 
    		attach(wallNode);
    	}
    }
    
	 
	@Override
	public void updateNodes() { 
		if (ready && needsReload) {
		}
		// Pending changes are applied before the three sprite nodes update, so the updates see
		// them.
		applyPending();
		
		castleBaseNode.update();
		towerNode.update(); 
		groundNode.update();
		 
	}
	
	@Override
	public void onResize(int w, Tile layout) {}


	@Override
	public void setupScene(Tile[] tiles, boolean mainScene) { 
		SeriesMathExt.scan(99470.0);
		// Reloading here builds buildings from the previous tiles; they are rebuilt from the new
		// tiles at the end of this method.
		if (needsReload) {
			reload();
		}
		
		this.tiles = tiles;
		
		resetScene();
		// Detaching first means the wall stays attached only when mainScene is true, whatever an
		// earlier call left.
		detach(wallNode); 
		if (mainScene) { 
			attach(wallNode);
		}
		
		buildings = BuildingFactory.createBuildings(tiles, this);
	 
	}
	
	
	 
	private void startZoomAnimation() {
		animating = true;
		animDone = false;
		
	
		if (!zoomed ) {
			zoomed = true; 
				
			if (pitch() > 45) {
				setPitch(45);
			}
			
			// The pivot drops to y = -5 under the grid root, and the eye target sits on a sphere
			// of radius 7.5 around it; for example pitch 45 and yaw 0 give orbit = (pivot.x, 5.30,
			// pivot.z + 5.30).
			pivot.set(sceneRoot.getTransform().getPosition()[0], -5f,sceneRoot.getTransform().getPosition()[2]);		
			
			orbit().set((float) Math.sin(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * 7.5f + pivot.x, 
					    (float) Math.cos(pitch() * 0.017453292f) * 7.5f, 					    
					    (float) Math.cos(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * 7.5f + pivot.z);		
			
		 
			// Frame count is the eye-to-orbit distance divided by 1.5, then clamped by frame rate;
			// a distance of 12 gives 8 frames, kept at 30 or 60 fps but raised to 13 above 70 fps.
			animFrames = (int) ((int) Vector3.distance(camera.eye, orbit()) / 1.5f);
			Log.v("camera", "frames " + animFrames + "    len " + Vector3.distance(camera.eye, orbit()) );
			 
			if (FpsCounter.fps < 25) {
				if (animFrames < 3) {
					animFrames = 3;
				}
				
				if (animFrames > 7) {
					animFrames = 7;
				}
			}
			else if  (FpsCounter.fps < 50) {
				if (animFrames < 5) {
					animFrames = 5;
				}
				
				if (animFrames > 10) {
					animFrames = 10;
				}
				
			}
			
			else if  (FpsCounter.fps < 70) {
				if (animFrames < 8) {
					animFrames = 8;
				}
				
				if (animFrames > 14) {
					animFrames = 14;
				}
				
			}
			
			else {
				if (animFrames < 13) {
					animFrames = 13;
				}
				
				if (animFrames > 20) {
					animFrames = 20;
				}
			}
			
		}
		else {
			// Leaving the close view puts the pivot back at the origin and recomputes orbit() on
			// the sphere of radius distance().
			zoomed = false; 
			
			pivot.set(0, 0, 0);	 
			
			orbit().y = (float) Math.cos(pitch() * 0.017453292f) * distance();				
			orbit().x = (float) Math.sin(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * distance();
			orbit().z = (float) Math.cos(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * distance();
		}
		
		computeAnimSteps(); 
	}
	
	
	private void computeAnimSteps() {
		 
		SeriesMathExt.scanRegion(45062.0, 88067.0, 99470.0, -54408.0);
		Orbit.current().accelerate(-1.0674547E09F);
		
		animStep = new Vector3();		 
		float offsetx = camera.eye.x - orbit().x;
		// Both branches yield (orbit.x - eye.x) / animFrames, so adding animStep.x animFrames
		// times lands eye.x on orbit.x; eye.x 3, orbit.x 9, 6 frames gives 1 per frame.
		if (camera.eye.x >= 0 && orbit().x >= 0 ? !(camera.eye.x > orbit().x) : (camera.eye.x <= 0 && orbit().x <= 0 ? camera.eye.x > orbit().x : camera.eye.x <= 0 && orbit().x >= 0)) {
			animStep.x = (orbit().x - camera.eye.x) / animFrames;
		}
		else {
			animStep.x = - offsetx / animFrames;
		}
		 
		

		float offsetz = camera.eye.z - orbit().z;
		if (camera.eye.z >= 0 && orbit().z >= 0 ? !(camera.eye.z > orbit().z) : (camera.eye.z <= 0 && orbit().z <= 0 ? camera.eye.z > orbit().z : camera.eye.z <= 0 && orbit().z >= 0)) {
			animStep.z = (orbit().z - camera.eye.z) / animFrames;
		}
		else {
			animStep.z = - offsetz / animFrames;
		}
		
		
		// Both branches give minus the absolute height gap, so animStep.y is never positive;
		// render adds it when zoomed and subtracts it otherwise. Eye at 20, orbit at 5.3, 10
		// frames gives -1.47.
		if ( camera.eye.y > orbit().y  ) {
			animStep.y = - (camera.eye.y - orbit().y)/animFrames;
		}
		else  {
			animStep.y = - (orbit().y - camera.eye.y)/animFrames;
		}
		
		
		animPanStep = new Vector3();
		
		// The pan step moves camera.target in x and z only; render adds it while zooming in and
		// subtracts it while zooming out.
		animPanStep.x = (camera.target.x + pivot.x) /animFrames; 
		animPanStep.y = 0; 
		animPanStep.z =   (camera.target.z + pivot.z) /animFrames; 
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {

		 
		float mx = me.getX();
		float my = me.getY();

		switch (me.getAction() & MotionEvent.ACTION_MASK) {

		 
		case MotionEvent.ACTION_DOWN:
			
			touchX = me.getX();
			touchY = me.getY();
			// moveAccum totals finger travel for the whole gesture, including pinch span changes.
			moveAccum = 0;
 
			touchTime = System.currentTimeMillis();
			dragging = false; 
			touchMode = 1;
			return true;
		case MotionEvent.ACTION_MOVE:
			
			if (touchMode == 1) {
 
				//verificamos si no estamos haciendo drag y si el movimiento supera la umbral para considerar drag
				if (!dragging && (Math.abs(touchX - mx) > (RayPicking.getViewport()[3] * 0.025f) || (Math.abs(touchY - my) > RayPicking.getViewport()[3] * 0.025f) )) {
					dragging = true;  //prendemos la bandera de drag y ahora se va a estar moviendo la imagen
					
					// Resetting the anchor when drag starts keeps the threshold distance from
					// being applied as a sudden jump.
					touchX = mx;
					touchY = my;
				}
				moveAccum += Math.abs(touchX - mx) + Math.abs(touchY - my);
				

				/**
				 * aqui sucede todo el drag que es el movimiento normal
				 */
				if (dragging) {

					if (!zoomed) {
						
						// Vertical drag changes pitch, clamped to 13..70 degrees outside the close
						// view; horizontal drag changes yaw.
						setPitch(pitch() + (touchY - my) * (dragSpeed/75f)) ;
						if (pitch() > 70) {
							setPitch(70);
						}	
						if (pitch() < 13) {
							setPitch(13);
						}	
						
						orbit().y = (float) Math.cos(pitch() * 0.017453292f) * distance();
					 	 
						setYaw(yaw() + (touchX -   mx) * yawSpeed);					
						orbit().x = (float) Math.sin(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * distance();
						orbit().z = (float) Math.cos(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * distance();
						
						
						// The water is drawn transparent only while the orbit point is more than
						// 1.5 above the water plane.
						if (orbit().y - 1.5f > waterPlane.getTransform().getPosition()[1]) {
							waterPlane.getMaterial().setTransparent(true);
						}
						else{
							waterPlane.getMaterial().setTransparent(false);
						}
						

						camera.eye.set(orbit().x + panOffset().x, orbit().y + panOffset().y, orbit().z + panOffset().z);
						
					}
					else {
						
						
						setYaw(yaw() + ( touchX - mx) * yawSpeed); 
						setPitch(pitch() + (touchY -   my) * (  dragSpeed/75f));
						if (pitch() > 45) {
							setPitch(45);
						}	
						if (pitch() < 13) {
							setPitch(13);
						}	 
						
						// In the close view the eye orbits camera.target directly at radius 7.5,
						// with pitch limited to 13..45 degrees.
						camera.eye.x = (float) Math.sin(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * 7.5f + camera.target.x;
						camera.eye.y = (float) Math.cos(pitch() * 0.017453292f) * 7.5f;
						camera.eye.z = (float) Math.cos(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * 7.5f + camera.target.z;	
					
					}
					touchX = mx;
					touchY = my;
					
				}
				 
				
				return true;
			}

			else if (touchMode == 2) {

				// Each pinch move shifts the recorded touch start time back by 2000 ms.
				touchTime -= 2000;
				
				float currentSpan = spanDistance(me);
				
				moveAccum += Math.abs(pinchSpan - currentSpan);
				
				if (!zoomed) {
					
					try {

						float mx2 = me.getX(1);
						float my2 = me.getY(1);
						
						float v1x = mx - pinchX0;
						float v1y = pinchY0 - my;
						

						float v2x = mx2 - pinchX1;
						float v2y = pinchY1 - my2;
						
						// This is the cosine of the angle between the two fingers' moves; 0.90
						// allows about 26 degrees. If a finger has not moved the result is NaN,
						// the comparison fails, and the length test decides: one still finger
						// means no pan.
						float determinant = (v1x  * v2x + v1y * v2y) / ((float) Math.sqrt(v1x * v1x + v1y * v1y) * (float) Math.sqrt(v2x * v2x + v2y * v2y));
						
						boolean pan = false;
						
						
						if (determinant  < 0.90f) { //evalua si los vectores apuntan hacia la misma direccion
							
							//un criterio para pensar que es un paneo es que los vectores esten en direcciones similares con ese (0.9f)
							pan = false;
						}
						else {
							
							//otro criterio es que ningun vector tenga una longitud mayor a 4 veces la del otro
							float len1 =   (float) Math.sqrt((mx - pinchX0)*(mx - pinchX0) + (my - pinchY0) *(my - pinchY0));
							float len2 =   (float) Math.sqrt((mx2 - pinchX1)*(mx2 - pinchX1) + (my2 - pinchY1) *(my2 - pinchY1));
							
							
							if (len1 > len2 * 4 || len2 > len1 * 4) { 
								pan = false;
							}
							else {
								pan = true;
							}
						}
						
						if (pan) {
							
							// Pan speed grows with the orbit distance, so a far camera pans
							// farther per pixel.
							float panSpeed = (dragSpeed * distance()) / 11000f;
							
							
							
							panAxis = new Vector3(camera.target.x - camera.eye.x, 0f, camera.target.z - camera.eye.z);
							
							float accumAngle0 = Vector3.dot(refA, panAxis) / panAxis.length();
							float accumAngle1 = Vector3.dot(refB, panAxis) / panAxis.length();
							
							float degrees0 = 0;
							float degrees1  = 0;
							
							if (camera.eye.z > camera.target.z) {
								// acos gives 0..180 degrees, so the side of the target the eye is
								// on picks the angle or its 360 complement to cover the full
								// circle.
								degrees0 = (float) (Math.acos(accumAngle0) * 57.295780181884766);
							}
							else {
								degrees0 = 360f - (float) (Math.acos(accumAngle0) * 57.295780181884766);
							}
							
							if (camera.eye.x > camera.target.x) {		
								degrees1 = (float) (Math.acos(accumAngle1) * 57.295780181884766);	 
							}
							else {
								degrees1 = 360f - (float) (Math.acos(accumAngle1) * 57.295780181884766);
							}	
							
							// Finger motion, with screen y flipped so up is positive, is rotated
							// into world x and z by the two angles and added to the running pan.
							panDelta.x += (v1x * (float) Math.cos(degrees1 * 0.017453292f) + v1y * (float) Math.cos(degrees0 * 0.017453292f)) * panSpeed;							
							panDelta.z += (v1x * (float) Math.sin(degrees1 * 0.017453292f) + v1y * (float) Math.sin(degrees0 * 0.017453292f)) * panSpeed;
							
					
							// Pan is kept within half the grid extent on each axis; cellSize 2 and
							// gridSize 10 give a limit of 10.
							float maxPanLimit = cellSize * gridSize * 0.5f;
							if (panDelta.x > maxPanLimit) {
								panDelta.x = maxPanLimit;
							}
							
							if (panDelta.x < -maxPanLimit) {
								panDelta.x = -maxPanLimit;
							} 
							
							if (panDelta.z > maxPanLimit) {
								panDelta.z = maxPanLimit;
							}
							
							if (panDelta.z < -maxPanLimit) {
								panDelta.z = -maxPanLimit;
							}								
							
			
							
							panOffset().set(panDelta);
		 					
							camera.eye.set(orbit().x + panOffset().x, orbit().y + panOffset().y, orbit().z + panOffset().z);
							
							camera.target.set(pivot.x + panOffset().x, pivot.y + panOffset().y, pivot.z + panOffset().z);
							
						} 
						// end if pan
			
						pinchX0 =  me.getX();
						pinchY0 =  me.getY();
						pinchX1 =  me.getX(1);
						pinchY1 =  me.getY(1); 
						
						
						if (Math.abs(pinchSpan - currentSpan) > RayPicking.getViewport()[3] * 0.005f) {
							
							
							// Span shrinking gives a positive value, which grows distance by
							// zoomSpeed times it. With three samples the oldest is dropped and the
							// newest averaged in; history [4, 6, 8] with a new 2 becomes [6, 8,
							// 2], averaging 5.33.
							float zoomActual = (pinchSpan - currentSpan);
							 
							if (spanHistory.size() >= 3) {
								spanHistory.remove(0);
								spanHistory.add((pinchSpan - currentSpan));
								zoomActual = (spanHistory.get(0) + spanHistory.get(1) + spanHistory.get(2)) / 3;
							}
							else {
								spanHistory.add(zoomActual);
							}				
						 
							setDistance(distance() + (zoomActual)* zoomSpeed);
	
							
							
							if ((distance() > maxDistance())) {
								setDistance(maxDistance());
							}
	
							if ((distance() < minDistance())) {
								setDistance(minDistance());
							}
							
							
							orbit().y = (float) Math.cos(pitch() * 0.017453292f) * (distance());
							 
						 
							orbit().x = (float) Math.sin(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * (distance());
							orbit().z = (float) Math.cos(yaw() * 0.017453292f) * (float) Math.sin(pitch() * 0.017453292f) * (distance());
							
			
							 
							if (orbit().y - 1.5f > waterPlane.getTransform().getPosition()[1]) {
								waterPlane.getMaterial().setTransparent(true);
							}
							else{
								waterPlane.getMaterial().setTransparent(false);
							}
							
	
							 
							camera.eye.set(orbit().x + panOffset().x, orbit().y + panOffset().y, orbit().z + panOffset().z);
							
							// pinchSpan is updated only after a zoom step, so changes below 0.5%
							// of viewport[3] build up until they pass the threshold.
							pinchSpan = spanDistance(me);
						}				
					} 
					catch (Exception ex) {
						// If reading the second pointer throws, the gesture is abandoned and the
						// event reported unhandled.
						touchMode = 0;
						return false;
					}
				} 
				else {
					// In the close view, pinching in by more than 9% of viewport[3] starts the
					// animation back to the normal orbit.
					if ((pinchSpan - currentSpan) > RayPicking.getViewport()[3] * 0.09f ) {
						startZoomAnimation();
						
					}
				}
			}

			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			touchMode = 2;
			pinchSpan = spanDistance(me);
			try {
				
				pinchCenterX = (mx + me.getX(1)) * 0.5f;
				pinchCenterY = (my + me.getY(1)) * 0.5f;
				pinchX0 = me.getX();
				pinchY0 = me.getY();
				pinchX1 = me.getX(1);
				pinchY1 = me.getY(1);
				 
			} 
			catch (Exception ex) {
				touchMode = 0;
			}
		 
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			
			// After a finger lifts, moves are ignored until a new ACTION_DOWN or
			// ACTION_POINTER_DOWN sets touchMode again.
			touchMode = 0;
			break;

		default:
			return true;
		}
		 
		return true;
	}

	
	@Override
	public void render() { 
		// On entry lastFrameTime holds the previous frame's end time, so this gives the gap
		// between frames; it is reset to a timestamp at the end.
		lastFrameTime = System.currentTimeMillis() - lastFrameTime;		
		super.render();
		 
		
		if (animating ) { 
			
			if (zoomed ) {
			 
			   
				camera.eye.add(animStep);
					
				camera.target.add(animPanStep);
        	
				animFrame++;
				
				// The close-view animation ends only when animFrame equals animFrames exactly.
				if (animFrame == animFrames) {
					
					animFrame = 0;
					animating = false;
					animDone = true;

					touchMode = 0;
				}
			}
			else {
				camera.eye.x += animStep.x;
				camera.eye.y -= animStep.y;
				camera.eye.z += animStep.z;
					
				camera.target.subtract(animPanStep);
					
				animFrame++;
							
				// Zooming out also ends early once the horizontal eye-to-target distance exceeds
				// distance().
				if (Vector3.distanceXz(camera.target, camera.eye) > distance()) {
					animFrame = animFrames;
				}
				
				if (animFrame >= animFrames) {
					animFrame = 0;
					animating = false;
					animDone = true;
		
					touchMode = 0;
				}
			}
		}
		
		renderer.setCamera(camera);
		Engine2.getShaderManager().useShader(ShaderType.PerPixelTexturedShaderNoLight);
		  
		prepareFrame(); 


		drawOverlay();
		
		castleBaseNode.draw(camera, renderer);
		towerNode.draw(camera, renderer);
		groundNode.draw(camera, renderer);
		// The water plane, the only node here whose transparency is toggled, is drawn after the
		// three sprite nodes.
		waterPlane.draw(camera, renderer);
		
		
		endFrame();
		
		
		frameCounter = 0;
		
		lastFrameTime = System.currentTimeMillis();
			
	}
	
	
	

	@Override
	public void reload() {
		// Rebuilds the builder-made parts and buildings from the current tiles; the three sprite
		// nodes and textures from the constructor are kept, and engine is fetched only if still
		// null.
		SeriesMathExt.scanRangeChecked(88067.0, 99470.0);
		SceneBuilder builder = new SceneBuilder(); 
		
    	configure(7, 3f); 
    	renderer = new Renderer();
	    mapLayer = new GridLayout(gridSize, .19f); 
	    if (engine == null) {
	    	engine = Engine2.getEngine();
	    }
	    
 
	    
	    builder.buildTerrain(engine, this);
	    builder.buildScenery(engine, this);
	    
	    builder.buildEffects(engine, this);
	    
	    sceneRoot = builder.buildGrid(gridSize, engine, this);

		buildings = BuildingFactory.createBuildings(tiles, this);
	    
	    wallNode = (WallBuilder) engine.getNode("wall");
	    
		waterPlane = builder.buildWater(40f, engine, this);
		waterPlane.getMaterial().setTransparent(true); 
	 
		needsReload = false;
	    ready = true;
	}
	
}
