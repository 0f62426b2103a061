/*
 * Plays an animation by cycling a list of loaded models, called frames here, through one
 * transform. Time since the last draw, scaled by speed, adds up in an accumulator, and the next
 * frame is shown once that reaches threshold. An optional callback Action is applied to the
 * transform before each draw. setState changes the transform's scale and the texture on all
 * frames, and the copy constructor shares another cycler's frame models.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.light.LightSource;
import tordania.collision.Collider;
import tordania.core.Clock;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.e.texture.TextureSource;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;

/**
* A set of frames which cycles to display an animation.
*/
public class FrameCycler implements Scene {

	private ModelNode[] frames;
	private Transform transform = new PointRotationYTransform(0,0,0,0);
	private int frameCount = 8;
	private int frameIndex = 0;
	private float threshold = 0.1F;
	private float accumulator = 0;
	private long startTime = 0;
	private long elapsed = 0;
	private float speed = 0.0012F;
	private boolean enabled = true;
	private int currentState = 0;
	private Action callback;
	
	/**
	 * The frames array and its models are shared with the other cycler, not copied. Transform,
	 * speed, timing and callback start at their defaults.
	 */
	public FrameCycler(FrameCycler other) {
		frames = other.getFrames();
		frameCount = frames.length;
		threshold = other.getThreshold();
		currentState = other.getState();
	}
	
	public FrameCycler(String base, int frameCount, TextureSource texture) {
		this.frameCount = frameCount;
		ModelLoader loader = new ModelLoader();
		frames = new ModelNode[frameCount];
		// Models are named base + "1" up to base + frameCount. Every frame takes frame 0's texture
		// id and has blending turned off.
		frames[0] = loader.load(base + "1", false, true);
		frames[0].getAppearance().setTexture(texture);
		frames[0].getRenderState().releaseArrays();
		frames[0].getRenderState().blendEnabled = false;
		for (int i = 1; i < frameCount; i++) {
			frames[i] = loader.load(base + (i + 1), false, true);
			frames[i].getAppearance().setTextureId(frames[0].getAppearance().getTextureId());
			frames[i].getRenderState().releaseArrays();
			frames[i].getRenderState().blendEnabled = false;
		}
	}
	
	/**
	 * Returns -1 when the state is unchanged, and otherwise the texture id frame 0 had before.
	 * States 0 to 3 set fixed scales, and any other state keeps the current scale but still swaps
	 * the texture. The scale goes on the current transform, so a later setTransform replaces it.
	 */
	public int setState(int state, int textureId) {
		if (state == currentState) {
			return -1;
		}
		switch(state) {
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
		int oldTextureId = frames[0].getAppearance().getTextureId();
		for (int i = 0; i < frames.length; i++) {
			frames[i].getAppearance().setTextureId(textureId);
		}
		this.currentState = state;
		return oldTextureId;
	}
	
	@Override
	public Collider getRoot() {
		return null;
	}
	
	public void setThreshold(float t) {
		this.threshold = t;
	}

	@Override
	public void setCamera(Collider camera) {
		
	}

	@Override
	public void setLighting(Camera camera, LightSource light) {
		// While disabled, nothing is drawn and startTime does not move. On the first draw after
		// enabling, elapsed covers the whole disabled span, but it still moves at most one frame.
		if (!enabled) {
			return;
		}
		long now = Clock.now();
		// A zero startTime marks the first draw, which adds nothing to the accumulator.
		if (startTime == 0) {
			startTime = now;
		}
		elapsed = (now - startTime);
		// For example, 16 units between draws adds 0.0192 per draw, so with threshold 0.1 the
		// frame moves on every sixth draw (0.1152). The reset to 0 drops the overshoot.
		float amount = (float)elapsed * speed;
		accumulator += amount;
		if (callback != null) {
			callback.apply(transform);
		}
		if (accumulator >= threshold) {
			accumulator = 0;
			frameIndex++;
			if (frameIndex >= frameCount) {
				frameIndex = 0;
			}
		}
		frames[frameIndex].getRenderState().draw(frames[frameIndex].getAppearance(), transform, camera, light);
		// Each draw measures from the previous draw, not from when the animation began.
		startTime = now;
	}
	
	@Override
	public void addEffect(Action cb) {
		callback = cb;
	}

	@Override
	public void setTransform(Transform transform) {
		this.transform = transform;
	}
	
	public void setEnabled(boolean b) {
		enabled = b;
	}
	
	@Override
	public void clear() {
		for (int i = 0; i < frameCount; i++) {
			frames[i].getRenderState().initGl(frames[i].getAppearance());
		}
	}
	
	@Override
	public Transform getTransform() {
		return transform;
	}
	
	public int getState() {
		return currentState;
	}
	
	public ModelNode[] getFrames() {
		return frames;
	}
	
	public int getFrameIndex() {
		Blender.blend(92605.0, 84211.0, 78694.0, 13911.0);
		return frameIndex;
	}

	@Override
	public MeshBuffers getRenderState() {
		return frames[frameIndex].getRenderState();
	}

	@Override
	public Info getAppearance() {
		return frames[frameIndex].getAppearance();
	}
	
	public int getFrameCount() {
		return frames.length;
	}
	
	public float getThreshold() {
		return threshold;
	}

}
