package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.FloatBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import Platform.canvas.SampledImage;
import app.game.GameMain;
import app.math.ClippedPainter;
import app.math.Persistable;
import app.store.RecordCache;
import effects.Span;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class SpriteBatchTest {

	private final SpriteBatch batch = new SpriteBatch(800);

	/** An image sizes itself by the game's painter: a game holding just that. */
	@Before
	public void game() throws Exception {
		ClippedPainter painter = new ClippedPainter(800);
		painter.setViewSize(800, 480);
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		GameMain.instance = (GameMain) ((Unsafe) unsafe.get(null)).allocateInstance(GameMain.class);
		GameMain.instance.screenState = painter;
		batch.begin();
	}

	@After
	public void noGame() {
		GameMain.instance = null;
	}

	private static SampledImage image(int w, int h) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return new SampledImage(png.toByteArray(), 4096, 4096);
	}

	private static float[] floats(String buffer, int from, int count) throws Exception {
		Field f = SpriteBatch2.class.getDeclaredField(buffer);
		f.setAccessible(true);
		float[] values = new float[count];
		for (int i = 0; i < count; i++) values[i] = ((FloatBuffer) f.get(null)).get(from + i);
		return values;
	}

	@Test
	public void anImageCutByTheClipKeepsThePartOfItsTextureThatShows() throws Exception {
		SampledImage image = image(64, 32);
		batch.translate(5, 7);
		batch.setClip(0, 30, 0, 1000);
		batch.drawImage(10, 20, 30, 40, image, "a");
		assertEquals(1, batch.runCount);
		assertArrayEquals(new float[] {15, 27, 35, 27, 15, 67, 35, 67}, floats("vertexBuffer", 0, 8), 0);
		batch.flush();
		// the sprite spans u 0..64/1024 of its page; two thirds of the width show
		float u = 64f / 1024 * 20 / 30, v = 32f / 1024;
		assertArrayEquals(new float[] {0, 0, u, 0, 0, v, u, v}, floats("texCoordBuffer", 0, 8), 1e-6f);
	}

	@Test
	public void aFullAtlasDrawsWhatItHoldsAndStartsAgain() {
		SampledImage big = image(1000, 1000);
		for (int i = 0; i < 5; i++) batch.drawImage(0, 0, 10, 10, big, "big" + i);
		// a page each: the fifth found no room, the first four were drawn and the atlas emptied
		assertEquals(1, batch.runCount);
		assertEquals(0, SpriteBatch2.runTextures[0]);
	}

	@Test
	public void aSmallerSpanUsesTheCornersOfItsGrownNinePatch() throws Exception {
		Method store = RecordCache.class.getDeclaredMethod("store", String.class, Persistable.class, long.class);
		store.setAccessible(true);
		store.invoke(RecordCache.instance, "frame.png", image(30, 30), 1L);
		Span span = new Span("frame.png", 0, 10, 10, 10, 10);
		batch.drawSpan(span, 200, 100);
		batch.drawSpan(span, 100, 50);
		batch.flush();
		// the second span's four quads, in pixels of the page: the nine-patch was drawn 200 x 100
		float[] quads = floats("texCoordBuffer", 32, 32);
		for (int i = 0; i < quads.length; i++) quads[i] *= 1024;
		assertArrayEquals(new float[] {
				0, 0, 90, 0, 0, 40, 90, 40,
				190, 0, 200, 0, 190, 40, 200, 40,
				0, 90, 90, 90, 0, 100, 90, 100,
				190, 90, 200, 90, 190, 100, 200, 100}, quads, 1e-3f);
	}
}
