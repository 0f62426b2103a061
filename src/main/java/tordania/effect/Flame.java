/*
 * Draws a flat quad that shows a four-frame flame sheet by changing its texture coordinates. The
 * constructor fills one native-order buffer per quarter of the texture width. On each draw an
 * AimAction built from the camera is applied to the transform, and once more than frameDelay clock
 * units have passed the next buffer is swapped in before the quad is drawn.
 */
package tordania.effect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import tordania.camera.Camera;
import tordania.light.LightSource;
import tordania.core.BitmapTexture;
import tordania.core.Clock;
import tordania.g.motion.AimAction;
import tordania.gfx.ModelNode;
import tordania.shapes.Quad;

public class Flame extends ModelNode {
	private int frameCount = 4;
	private int frameIndex = 0;
	private long frameDelay = 60;
	private FloatBuffer[] frames = new FloatBuffer[frameCount];
	private long lastFrameTime;
	
	public Flame(int width, int height, boolean flip) {
		super(new Quad(width, height, 1, 1, null, flip, false));
		// Each frame uses a quarter of the texture width as texture coordinates.
		frames[0] = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) frames[0].put(new float[] {0, 0, 0.25f, 1, 0, 1, 0.25f, 0})).position(0);
		frames[1] = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) frames[1].put(new float[] {0.25f, 0, 0.5f, 1, 0.25f, 1, 0.5f, 0})).position(0);
		frames[2] = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) frames[2].put(new float[] {0.5f, 0, 0.75f, 1, 0.5f, 1, 0.75f, 0})).position(0);
		frames[3] = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) frames[3].put(new float[] {0.75f, 0, 1, 1, 0.75f, 1, 1, 0})).position(0);
	
		// Culling is off so the quad shows from both sides.
		meshData.cullingDisabled = true;
		geometry.setTexture(new BitmapTexture("flame", false, false));
		geometry.setName("flame");
		this.meshData.texCoords.setBuffer(frames[0]);
		this.meshData.texCoords.setOffset(0);
		lastFrameTime = Clock.now();
	}
	
	/**
	 * Wraps after frame 3 back to 0, and the buffer is rewound to position 0 before it is handed
	 * to the texture coordinates.
	 */
	private void nextFrame() {
		frameIndex++;
		if (frameIndex >= frameCount) {
			frameIndex = 0;
		}
		((Buffer) frames[frameIndex]).position(0);
		this.meshData.texCoords.buffer = frames[frameIndex];
		this.meshData.texCoords.setBuffer(frames[frameIndex], 0, 8, true);
		lastFrameTime = Clock.now();
	}
	
	
	@Override
	public void setLighting(Camera camera, LightSource point) {
		// Built on the first draw with that call's camera and reused afterwards.
		if (listener == null) {
			listener = new AimAction(camera, 0, 0, false, true);
		}
		listener.apply(transform);
		// At most one frame step per draw, so a long gap between draws does not skip frames.
		if (Clock.now() - lastFrameTime > frameDelay) {
			nextFrame();
		}
		meshData.draw(geometry, transform, camera, point);
	}	

}
