/*
 * Draws a drag hint in screen space: a text quad and an arrow quad at a touch point, rendered
 * through an orthographic camera. show places both and starts a move action on the arrow. While
 * shown, each setLighting draws them and, once the arrow's listener stops being alive, swaps the
 * arrow to its green texture. moveTo follows later touches, and hide stops drawing.
 */
package tordania.effect;

import tordania.light.LightSource;
import tordania.camera.Camera;
import tordania.camera.OrthoCamera;
import tordania.collision.Collider;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.g.motion.MoveAction;
import tordania.shapes.Quad;

public class TouchDragHint implements Scene {

	/**
	 * Registered on the first construction and shared: text, arrow and green-arrow textures.
	 */
	private static int[] textureIds;

	private boolean shown = false;

	private Quad textSprite;

	private Quad arrowSprite;

	private OrthoCamera inputState;

	/**
	 * Captured by show; before that it is 0, so moveTo would only negate y.
	 */
	private int screenHeight = 0;

	public TouchDragHint() {

		if (textureIds == null) {
			textureIds = new int[3];
			textureIds[0] = Engine2.textures().registerPath("touchdragfont");
			textureIds[1] = Engine2.textures().registerPath("touchdragarrows");
			textureIds[2] = Engine2.textures().registerPath("touchdragarrowsgreen");
		}

		float w = Camera.getViewport()[2];
		float h = Camera.getViewport()[3];
		float maxSize = 250;
		float x = 0f, y = 0f, z = 0f;
		// Both quads are square: 45% of the smaller viewport side, capped at 250. A 1080 by 1920
		// viewport gives 486, so 250 is used.
		w = h = Math.min(Math.min(w, h) * 0.45f, maxSize);

		textSprite = new Quad(w, h, 1f, 1f, null, false, false);
		textSprite.getRenderState().depthTest = false;
		textSprite.getRenderState().cullingDisabled = true;

		textSprite.setTransform(new PointRotationYTransform(x, y, z, 0f));
		textSprite.getAppearance().setTextureId(textureIds[0]);
		textSprite.getAppearance().setName("TouchArrowsFont");

		arrowSprite = new Quad(w, h, 1f, 1f, null, false, false);
		arrowSprite.getRenderState().depthTest = false;
		arrowSprite.getRenderState().cullingDisabled = true;
		arrowSprite
				.setTransform(new PointRotationYTransform(500, 500, 0f, 0f));
		arrowSprite.getAppearance().setTextureId(textureIds[1]);
		arrowSprite.getAppearance().setName("TouchArrows");

		// camera uses screen coordinates from lower left to upper right
		inputState = new OrthoCamera();

	}

	@Override
	public Collider getRoot() {

		return null;
	}

	public void show(float x, float y) {

		screenHeight = OrthoCamera.getViewport()[3];

		shown = true;
		// Flips y against the viewport height because the camera's origin is at the lower left: y
		// 100 on a 1920-high screen becomes 1820.
		textSprite.getTransform().setPosition(x, screenHeight - y, 0f);

		// The arrow restarts at a tenth of its size with a fresh move action on each show.
		arrowSprite.getTransform().setScale(0.1f, 0.1f, 1f);
		arrowSprite.getTransform().setPosition(x, screenHeight - y, 0f);
		arrowSprite.getAppearance().setTextureId(textureIds[1]);
		arrowSprite.addEffect(new MoveAction(0.1f, 1.0f, 0.00257f));

	}

	@Override
	public void setCamera(Collider test) {

	}

	@Override
	public void setLighting(Camera camera, LightSource lightSource) {

		if (!shown) {
			return;
		}

		// A listener that exists but is no longer alive marks the end of the move; it is dropped
		// and the arrow turns green.
		if (arrowSprite.getRenderListener() != null
				&& !arrowSprite.getRenderListener().isAlive()) {
			arrowSprite.addEffect(null);
			arrowSprite.getAppearance().setTextureId(textureIds[2]);
		}

		// Drawing sits between push and pop so the projection set here is restored afterwards.
		OrthoCamera.pushMatrix();

		OrthoCamera.updateOrthoProjection();
		inputState.updateViewMatrix();
		textSprite.setLighting(inputState, lightSource);
		arrowSprite.setLighting(inputState, lightSource);

		OrthoCamera.popMatrix();
	}

	@Override
	public void addEffect(Action effect) {
		arrowSprite.addEffect(effect);

	}

	@Override
	public void setTransform(Transform t) {
		textSprite.setTransform(t);
		arrowSprite.setTransform(t);
	}

	@Override
	public void clear() {
		textSprite.clear();
		arrowSprite.clear();
	}

	public void moveTo(float x, float y) {
		textSprite.getTransform().setPosition(x, screenHeight - y, 0f);
		arrowSprite.getTransform().setPosition(x, screenHeight - y, 0f);
	}

	@Override
	public Transform getTransform() {

		return null;
	}

	/**
	 * True only while the arrow's render listener exists and is alive.
	 */
	public boolean isDragging() {
		return arrowSprite.getRenderListener() != null
				&& arrowSprite.getRenderListener().isAlive();

	}

	@Override
	public MeshBuffers getRenderState() {
		return null;
	}

	@Override
	public Info getAppearance() {
		return null;
	}

	public boolean isShown() {
		return shown;
	}

	/**
	 * Only stops drawing; positions and effects are kept.
	 */
	public void hide() {
		shown = false;

	}
}
