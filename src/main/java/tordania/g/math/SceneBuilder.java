/*
 * Assembles scene content onto a BaseScene: most methods look up objects by name in a loaded
 * GLState, though some build geometry directly. Each object gets its render state, appearance,
 * shader and transform set, then is registered as an ordinary node or as an overlay. Several
 * methods also return the object they configured. A cast in these methods throws
 * ClassCastException if a name is bound to a different type. addLandscape calls createWater
 * itself, so the water always comes with the landscape.
 */
package tordania.g.math;

import tordania.core.BitmapTexture;
import tordania.core.CompressedTexture;
import tordania.core.Engine2;
import tordania.core2.EulerTransform;
import tordania.core2.PointRotationYTransform;
import tordania.effect.BookActor;
import tordania.effect.CloudEffect;
import tordania.effect.Flame;
import tordania.effect.Fountain;
import tordania.effect.FrameCycler;
import tordania.effect.MapTile;
import tordania.effect.MillActor;
import tordania.effect.PathWalker;
import tordania.effect.PickingCircle;
import tordania.effect.Portal;
import tordania.effect.StrokeAnimation;
import tordania.geom.Axis;
import tordania.g.motion.PathFollower;
import tordania.g.motion.RotateAction;
import tordania.gfx.ModelGroup;
import tordania.gfx.ModelNode;
import tordania.scene.BaseScene;
import tordania.shader.manager.ShaderType;
import tordania.shapes.Grid;
import tordania.shapes.Quad;

public class SceneBuilder {


	/**
	 * The circle is 1.2 times the given size on both sides, so size 10 gives a 12 by 12 circle. It
	 * starts with its appearance disabled and culling off, so both faces draw. It is added as an
	 * overlay, not as a regular node.
	 */
	public PickingCircle createPickSquare(float size, GLState loaded, BaseScene scene) {
		PickingCircle tmp = new PickingCircle(size * 1.2f, size * 1.2f);
		tmp.getRenderState().cullingDisabled = true;
		tmp.getAppearance().setEnabled(false);
		tmp.setTransform(new PointRotationYTransform(0, 0.13f, 0, 0));
		tmp.getAppearance().setTextureName("picksquare");
		scene.addOverlay(tmp);
		return tmp;
	}
	
	public void createWater(BaseScene scene) {
		boolean flipnormal = true;
		CompressedTexture texture = new CompressedTexture("wateretc", true);
		texture.setMipmapped(true);
		// The grid gets null where a texture could go and receives the compressed water texture
		// through its appearance afterwards; the last argument is flipnormal, fixed to true above.
		Grid tmp = new Grid(45, 40, 10, 10, 1, 1, null, true, false, flipnormal);
		tmp.setTransform(new PointRotationYTransform(-1.5f, -0.03f, 25, 0));
		tmp.getAppearance().setTexture(texture);
		tmp.getAppearance().setName("water");
		tmp.getAppearance().shaderId = Engine2.shaders().findShaderId("keawaves");
		scene.addNode(tmp);
	}
	
	public void addCastleScene(GLState loaded, BaseScene scene) {
		// Each castle piece is fetched by name and configured before it is added. The tmp variable
		// is typed Scene and reused for every piece, which is why the ModelNode casts still assign
		// to it.
		ModelNode castleplane = (ModelNode) loaded.find("castleplane");
		castleplane.getRenderState().blendEnabled = false;
		castleplane.getAppearance().shaderId = Engine2.shaders().findShaderId("mask");
		castleplane.setTransform(new PointRotationYTransform(0, 0, 0, 0));
		scene.addNode(castleplane);
		Scene tmp = loaded.find("hill");
		tmp.setTransform(new PointRotationYTransform(0, 0.07f, 0, 0));
		scene.addNode(tmp);
		tmp = (ModelNode) loaded.find("firtree");
		tmp.getRenderState().hasNormals = false;
		tmp.getRenderState().blendEnabled = false;
		tmp.setTransform(new PointRotationYTransform(0, 0, 0, 0));
		scene.addNode(tmp);
		tmp = (ModelNode) loaded.find("skysphere");
		tmp.getRenderState().hasNormals = false;
		tmp.getAppearance().shaderId = Engine2.shaders().findShaderId("fog");
		tmp.getRenderState().blendEnabled = false;
		tmp.setTransform(new PointRotationYTransform(0, -35, 0, 0));
		// The sky sphere gets a RotateAction about the Y axis with a small negative step, attached
		// through addEffect.
		tmp.addEffect(new RotateAction(Axis.Y, -0.001f));
		scene.addNode(tmp);
		tmp = loaded.find("castlegrass");
		tmp.setTransform(new PointRotationYTransform(-0.15f, 0.06f, 0.125f, 0));
		// setScale acts on the transform installed on the line above, so it must follow
		// setTransform; a later setTransform would replace the scaled transform.
		tmp.getTransform().setScale(0.99f);
		scene.addNode(tmp);
		tmp = (ModelNode) loaded.find("castlegrid");
		tmp.setTransform(new PointRotationYTransform(0, 0.12f, 0, 0));
		scene.addNode(tmp);
		tmp = (ModelNode) loaded.find("millbase");
		tmp.setTransform(new PointRotationYTransform(0, 0.075f, -12, 90));
		tmp.getRenderState().blendEnabled = false;
		scene.addNode(tmp);
		MillActor mill = (MillActor) loaded.find("mill");
		// The mill is the only castle piece placed with an EulerTransform, which takes six values
		// instead of four.
		mill.setTransform(new EulerTransform(0, 1.825f, -11.25f, 0, 180, 0));
		scene.addNode(mill);
		// The object stored under "trees" is held in a variable named buildings; it only has
		// blending turned off and gets no setTransform call here.
		ModelNode buildings = (ModelNode) loaded.find("trees");
		buildings.getRenderState().blendEnabled = false;
		scene.addNode(buildings);
	}
	
	/**
	 * Unlike createPickSquare, which builds a new PickingCircle, this fetches the loaded
	 * "picksquare" as a StrokeAnimation, places it, adds it as an overlay and then renames it.
	 */
	public StrokeAnimation decoratePickCircle(float size, GLState loaded, BaseScene scene) {
		StrokeAnimation tmp = (StrokeAnimation) loaded.find("picksquare");
		tmp.setTransform(new PointRotationYTransform(0, 0.1f, 0, 0));
		scene.addOverlay(tmp);
		tmp.getAppearance().setName("Picking Circle");

		return tmp;
	}

	public void createMapLetters(BaseScene scene) {

		BitmapTexture mask = new BitmapTexture("mapletters");
		// The letter bitmap is registered with the engine's texture registry, and the group is
		// created from that result, so all four letter quads share one texture.
		ModelGroup tmp = new ModelGroup(Engine2.textures().register(mask));
		
		
		
		// each letter quad samples one quarter of the letter texture
		Quad r1 = new Quad(3, 3, 1, 1, null, true, true);
		// The array holds four u,v pairs; here u and v both stay within 0 to 1/2. In the later
		// quads, r2 uses u 1/2 to 1 with v 0 to 1/2, r3 uses u 0 to 1/2 with v 1/2 to 1, and r4
		// uses 1/2 to 1 for both.
		float[] texArray = new float[] { 1 / 2f, 0, 0, 1 / 2f, 1 / 2f, 1 / 2f, 0, 0 };
		r1.getRenderState().hasNormals = true;
		r1.getRenderState().cullingDisabled = true;
		r1.getRenderState().hasColors = false;
		// The buffer position is set to 0 before fillFromArray writes the new coordinates and
		// again after it, leaving the buffer positioned at its start.
		r1.getRenderState().texCoords.setPosition(0);
		r1.getRenderState().texCoords.array = texArray;
		r1.getRenderState().texCoords.fillFromArray();
		r1.getRenderState().texCoords.setPosition(0);
		// The letters sit 17 units out along the first or third transform value, one in each
		// direction. All share the second value 0.15 and the last value 180, and r3's first value
		// is -2 rather than 0.
		tmp.addNodeWithIndex(r1, new PointRotationYTransform(-17, 0.15f, 0, 180), -1);
		Quad r2 = new Quad(3, 3, 1, 1, null, true, true);
		texArray = new float[] { 1, 0, 1 / 2f, 1 / 2f, 1, 1 / 2f, 1 / 2f, 0 };
		r2.getRenderState().hasNormals = true;
		r2.getRenderState().cullingDisabled = true;
		r2.getRenderState().hasColors = false;
		r2.getRenderState().texCoords.setPosition(0);
		r2.getRenderState().texCoords.array = texArray;
		r2.getRenderState().texCoords.fillFromArray();
		r2.getRenderState().texCoords.setPosition(0);
		tmp.addNodeWithIndex(r2, new PointRotationYTransform(0, 0.15f, -17, 180), -1);
		Quad r3 = new Quad(3, 3, 1, 1, null, true, true);
		texArray = new float[] { 1 / 2f, 1 / 2f, 0, 1, 1 / 2f, 1, 0, 1 / 2f };
		r3.getRenderState().hasNormals = true;
		r3.getRenderState().cullingDisabled = true;
		r3.getRenderState().hasColors = false;
		r3.getRenderState().texCoords.setPosition(0);
		r3.getRenderState().texCoords.array = texArray;
		r3.getRenderState().texCoords.fillFromArray();
		r3.getRenderState().texCoords.setPosition(0);
		tmp.addNodeWithIndex(r3, new PointRotationYTransform(-2, 0.15f, 17, 180), -1);
		Quad r4 = new Quad(3, 3, 1, 1, null, true, true);
		texArray = new float[] { 1, 1 / 2f, 1 / 2f, 1, 1, 1, 1 / 2f, 1 / 2f };
		r4.getRenderState().hasNormals = true;
		r4.getRenderState().cullingDisabled = true;
		r4.getRenderState().hasColors = false;
		r4.getRenderState().texCoords.setPosition(0);
		r4.getRenderState().texCoords.array = texArray;
		r4.getRenderState().texCoords.fillFromArray();
		r4.getRenderState().texCoords.setPosition(0);
		tmp.addNodeWithIndex(r4, new PointRotationYTransform(17, 0.15f, 0, 180), -1);
		
		tmp.getRenderState().cullingDisabled = true;
		tmp.getRenderState().hasNormals = true;
		// rebuild runs before any of the releaseArrays calls below, while the quad arrays filled
		// above are still present; after it, the group and each quad release their arrays.
		tmp.rebuild();
		tmp.getRenderState().releaseArrays();
		// The group draws with the per-vertex textured shader from ShaderType instead of a shader
		// looked up by name.
		tmp.getAppearance().shaderId = ShaderType.PerVertexTexturedShader.getId();
		r1.getRenderState().releaseArrays();
		r4.getRenderState().releaseArrays();
		r2.getRenderState().releaseArrays();
		r3.getRenderState().releaseArrays();

		tmp.getAppearance().setName("map letters");
		scene.addNode(tmp);

	}

	public void addFountain(GLState loaded, BaseScene scene) {
		// The fountain is added as an overlay and reset only after it is in the scene.
		Fountain tmp = (Fountain) loaded.find("fountain");
		tmp.setTransform(new PointRotationYTransform(12, 0.075f, 0, 0));
		scene.addOverlay(tmp);
		tmp.reset();
	}

	/**
	 * The clouds' second transform value comes from the caller's h; for example, h 30 gives the
	 * values -20, 30, 0, 0. The decay call on the DriftState singleton runs before the clouds are
	 * fetched.
	 */
	public CloudEffect moveClouds(float h, GLState loaded, BaseScene scene) {
		DriftState.getInstance().decay(-45083.0f);
		CloudEffect tmp = (CloudEffect) loaded.find("clouds");
		tmp.setTransform(new PointRotationYTransform(-20, h, 0, 0));
		return tmp;
	}

	/**
	 * Builds the ground in this order: the land plane with blending off, the water from
	 * createWater, the grass with the "etcalpha" shader, then a newly constructed Portal.
	 */
	public void addLandscape(GLState loaded, BaseScene scene) {
		ModelNode landplane = (ModelNode) loaded.find("landplane");
		landplane.getRenderState().blendEnabled = false;
		scene.addNode(landplane);
		createWater(scene);
		Scene tmp = loaded.find("landgrass");
		tmp.getAppearance().shaderId = Engine2.shaders().findShaderId("etcalpha");
		tmp.setTransform(new PointRotationYTransform(0, 0.07f, 0, 0));
		scene.addNode(tmp);
		// The portal is the only object in this method built directly rather than fetched from the
		// loaded state.
		Portal portal = new Portal(18, 4, false);
		portal.setTransform(new PointRotationYTransform(25.36f, 14f, -51, 152f));
		scene.addNode(portal);
	}

	/**
	 * Creates four characters that share one model. The first is copy-constructed from the loaded
	 * "willager", and the other three are copied from that first one. Each starts from the
	 * all-zero transform, gets its own PathFollower and is added as a regular node.
	 */
	public FrameCycler[] createWillagers(GLState loaded, BaseScene scene) {
		FrameCycler[] characters = new FrameCycler[4];
		// Each path is a list of three-value points whose middle value is fixed at 0.12: A has 18
		// points, B 13, and C and D 10 each. Points may repeat within a path; for example, B
		// passes through -12, 0.12, -10.5 twice.
		float[][] pathA = new float[][] { { -10.4f, 0.12f, 10.5f }, { -10.4f, 0.12f, 6f },
				{ -10.25f, 0.12f, 5.25f }, { -10.25f, 0.12f, 5f }, { -11f, 0.12f, 3f },
				{ -12f, 0.12f, 3f }, { -13f, 0.12f, 4f }, { -13.5f, 0.12f, 4.5f },
				{ -15.5f, 0.12f, 5f }, { -15.5f, 0.12f, 6f }, { -15.25f, 0.12f, 6.75f },
				{ -13.75f, 0.12f, 7.8f }, { -13.1f, 0.12f, 7.7f }, { -12.5f, 0.12f, 7.5f },
				{ -10.4f, 0.12f, 7f }, { -10.4f, 0.12f, 13.5f }, { -4.5f, 0.12f, 13.5f },
				{ -4.5f, 0.12f, 10.5f } };
		float[][] pathB = new float[][] { { -12f, 0.12f, -10.5f }, { -7.5f, 0.12f, -10.5f },
				{ -7.5f, 0.12f, -7.5f }, { -1.65f, 0.12f, -7.5f }, { -4.5f, 0.12f, -10.5f },
				{ -12f, 0.12f, -10.5f }, { -12f, 0.12f, -4.5f }, { -13.5f, 0.12f, -4.5f },
				{ -14.5f, 0.12f, -4.3f }, { -16.5f, 0.12f, -4.5f }, { -16.5f, 0.12f, -7.65f },
				{ -16.0f, 0.12f, -8f }, { -12f, 0.12f, -8f } };
		float[][] pathC = new float[][] { { 10.5f, 0.12f, -10.4f }, { 10.5f, 0.12f, -4.5f },
				{ 7.5f, 0.12f, -4.5f }, { 4.5f, 0.12f, -7.75f }, { 4.5f, 0.12f, -10.4f },
				{ 10.5f, 0.12f, -10.4f }, { 10.5f, 0.12f, -4.5f }, { 13.4f, 0.12f, -4.5f },
				{ 13.4f, 0.12f, -10f }, { 13f, 0.12f, -10.4f } };
		float[][] pathD = new float[][] { { 10.4f, 0.12f, 10.5f }, { 10.4f, 0.12f, 4.5f },
				{ 7.4f, 0.12f, 4.5f }, { 7.4f, 0.12f, 6.25f }, { 10.4f, 0.12f, 10.5f },
				{ 4.5f, 0.12f, 10.5f }, { 2f, 0.12f, 12.3f }, { 2f, 0.12f, 13.4f },
				{ 7f, 0.12f, 13.4f }, { 7.2f, 0.12f, 10.5f } };
		characters[0] = new FrameCycler(((FrameCycler) loaded.find("willager")));
		characters[0].setTransform(new PointRotationYTransform(0, 0, 0, 0));
		characters[0].addEffect(new PathFollower(pathA, 0));
		scene.addNode(characters[0]);
		// characters[1] to [3] are copied from characters[0], not from the loaded object, after
		// characters[0] already holds its transform and PathFollower. Each copy then gets its own
		// transform and path.
		characters[1] = new FrameCycler(characters[0]);
		characters[1].setTransform(new PointRotationYTransform(0, 0, 0, 0));
		characters[1].addEffect(new PathFollower(pathB, 0));
		scene.addNode(characters[1]);
		characters[2] = new FrameCycler(characters[0]);
		characters[2].setTransform(new PointRotationYTransform(0, 0, 0, 0));
		characters[2].addEffect(new PathFollower(pathC, 0));
		scene.addNode(characters[2]);
		characters[3] = new FrameCycler(characters[0]);
		characters[3].setTransform(new PointRotationYTransform(0, 0, 0, 0));
		characters[3].addEffect(new PathFollower(pathD, 0));
		scene.addNode(characters[3]);
		return characters;
	}

	public BookActor addParchment(GLState loaded, BaseScene scene) {
		BookActor tmp = (BookActor) loaded.find("parchment");
		tmp.setTransform(new PointRotationYTransform(0, -0.17f, 0, -90));
		scene.addNode(tmp);
		return tmp;
	}

	public PathWalker addKing(GLState loaded, BaseScene scene) {
		// The king gets no setTransform call here; it is added as a node, then reset, then
		// returned.
		PathWalker tmp = (PathWalker) loaded.find("king");
		scene.addNode(tmp);
		tmp.reset();
		return tmp;
	}

	public void addRoomProps(GLState loaded, BaseScene scene) {
		// Every room prop except the candle draws with the per-vertex textured shader. The room's
		// scale follows its setTransform call, as with the castle grass.
		Scene tmp = loaded.find("room");
		tmp.getAppearance().shaderId = ShaderType.PerVertexTexturedShader.getId();
		tmp.getRenderState().hasNormals = true;
		tmp.getRenderState().blendEnabled = false;
		tmp.setTransform(new PointRotationYTransform(0, -0.35f, -12, -7));
		tmp.getTransform().setScale(1.4f);
		scene.addNode(tmp);
		tmp = loaded.find("astrobook");
		tmp.getAppearance().shaderId = ShaderType.PerVertexTexturedShader.getId();
		tmp.getAppearance().setName("astrobook");
		scene.addNode(tmp);
		tmp = loaded.find("inkpot");
		tmp.getRenderState().hasNormals = true;
		tmp.setTransform(new PointRotationYTransform(13, 0, -27, 0));
		tmp.getAppearance().shaderId = ShaderType.PerVertexTexturedShader.getId();
		scene.addNode(tmp);
		tmp = loaded.find("candle");
		tmp.setTransform(new PointRotationYTransform(-12, 0, -25f, 90));
		tmp.getRenderState().hasTexCoords = true;
		tmp.getRenderState().hasNormals = true;
		tmp.getRenderState().blendEnabled = false;
		scene.addNode(tmp);
		// The flame shares the candle's first and third values, -12 and -25, but has a second
		// value of 18.2 instead of 0. It goes to the overlays, while the candle is a regular node.
		Flame flame = (Flame) loaded.find("flame");
		flame.setTransform(new PointRotationYTransform(-12, 18.2f, -25f, 0));
		scene.addOverlay(flame);
	}

	public MapTile addMapTile(GLState loaded, BaseScene scene) {
		// The map tile has culling turned off, as the pick circle and map letters do, and is
		// returned after it is added.
		MapTile tmp = (MapTile) loaded.find("maptile");
		tmp.setTransform(new PointRotationYTransform(0, 0.08f, 0, 180));
		tmp.getRenderState().cullingDisabled = true;
		scene.addNode(tmp);
		return tmp;
	}


}
