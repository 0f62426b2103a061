/*
 * Builds a fixed 3D scene of loaded models, textured quads, waving flags, a grid node and a
 * skinned crow, then draws them each frame and turns taps into two button callbacks. The
 * constructor creates every node, picks its shader id and transform, and adds it to the scene. It
 * also fixes the camera. onDraw draws the nodes in shader groups, and each group's node materials
 * must match the shader it selects. onTouchEvent tracks one press. On release, a short,
 * short-travel press is tested against two invisible spheres in world space, and a hit runs the
 * matching Action.
 */
package tordania.scene;

import android.opengl.GLES20;
import android.view.MotionEvent;
import tordania.camera.PerspectiveCamera;
import tordania.core.Engine2;
import tordania.geom.Axis;
import tordania.geom.Vector3;
import tordania.gfx.ModelNode;
import tordania.animation.AnimatedSprite;
import tordania.animation.AssetLoader;
import tordania.effect.WaterSprite;
import tordania.g.motion.LinearMove;
import tordania.shapes.Grid;
import tordania.shapes.Quad;
import tordania.light.Light;
import tordania.picking.Action;
import tordania.picking.RayPicking;
import tordania.shader.SkeletonTexturedShader;
import tordania.shader.manager.ShaderType;
import tordania.core.BitmapTexture;
import tordania.core.CompressedTexture;
import tordania.core2.EulerTransform;
import tordania.core2.PointRotationYTransform;

public class LoginScene extends BaseScene {

	/**
	 * Run from onTouchEvent when a tap's ray passes near the matching sphere. Either may be null,
	 * and then that tap does nothing.
	 */
	private Action leftListener, rightListener;

	// Sky and clouds
	private ModelNode loginSky, loginClouds;

	// Scenery
	private ModelNode loginForest, loginRegister, loginSign, loginStones,
			loginLogo;

	private ModelNode loginBox, loginCastle, loginGrass;

	// Flags
	private WaterSprite flagMain, flagEast, flagWest, flagNorth, flagSouth;

	/**
	 * Grid node whose shader id is looked up by the name "kea". onDraw selects the same name, so
	 * the two strings must stay equal.
	 */
	private ModelNode kea;

	/**
	 * Skinned sprite whose shader is built from its own frame count and registered under the name
	 * SkeletonCrow.
	 */
	private AnimatedSprite crow;

	public LoginScene() {
		setBounds(7, 3.0f);

		// Doubles the radius as it stands after setBounds, so moving this line before setBounds
		// would double a different value.
		setMaxRadius(getMaxRadius() * 2.0f);

		light = new Light();
		((Light) light).position = new float[] { 5, 5, 0, 1.0f };

		// Create box.
		loginBox = ModelLoader.load(
				"loginbox", true, true);
		// The shader id set on each material must match the shader that onDraw selects before
		// drawing that node. Changing an id here means moving the node's draw call into the
		// matching group in onDraw.
		loginBox.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		loginBox.setTransform(new PointRotationYTransform(-14.815f, 0, 0, 0));
		addNode(loginBox);

		// Create castle.
		loginCastle = ModelLoader.load(
				"logincastle", true, true);
		loginCastle.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		loginCastle.setTransform(new PointRotationYTransform(22.885002f, 17.1f,
				-89.57f, 0));
		loginCastle.getMesh().setScale(1.1f);
		addNode(loginCastle);

		// Create forest trees.
		loginForest = ModelLoader.load(
				"loginforest", true, true);
		loginForest.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		loginForest.setTransform(new PointRotationYTransform(70.6f, 0, -29.8f, 0));
		loginForest.getMesh().setScale(1.1f);
		addNode(loginForest);

		// Create register model.
		loginRegister = ModelLoader.load("loginregister",
				true, true);
		loginRegister.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		loginRegister.setTransform(new PointRotationYTransform(-40, 0, -25, 55));
		addNode(loginRegister);

		// Create sign.
		loginSign = ModelLoader.load(
				"loginsign2", true, true);
		loginSign.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		loginSign.setTransform(new PointRotationYTransform(0, 0, 12.39f, 0));
		loginSign.getMesh().setScale(.8f);
		addNode(loginSign);

		// Create stones.
		loginStones = ModelLoader.load(
				"loginstones", true, true);
		// The stones are the only node on the per-vertex shader, so onDraw switches shader once
		// just for them.
		loginStones.getMaterial().shaderId = ShaderType.PerVertexTexturedShader.getId();
		loginStones.setTransform(new PointRotationYTransform(-7, 0, 6, 0));
		loginStones.getMesh().setScale(.8f);
		addNode(loginStones);

		// Create logo.
		loginLogo = new Quad(20, 4.5f , 1, 1, null, false,
				false);
		loginLogo.setTransform(new EulerTransform(0, 30, 12.39f, 20, 0, 0));
		loginLogo.getMaterial().setTexture(
				new BitmapTexture("loginlogo",
						false, false));
		loginLogo.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		// Blending is turned on for the logo painter, so the logo is drawn under the blend
		// function in force when onDraw reaches it.
		loginLogo.getPainter().blending = true;
		addNode(loginLogo);

		// Create Grass.
		loginGrass = new Quad(50, 50, 1, 1, null, false,
				true);
		loginGrass.setTransform(new EulerTransform(0, .1f, 3.392f, 0, 180, 180));
		loginGrass.getMaterial()
				.setTexture(new BitmapTexture(
						"logingrass", false, false));
		loginGrass.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		loginGrass.getPainter().blending = true;
		addNode(loginGrass);

		// Create Sky.
		loginSky = new Quad(440, 220, 1, 1, null, true, false);
		loginSky.setTransform(new PointRotationYTransform(0, 90, -175, 0));
		loginSky.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();
		loginSky.getMaterial().setTexture(
				new BitmapTexture("loginsky", false,
						false));
		loginSky.getPainter().blending = true;
		addNode(loginSky);

		// Create Clouds.
		loginClouds = new Quad(1200, 200, 4, 1, null, true, false);
		loginClouds.setTransform(new PointRotationYTransform(0, 90, -172, 0));
		loginClouds.getMaterial().shaderId = ShaderType.PerPixelTexturedShaderNoLight.getId();

		BitmapTexture cloudTexture = new BitmapTexture(
				"loginclouds", false, false);

		// Mipmaps are turned on before the texture is handed to the material.
		cloudTexture.setMipmapped(true);
		loginClouds.getMaterial().setTexture(cloudTexture);

		// Make clouds painter a blending one.
		loginClouds.getPainter().blending = true;

		// Attaches an X-axis motion to the cloud quad, so the clouds move on their own with no
		// per-frame code in this scene.
		loginClouds.addMotion(new LinearMove(Axis.X, 0, 300, .1f, 40));

		addNode(loginClouds);

		// Create flags
		float[] castleHint = loginCastle.getMesh().getCenter();

		// Only this flag is loaded with true as the second argument. The other flags copy its
		// texture id instead, so flagMain must be built first.
		flagMain = new WaterSprite(ModelLoader.load(
				"loginflag", true, true));
		flagMain.getMaterial().shaderId = ShaderType.WaterShaderLighted.getId();

		// Place flag in proper location.
		flagMain.setTransform(new PointRotationYTransform(castleHint[0] + 20.227f,
				castleHint[1] + 19.205f, castleHint[2], 180));

		flagMain.getPainter().blending = true; // Blend flag.
		flagMain.waveVertical = false;
		flagMain.waveSpeed = 5.0f; // Speed of waves.
		addNode(flagMain);

		// Get water texture and make all other flags use it.
		int waterTexture = flagMain.getMaterial().getTextureId();

		flagEast = new WaterSprite(ModelLoader.load(
				"loginflag", false, true));
		flagEast.getMaterial().shaderId = ShaderType.WaterShaderLighted.getId();
		flagEast.getMaterial().setTextureId(waterTexture); // Shared with main flag
		flagEast.setTransform(new PointRotationYTransform(castleHint[0] + 11.27f,
				castleHint[1] + 28.38f, castleHint[2] - 8.17f, 180));
		flagEast.getPainter().blending = true; // Blend flag.
		flagEast.waveVertical = false;
		flagEast.waveSpeed = 5.0f; // Speed of waves.
		// The east, west and north flags get distinct phases, so their waves are out of step with
		// one another.
		flagEast.setPhase(1015);
		addNode(flagEast);

		flagWest = new WaterSprite(ModelLoader.load(
				"loginflag", false, true));
		flagWest.getMaterial().shaderId = ShaderType.WaterShaderLighted.getId();
		flagWest.getMaterial().setTextureId(waterTexture); // Shared with main flag
		flagWest.setTransform(new PointRotationYTransform(castleHint[0] - 11.4f,
				castleHint[1] + 25.19f, castleHint[2] + 1.032f, 180));
		flagWest.getPainter().blending = true; // Blend flag.
		flagWest.waveVertical = false;
		flagWest.waveSpeed = 5.0f; // Speed of waves.
		flagWest.setPhase(1027);
		addNode(flagWest);

		flagNorth = new WaterSprite(ModelLoader.load(
				"loginflag", false, true));
		flagNorth.getMaterial().shaderId = ShaderType.WaterShaderLighted.getId();
		flagNorth.getMaterial().setTextureId(waterTexture); // Shared with main flag
		flagNorth.setTransform(new PointRotationYTransform(castleHint[0] - 1.2f,
				castleHint[1] + 37.51f, castleHint[2] + 5.5f, 180));
		flagNorth.getPainter().blending = true; // Blend flag.
		flagNorth.waveVertical = false;
		flagNorth.waveSpeed = 5.0f; // Speed of waves.
		flagNorth.setPhase(1041);
		addNode(flagNorth);

		// Last flag is placed independently of the castle.
		flagSouth = new WaterSprite(ModelLoader.load(
				"loginflag", false, true));
		flagSouth.getMaterial().shaderId = ShaderType.WaterShaderLighted.getId();
		flagSouth.getMaterial().setTextureId(waterTexture); // Shared with main flag
		// Uses absolute coordinates rather than castleHint, so this flag stays put if the castle
		// moves.
		flagSouth.setTransform(new PointRotationYTransform(-38.75f, 18, -25, 180));
		flagSouth.getPainter().blending = true; // Blend flag.
		flagSouth.waveVertical = false;
		flagSouth.waveSpeed = 5.0f; // Speed of waves.
		// Same phase as flagNorth, so these two flags wave in step.
		flagSouth.setPhase(1041);
		addNode(flagSouth);

		// Create lake
		kea = new Grid(40, 90, 6, 13, 1, 1, null, true, false, true);
		kea.setTransform(new PointRotationYTransform(-32, -0.7f, -70, 0));

		// A compressed, mipmapped texture for the grid node, set before the node is added.
		CompressedTexture lakeTexture = new CompressedTexture("wtr", true);
		lakeTexture.setMipmapped(true);
		kea.getMaterial().setTexture(lakeTexture);

		kea.getMaterial().shaderId = Engine2.getInstance().getShaderId("kea");
		addNode(kea);

		crow = AssetLoader.load("crow_ser");
		crow.setTransform(new PointRotationYTransform(-7, 8.79f, 5.3f, 45));
		crow.getMaterial().loadTexture("crow");
		// addShader registers the new shader under SkeletonCrow and returns its id. onDraw later
		// selects it by that same name.
		crow.getMaterial().shaderId = Engine2.getInstance().addShader("SkeletonCrow", 
				new SkeletonTexturedShader(crow.getFrameCount()));
		addNode(crow);

		// Set up camera properly.
		camera.eye.set(0f, 16.0f, 50.0f);
		// Eye and target share x and y, so the camera looks straight down the negative z axis from
		// z = 50 toward the sign and logo area.
		camera.target.set(0f, 16.0f, -5.0f);

		android.util.Log.v("TestingLocation",
				"constructor succeeded");
	}

	@Override
	public void initialize() {

		// Node setup happens here rather than in the constructor, and loaded is set only after it
		// returns.
		setUpNodes();

		android.util.Log.v("TestingLocation",
				"initialized");
		loaded = true;
	}

	public void setButtonListeners(Action leftListener, Action rightListener) {
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking with 255 drops the pointer index bits, so 0, 1, 5 and 6 are the down, up,
		// pointer-down and pointer-up actions.
		switch (event.getAction() & 255) {
		case 0: // First finger down.
			touchStartX = event.getX();
			touchStartY = event.getY();
			touchTravel = 0;
			touchDownTime = System.currentTimeMillis();
			dragging = false;
			touchMode = 1;
			break;
		case 5: // Second finger
			touchMode = 2;
			pinchDistance = getPinchDistance(event);
			break;

		case 1: // Finger lifted.

			// A tap must last under 750 ms and travel less than a tenth of viewport entry 3. If
			// that entry is 1000, travel must stay under 100.
			if (System.currentTimeMillis() - touchDownTime < 750
					&& touchTravel < RayPicking.getViewport()[3] * .1f) {

				Vector3 leftButton = new Vector3(10, //
						15, 12);

				float sphereSize = 9;

				// Each button is a sphere of radius 9 centred 15 up and 12 toward the camera, at x
				// = +10 and x = -10. Both tests run, so a single tap is checked against both
				// spheres.
				if (RayPicking.isNearRay(leftButton,
						sphereSize, event.getX(), event.getY(),
						camera.getViewMatrix(), PerspectiveCamera.getDampedProjection())) {
					if (leftListener != null) {
						leftListener.run();
					}
				}

				Vector3 rightButton = new Vector3(-10, //
						15, 12);

				if (RayPicking.isNearRay(rightButton,
						sphereSize, event.getX(), event.getY(),
						camera.getViewMatrix(), PerspectiveCamera.getDampedProjection())) {
					if (rightListener != null) {
						rightListener.run();
					}
				} 
			}
			// Clearing touchDownTime and dragging here, then falling into case 6, also resets
			// touchMode.
			touchDownTime = 0;
			dragging = false;
			 
			// Falls through to clear the touch mode.
		case 6: // Pointer lifted.
			touchMode = 0;
			break;
		}

		return true;
	}

	@Override
	public void onDraw() {

		// The base draw runs first. Then the light is updated from the camera before any node uses
		// it.
		super.onDraw();

		light.update(camera);

		// Sky
		Engine2.getInstance().useShader(ShaderType.PerPixelTexturedShaderNoLight);

		// Sky
		loginSky.setLighting(camera,
				light);

		// Blend clouds over top of sky.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
		// With GL_ONE, GL_ONE set just above, cloud colour is added onto the sky already drawn.
		loginClouds.setLighting(camera,
				light);
		// Restores the one, one-minus-source-alpha blend that every later blended node here relies
		// on. Without it, the flags and logo would also be drawn additively.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Regular textured items.
		loginBox.setLighting(camera,
				light);
		loginForest.setLighting(camera,
				light);
		loginGrass.setLighting(camera,
				light);
		loginCastle.setLighting(camera,
				light);
		loginRegister.setLighting(camera,
				light);
		loginSign.setLighting(camera,
				light);

		// Per vertex textured items.
		Engine2.getInstance().useShader(
				ShaderType.PerVertexTexturedShader);

		// The stones must be drawn while the per-vertex shader is active, matching the id set in
		// the constructor.
		loginStones.setLighting(camera,
				light);

		// Flags.
		Engine2.getInstance().useShader(ShaderType.WaterShaderLighted);

		// All five flags share the water shader and the same texture id, so they are drawn
		// together after one shader switch.
		flagMain.setLighting(camera,
				light);

		flagEast.setLighting(camera,
				light);

		flagWest.setLighting(camera,
				light);

		flagNorth.setLighting(camera,
				light);

		flagSouth.setLighting(camera,
				light);

		// Lake
		Engine2.getInstance().useNamedShader("kea");
		// The grid is drawn with the shader looked up by the same name used for its material in
		// the constructor.
		kea.setLighting(camera,
				light);

		// New logo
		Engine2.getInstance().useShader(ShaderType.PerPixelTexturedShaderNoLight);

		// The flags and grid switched the shader away, so the logo must select its own shader
		// again. Drawing it after them puts it over the scenery.
		loginLogo.setLighting(camera,
				light);

		Engine2.getInstance().useNamedShader("SkeletonCrow");
		// The crow is drawn last, with the skeleton shader registered in the constructor.
		crow.setLighting(camera,
				light);

		// Reset buffers.
		resetBuffers();
	}

	/**
	 * Nothing is released on pause.
	 */
	@Override
	protected void onPause() {
	}
}
