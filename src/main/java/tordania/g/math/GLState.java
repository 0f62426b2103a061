package tordania.g.math;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import android.util.SparseIntArray;

import tordania.core.CompressedTexture;
import tordania.core.Engine2;
import tordania.core.MaskedTexture;
import tordania.effect.BookActor;
import tordania.effect.CloudEffect;
import tordania.effect.Flame;
import tordania.effect.Fountain;
import tordania.effect.FrameCycler;
import tordania.effect.MapTile;
import tordania.effect.MillActor;
import tordania.effect.PathWalker;
import tordania.effect.StrokeAnimation;
import tordania.effect.WallBuilder;
import tordania.gfx.ModelNode;
import tordania.model.ModelData;
import tordania.model.ModelLoader;
import tordania.shader.MaskBlendFogShader;

/**
 * The models of the map scenes, loaded from the raw resources once and found by
 * name. The scenes' sets are loaded in turn, in the background; GameScene waits
 * for ready[mode + 1] before it builds the scene of a map mode.
 */
public class GLState {

	/** ready[0]: the engine; 1: the castle; 2: the world map; 3: the sector map */
	public static boolean[] ready = new boolean[4];

	private static final String[][] SETS = {
		{},
		{ "castleplane", "hill", "firtree", "skysphere", "castlegrass", "castlegrid", "millbase", "mill", "trees",
			"fountain", "clouds", "willager", "builder", "king", "wall", "stroika", "demontage", "progress1",
			"progress3", "progressw_obj", "molot", "progressarrow", "topor" },
		{ "landplane", "landgrass" },
		{}
	};

	private final HashMap models = new HashMap();
	private final SparseIntArray textures = new SparseIntArray();
	private int nextSet = 0;

	/** The shared model of that name, loaded on first use. */
	public synchronized Scene find(String name) {
		Scene model = (Scene) models.get(name);
		if (model == null) {
			model = load(name);
			models.put(name, model);
		}
		return model;
	}

	private Scene load(String name) {
		switch (name) {
			case "wall":
				return new WallBuilder();
			case "mill":
				return new MillActor();
			case "fountain":
				return new Fountain();
			case "clouds":
				return new CloudEffect();
			case "king":
				return new PathWalker();
			case "parchment":
				return new BookActor();
			case "maptile":
				// the sector map: 15 cells of 2 across
				return new MapTile(30, 30);
			case "picksquare":
				return new StrokeAnimation(2.4f, 2.4f, true);
			case "flame":
				return new Flame(3, 5, false);
			case "willager":
			case "builder":
				// the builder wears the villagers' clothes, see CastleScene.setLevel
				return new FrameCycler(name, 8, new CompressedTexture("willager0", false, 9));
			case "castleplane":
				// the plane blends two ground textures through a mask; the mask
				// coordinates are the model's second set of per-vertex values
				ModelLoader loader = new ModelLoader();
				ModelData data = loader.parseResource(name);
				float[] mask = data.getWeights();
				ByteBuffer bytes = ByteBuffer.allocateDirect(mask.length * 4).order(ByteOrder.nativeOrder());
				bytes.asFloatBuffer().put(mask);
				Engine2.shaders().registerShader("mask", new MaskBlendFogShader(bytes.asFloatBuffer()));
				ModelNode plane = loader.toModel(data, false, true);
				String texture = name + "mask";
				plane.getAppearance().setTexture(new MaskedTexture(texture, texture + "black", texture + "white", 0, 0, 0));
				return plane;
			case "molot":
			case "topor":
			case "progressarrow":
				// the builders' tools: their textures take the plain names
				return new ModelLoader().load(name + "_obj");
			default:
				return new ModelLoader().load(name);
		}
	}

	/** A model of its own for a building of that tile mode. */
	public ModelNode createModel(byte mode) {
		return (ModelNode) createNamedModel("building" + mode);
	}

	/** A model of its own, loaded anew, with its height measured. */
	public Scene createNamedModel(String name) {
		ModelNode model = new ModelLoader().load(name);
		float[] vertices = model.getRenderState().vertices.array;
		float height = 0;
		for (int i = 1; i < vertices.length; i += 3) {
			height = Math.max(height, vertices[i]);
		}
		model.getAppearance().height = height;
		return model;
	}

	/** The texture shared by the buildings of a group (1 castle, 2 sector, 3 world, 4 polarity). */
	public synchronized int getProgram(int group) {
		if (textures.indexOfKey(group) < 0) {
			textures.put(group, Engine2.textures().register(new CompressedTexture("buildings" + group, true)));
		}
		return textures.get(group);
	}

	/** Loads the next set of models; false once all are loaded. */
	public synchronized boolean loadNext() {
		if (nextSet >= SETS.length) {
			return false;
		}
		for (String name : SETS[nextSet]) {
			find(name);
		}
		ready[nextSet++] = true;
		return nextSet < SETS.length;
	}
}
