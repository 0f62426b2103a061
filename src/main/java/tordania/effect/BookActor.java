/*
 * Draws a book that shows a page flip by switching among five parchment models and sliding two
 * flat overlay quads toward and away from the centre. startFlip arms a timer, and each setLighting
 * call then moves one step through the eight-entry tables lookup (which parchment to draw) and
 * xOff (how far the overlays move in), once per delay. The flip pauses after step 4, where
 * finished is set, until resumeFlip clears it. It then runs on to step 8, which resets to page 0
 * and hides the overlays.
 */
package tordania.effect;

import tordania.camera.Camera;
import tordania.collision.Collider;
import tordania.light.LightSource;
import tordania.core.Clock;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;
import tordania.core.CompressedTexture;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.g.motion.Action;
import tordania.geom.Axis;
import tordania.geom.RgbaColor;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;
import tordania.shader.manager.ShaderType;
import tordania.shapes.Quad;

public class BookActor implements Scene {
	private Transform model = null;
	private ModelNode[] parchments;
	private float dx = 25;
	private int page = 0;
	private boolean active = false;
	/**
	 * Per-step inward shift of the overlays; at step 4 they sit at x = ±(25 - 13) = ±12.
	 */
	private int[] xOff = { 0, 2, 8, 12, 13, 12, 8, 2 };
	/**
	 * Parchment index for each step, rising 0 to 4 and falling back to 1.
	 */
	private int[] lookup = { 0, 1, 2, 3, 4, 3, 2, 1 };
	private int step = 0;
	private boolean finished = false;
	private long delay = 45;
	private long last;
	private ModelNode[] overlays;

	public BookActor() {
		ModelLoader ml = new ModelLoader();

        parchments = new ModelNode[5];
        parchments[0] = ml.load("parchment",false);
        parchments[0].getAppearance().setTexture(new CompressedTexture("parchment", true, 10));
		parchments[0].getAppearance().shaderId = Engine2.shaders().findShaderId("etcalphalight");
		// Models "parchment2" to "parchment5" reuse the first model's texture id and shader, so
		// one texture serves all five pages.
		for (int i = 1; i < 5; i++) {
            parchments[i] = ml.load("parchment"+(i+1),false);
			parchments[i].getAppearance().setTextureId(parchments[0].getAppearance().getTextureId());
			parchments[i].getAppearance().shaderId = parchments[0].getAppearance().shaderId;
		}

        overlays = new ModelNode[2];
		overlays[0] = new ModelNode(new Quad(13, 35, 0, 0, new RgbaColor(0,	0, 0, 0), false, true));
		overlays[1] = new ModelNode(new Quad(13, 35, 0, 0, new RgbaColor(0, 0, 0,	0), false, true));
		overlays[0].getAppearance().setEnabled(false);
		overlays[1].getAppearance().setEnabled(false);
		overlays[0].getRenderState().cullingDisabled = true;
		overlays[1].getRenderState().cullingDisabled = true;
		// Overlays start at x = ±dx (±25), y = 0.5, one on each side of the book.
		overlays[0].setTransform(new PointRotationYTransform(-dx, 0.5f, 0, 0));
		overlays[1].setTransform(new PointRotationYTransform(dx, 0.5f, 0, 0));
		overlays[0].getAppearance().shaderId = ShaderType.PerVertexColoredShaderNoLight
				.getId();
		overlays[1].getAppearance().shaderId = ShaderType.PerVertexColoredShaderNoLight
				.getId();
				
		initRenderers();
	}

	@Override
	public Collider getRoot() {
		return null;
	}

	@Override
	public void setCamera(Collider camera) {

	}

	@Override
	public void setLighting(Camera camera, LightSource light) {
		// Steps run only while a flip is active and not paused; the page is drawn every call
		// regardless.
		if (active == true && !finished) {
			if (Clock.now()-last > delay) {
				overlays[0].getAppearance().setEnabled(true);
				overlays[1].getAppearance().setEnabled(true);

				step++;
				// Step 4 still updates page and overlays below, but further steps wait for
				// resumeFlip.
				if (step == 4) {
					finished = true;
				}
				// Past the last table entry the flip ends: back to page 0, overlays hidden, ready
				// for the next startFlip.
				if (step > 7) {
					page = 0;
					step = 0;
					active = false;
					overlays[0].getAppearance().setEnabled(false);
					overlays[1].getAppearance().setEnabled(false);
				} else {
					page = lookup[step];
					overlays[0].getTransform().setPosition(Axis.X, -(dx - xOff[step]));
					overlays[1].getTransform().setPosition(Axis.X, dx - xOff[step]);
				}
				// The timer restarts from now, so a late frame delays later steps instead of
				// skipping them.
				last = Clock.now();
			}
		}

		// When idle this draws page 0, the closed state.
		parchments[page].getRenderState().draw(
				parchments[page].getAppearance(), model, camera, light);
		// Overlays are drawn unlit (null light) and only during a flip.
		if (active == true) {

			Engine2.shaders().useShaderType(
					ShaderType.PerVertexColoredShaderNoLight);
			overlays[0].setLighting(camera, null);
			overlays[1].setLighting(camera, null);
		}
	}

	@Override
	public void addEffect(Action action) {

	}

	@Override
	public void setTransform(Transform model) {
		this.model = model;
	}

	@Override
	public void clear() {
		for (int i = 0; i <= 4; i++)
			parchments[i].clear();
		overlays[0].clear();
		overlays[1].clear();
	}

	@Override
	public Transform getTransform() {
		return model;
	}

	public boolean isFlipping() {
		return active;
	}

	public void startFlip() {
		active = true;
		// Resets the timer so the first step waits a full delay.
		last = Clock.now();

	}

	public void resumeFlip() {
		finished = false;
		last = Clock.now();
	}

	@Override
	public MeshBuffers getRenderState() {
		return parchments[0].getRenderState();
	}

	@Override
	public Info getAppearance() {
		return parchments[0].getAppearance();
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Releases the arrays of all five parchments; the constructor calls this after loading them.
	 */
	public void initRenderers() {
		for (int i = 0; i < this.parchments.length; i++) {
			this.parchments[i].getRenderState().releaseArrays();
		}
	}

}
