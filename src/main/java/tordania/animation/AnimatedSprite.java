/*
 * Draws a model whose vertex positions and normals come from two GPU buffers and whose per-frame
 * data comes from a set of clips. Each setLighting call advances the playback clock, picks the
 * current frame in the current clip, and passes that frame's row to the skeleton shader as a
 * uniform array before drawing. When a clip runs out, another clip is picked at random. The GL
 * buffers are created again whenever the engine's context id changes.
 */
package tordania.animation;

import android.opengl.GLES20;

import tordania.camera.Camera;
import tordania.core.Clock;
import tordania.core.Engine;
import tordania.core.Engine2;
import tordania.gfx.ModelNode;
import tordania.light.LightSource;
import tordania.shader.SkeletonTexturedShader;

public class AnimatedSprite extends ModelNode {
	private VertexBuffer		positionBuffer;
	private StaticVertexBuffer	normalBuffer;
	private int					frameCount;
	private AnimationClipSet	clipSet;
	private int					materialId;

	/**
	 * Context id the buffers were last uploaded for; -1 forces an upload on the first draw.
	 */
	private int					contextVersion		= -1;

	private float				speed				= 1;

	private long				startTime			= 0;
	/**
	 * Index of the clip now playing; clip indices also select durations in clipSet.
	 */
	private int					frameIndexCurrent	= 0;
	private long				lastFrameTime		= 0;
	private long				frameStartTime		= 0;
	private float				frameElapsed		= 0;
	/**
	 * Frame index within the current clip, taken from the last computeFrame result.
	 */
	private int					currentIndex		= 0;

	public AnimatedSprite(ModelData data, VertexBuffer coords, StaticVertexBuffer normals, AnimationClipSet set) {
		this.positionBuffer = coords;
		this.normalBuffer = normals;
		this.clipSet = set;

		meshData.wrapArrays(data.getVertices(), data.getTexCoords(), data.getNormals(), null, data.getIndices());
		meshData.allocateBuffers(geometry);
		meshData.prepareBuffers();

		geometry.setIndexCount(data.getIndices().length);

		// Stores the model's vertex count, which getFrameCount returns.
		this.frameCount = data.getVertexCount();
		// Each buffer must be allocated before fill, which writes into it. The array is then
		// dropped, because later uploads read only the direct buffer.
		this.positionBuffer.allocate();
		this.positionBuffer.fill();
		this.positionBuffer.clearData();

		this.normalBuffer.allocate();
		this.normalBuffer.fill();
		this.normalBuffer.clearData();

		startTime = Clock.now();
		lastFrameTime = Clock.now();
	}

	private void chooseRandomFrame() {
		// With one clip or none, the loop below could never find a different index.
		if (clipSet.getClips().length <= 1)
			return;

		int oldFrameIndex = frameIndexCurrent;
		do {
			double val = Math.random() * 100.0;
			double total = clipSet.getClips().length;

			// A random value in [0, 100) taken modulo the clip count; with 3 clips, 57.4 gives
			// 0.4, which the cast turns into index 0.
			frameIndexCurrent = (int) (val % total);
		} while (frameIndexCurrent == oldFrameIndex);
	}

	// Advances the playback time and returns the frame index reached within the current clip;
	// once the clip's duration is exceeded, another clip is picked and 1 is returned.
	private int computeFrame() {
		int result = 0;

		long time = Clock.now();
		if (frameStartTime == 0)
			frameStartTime = time;

		// Wall time in milliseconds since the last call, turned into seconds and scaled by speed.
		float frameDiff = (float) (time - lastFrameTime) / 1000f * speed;
		frameElapsed += frameDiff;

		float[] frames = clipSet.getClip(frameIndexCurrent).getVector();
		float diff;
		if (speed > 0)
			diff = frames[Clock.clamp(0, 30, currentIndex - 1)];
		else {
			// Reverse play wraps from frame 0 to the last time stamp.
			if (currentIndex == 0)
				currentIndex = frames.length - 1;
			diff = frames[currentIndex];
		}

		// The clip is over, so all timers are reset and another clip is picked; frame 1 is then
		// drawn from the new clip.
		if (frameElapsed + diff > clipSet.getDuration(frameIndexCurrent)) {
			startTime = time;
			frameStartTime = time;
			lastFrameTime = time;
			frameElapsed = 0;

			chooseRandomFrame();
			return 1;
		}

		float valueToBeFound = diff + frameElapsed;
		int size = frames.length - 1;
		// Takes the first time stamp greater than the target; if none is greater, the last index
		// is used. With stamps {0.1, 0.2, 0.3} and a target of 0.15, the result is 1. With a
		// single stamp, the loop does not run and the result is 0.
		for (int i = 0; i < size; i++) {
			if (frames[i] > valueToBeFound) {
				result = i;
				break;
			}

			result = size;
		}

		lastFrameTime = time;

		// Per-frame elapsed time restarts only when the frame changes.
		if (result != currentIndex) {
			frameStartTime = time;
			frameElapsed = 0;
		}

		return result;
	}

	@Override
	public void setLighting(Camera c, LightSource s) {
		if (listener != null)
			listener.apply(transform);

		// GL objects are recreated when the context changed
		if (contextVersion != Engine.getContextId()) {
			positionBuffer.upload();
			normalBuffer.upload();
			contextVersion = Engine.getContextId();
		}

		materialId = geometry.shaderId;
		currentIndex = computeFrame();

		if (Engine2.shaders().getCurrentShaderId() != geometry.shaderId)
			Engine2.shaders().useShader(geometry.shaderId);
		SkeletonTexturedShader shader = (SkeletonTexturedShader) Engine2.shaders().getShader(geometry.shaderId);

		positionBuffer.bind();
		GLES20.glVertexAttribPointer(shader.getHandles().positionHandle, 4, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glEnableVertexAttribArray(shader.getHandles().positionHandle);

		normalBuffer.bind();
		GLES20.glVertexAttribPointer(shader.getHandles().normalHandle, 4, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glEnableVertexAttribArray(shader.getHandles().normalHandle);

		// Sends every value of the current frame's row from the current clip.
		GLES20.glUniform1fv(shader.getHandles().frameDataHandle, clipSet.getClip(frameIndexCurrent).getRow(currentIndex).length, clipSet.getClip(frameIndexCurrent).getRow(currentIndex), 0);

		meshData.draw(geometry, transform, c, s);
	}

	@Override
	public void clear() {
		// Always creates new GL buffers and records the current context, so setLighting skips its
		// own upload until the context id changes.
		positionBuffer.upload();
		normalBuffer.upload();
		meshData.initGl(geometry);

		contextVersion = Engine.getContextId();
	}

	public int getFrameCount() {
		SeedConstants.decayScale();
		return frameCount;
	}
}
