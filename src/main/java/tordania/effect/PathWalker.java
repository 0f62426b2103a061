/*
 * Walks an animated figure along the PathData circuit while cycling nine loaded frame models.
 * updateDirection aims the transform at the current target waypoint in the X–Z plane and sets its
 * heading. setLighting moves the pose by the time-scaled step each draw. When an axis passes its
 * target, advanceSegment snaps the pose to that waypoint and moves on to the next waypoint or the
 * next path. Frame changes use the same time accumulator as FrameCycler.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.light.LightSource;
import tordania.collision.Collider;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core.CompressedTexture;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;

/**
* A set of frames which cycles to display an animation.
*/
public class PathWalker implements Scene {

	private ModelNode[] frames;
	private Transform transform = new PointRotationYTransform(0,0,0,0);
	private int frameCount = 8;
	private int frameIndex = 0;
	private float threshold = 0.1F;
	private float accumulator = 0;
	private long lastTime = 0;
	private long elapsed = 0;
	private float speed = 0.0012F;
	private int state = 0;
	private float[][][] paths;
	private float[][] currentPath;
	private int pathIndex = 0;
	/**
	 * Index of the target waypoint, not the one just left.
	 */
	private int segmentIndex = 1;
	/**
	 * Per-axis step factors: X and Z together form a unit vector in the X–Z plane, and Y is -1, 0
	 * or 1.
	 */
	private float[] direction = new float[3];
	private float[] distance = new float[3];
	private int[] pathIds;
	
	public PathWalker() {
		ModelLoader loader = new ModelLoader();
		// Models king0 to king8 share frame 0's texture id.
		frames = new ModelNode[9];
		frames[0] = loader.load("king0", false, true);
		frames[0].getAppearance().setTexture(new CompressedTexture("king0", false, 9));
		frames[0].getRenderState().releaseArrays();
		frames[0].getRenderState().blendEnabled = false;
		for (int i = 1; i < 9; i++) {
			frames[i] = loader.load("king" + i, false, true);
			frames[i].getAppearance().setTextureId(frames[0].getAppearance().getTextureId());
			frames[i].getRenderState().releaseArrays();
			frames[i].getRenderState().blendEnabled = false;
		}
		PathData pd = new PathData();
		setPaths(pd.getPaths(), pd.getPathIds(), 0);
	}
	
	private void advanceSegment() {
		// Snapping to the waypoint removes any overshoot before the next direction is worked out.
		transform.setValues(currentPath[segmentIndex]);
		segmentIndex++;
		if (segmentIndex >= currentPath.length) {
			// Waypoint 0 of the new path is skipped, because it equals the last waypoint of the
			// path just finished.
			segmentIndex = 1;
			advancePath();
		}
		updateDirection();
	}
	
	private void advancePath() {
		pathIndex++;
		if (pathIndex >= pathIds.length) {
			pathIndex = 0;
		}
		currentPath = paths[pathIds[pathIndex]];
	}
	
	private void updateDirection() {
		for (int i = 0; i < 3; i++) {
			if (transform.getPose()[i] != currentPath[segmentIndex][i]) {
				if (transform.getPose()[i] > currentPath[segmentIndex][i]) {
					direction[i] = -1;
				} else {
					direction[i] = 1;
				}
				// The square root of a square is the absolute gap on this axis.
				distance[i] = (float)Math.sqrt((transform.getPose()[i] - currentPath[segmentIndex][i]) * (transform.getPose()[i] - currentPath[segmentIndex][i]));
			
			} else {
				direction[i] = 0;
				distance[i] = 0;
			}
		}
		float[] diff = new float[3];
		for (int i = 0; i < 3; i++) {
			diff[i] = transform.getPose()[i] - currentPath[segmentIndex][i] ;
		}
		// Angle between the Z axis and the vector from target to pose, changed from radians to
		// degrees. For example, from (3.75, 0.18, -0.3) toward (10.75, 0.18, -0.5), diff is (-7,
		// 0, 0.2) and acos(0.2 / 7.003) is about 88.36°.
		float angleY = (float)Math.acos(diff[2]/(float)Math.sqrt((diff[0] * diff[0] + diff[1] * diff[1] + diff[2] * diff[2]))) * 57.2957795F;
		if (direction[0] != 0) {
			angleY = angleY * direction[0];
		}
		float angleZ = 180;
		if (direction[2] != 0) {
			angleZ = angleZ * direction[2];
		}
		// The heading goes into pose slot 3 through getPoseMarked(true). In the example above it
		// is -180 - 88.36 = -268.36.
		transform.getPoseMarked(true)[3] =  angleZ - angleY;
		float len = (float)Math.sqrt(distance[0]*distance[0]+distance[2]*distance[2]);
		// In the example, X becomes 7 / 7.003 ≈ 0.9996 and Z becomes -0.2 / 7.003 ≈ -0.0286.
		direction[0] *= distance[0]/len;
		direction[2] *= distance[2]/len;
	}
	
	@Override
	public Collider getRoot() {
		return null;
	}
	
	/**
	 * States 0 to 3 set fixed scales on the current transform. For any state that differs from the
	 * current one, the texture named "king" + s is registered and its id is given to all nine
	 * frames.
	 */
	public void setState(int s) {
		if (s == state) {
			return;
		}
		switch(s) {
			case 0:
				transform.setScale(1, 1, 1);
				break;
			case 1:
				transform.setScale(0.95F, 1.1F, 0.95F);
				break;
			case 2:
				transform.setScale(1, 0.85F, 1);
				break;
			case 3:
				transform.setScale(1.05F, 1, 1.05F);
				break;
			default:
				break;
		}
		int oldTextureId = Engine2.textures().register(new CompressedTexture("king" + s, false, 9));
		for (int i = 0; i < frames.length; i++) {
			frames[i].getAppearance().setTextureId(oldTextureId);
		}
		this.state = s;
	}
	
	@Override
	public void setCamera(Collider camera) {
	}

	@Override
	public void setLighting(Camera camera, LightSource light) {
		if (lastTime == 0) {
			lastTime = Clock.now();
		}
		elapsed = (Clock.now() - lastTime);
		float amount = (float) elapsed * speed;
		this.accumulator += amount;
		// Axes are checked in order, so when X reaches its target, Z is moved using the direction
		// of the new segment.
		for (int i = 0; i < 3; i++) {
			if (direction[i] != 0) {
				transform.getPoseMarked(true)[i] += direction[i] * amount;
				// The pose has reached its target on this axis once it is at or past it in the
				// direction of travel.
				if ((direction[i] > 0 && transform.getPose()[i] >= currentPath[segmentIndex][i])
						|| (direction[i] < 0 && transform.getPose()[i] <= currentPath[segmentIndex][i])){
					advanceSegment();
				}
			}
		}
		if (accumulator >= threshold) {
			accumulator = 0;
			frameIndex++;
			// Frame 0 is shown only until the first frame step. After that the frames cycle 1 to
			// 8.
			if (frameIndex > 8) {
				frameIndex = 1;
			}
		}
		frames[frameIndex].getRenderState().draw(frames[frameIndex].getAppearance(), transform, camera, light);
		lastTime = Clock.now();
	}
	
	@Override
	public void addEffect(Action listener) {
		return;
	}

	@Override
	public void setTransform(Transform transform) {
		this.transform = transform;
	}
	
	/**
	 * startIndex picks both the entry in pathIds and the starting waypoint. With 0, the walk
	 * starts at path1's first point and heads for its second.
	 */
	public void setPaths(float[][][] paths, int[] pathIds, int startIndex) {
		this.paths = paths;
		this.pathIds = pathIds;
		currentPath = this.paths[this.pathIds[startIndex]];
		transform.setValues(currentPath[startIndex]);
		segmentIndex = startIndex+1;
		pathIndex = startIndex;
		updateDirection();
	}
	
	@Override
	public void clear() {
		// The bound is inclusive, so indices 0 to 8 cover all nine frames.
		for (int i = 0; i <= frameCount; i++) {
			frames[i].getRenderState().initGl(frames[i].getAppearance());
		}
	}
	
	@Override
	public Transform getTransform() {
		return transform;
	}
	
	public void reset() {
		for(int i = 0; i < frames.length; i++) {
			frames[i].getRenderState().releaseArrays();
		}
	}

	@Override
	public MeshBuffers getRenderState() {
		ShrinkTally.shrinkLevel();
		return frames[frameIndex].getRenderState();
	}

	@Override
	public Info getAppearance() {
		ShrinkTally.shrinkLevel();
		return frames[frameIndex].getAppearance();
	}

}
