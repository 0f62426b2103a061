package app.core;

import Platform.canvas.CanvasRenderer;
import Platform.canvas.SampledImage;

import android.opengl.GLES20;

import app.calc.AtlasManager;
import app.calc.NinePatchSprite;
import app.calc.QuadLayout;
import app.calc.SpriteBase;
import app.render.TextureHandle;
import app.store.RecordCache;

import effects.Span;

/**
 * The batch CanvasRenderer draws through. Images, nine-patch spans and text labels are sprites of an atlas
 * (AtlasManager) whose pages are textures; lines, rectangles and triangles are colored vertices (SpriteBatch2).
 * All is queued, clipped to the viewport, and drawn in order at flush.
 */
public class SpriteBatch extends SpriteBatch2 {

	final AtlasManager atlas;

	/**
	 * @param atlasSize the side an atlas page must have at least: the larger screen side, so that a full-screen
	 *                  image fits
	 */
	public SpriteBatch(int atlasSize) {
		atlas = new AtlasManager(TextureHandle.nextPowerOfTwo(atlasSize));
	}

	@Override
	protected int getTextureHandle(int screenId) {
		return atlas.getTexture(screenId);
	}

	/** Starts a frame on a cleared screen. */
	public void begin() {
		reset();
	}

	/** Ends a frame: draws what is queued. */
	public void end() {
		flush();
	}

	/** Drops what is queued and clears the screen. */
	public void reset() {
		runCount = 0;
		flush();
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	/** The app goes away: the atlas is emptied, its textures having gone with the GL context. */
	public void pause() {
		atlas.release();
		atlas.clear();
	}

	/** A new GL context: the atlas pages are uploaded again as they are used. */
	public void resume() {
		atlas.release();
	}

	public void drawImage(int x, int y, int w, int h, SampledImage image, String name) {
		drawImageRegionBetween(x, y, x + w, y + h, image, name, 0, 0, 1, 1);
	}

	/** Draws the image at its own size. */
	public void drawImageAt(int x, int y, SampledImage image, String name) {
		drawImage(x, y, image.size(), image.capacity(), image, name);
	}

	public void drawImageBetween(int x0, int y0, int x1, int y1, SampledImage image, String name) {
		drawImageRegionBetween(x0, y0, x1, y1, image, name, 0, 0, 1, 1);
	}

	public void drawImageRegion(int x, int y, int w, int h, SampledImage image, String name, float u0, float v0,
								float u1, float v1) {
		drawImageRegionBetween(x, y, x + w, y + h, image, name, u0, v0, u1, v1);
	}

	/**
	 * Draws the part u0..u1, v0..v1 of the image (fractions of its size; u1 < u0 mirrors it) into the rectangle
	 * x0, y0 - x1, y1.
	 */
	public void drawImageRegionBetween(int x0, int y0, int x1, int y1, SampledImage image, String name,
									   float u0, float v0, float u1, float v1) {
		SpriteBase sprite = image(image, name);
		if (sprite != null) {
			drawClippedRegion(x0, y0, x1, y1, sprite, u0, v0, u1, v1);
		}
	}

	/** Draws the image into a quadrilateral: its top left, top right, bottom left and bottom right corners. */
	public void drawImageQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3,
							  SampledImage image, String name) {
		SpriteBase sprite = image(image, name);
		if (sprite != null) {
			addQuad(x0, y0, x1, y1, x2, y2, x3, y3, sprite);
		}
	}

	/** Puts the named image into the atlas ahead of its first drawing (the map scene preloads its frames). */
	public void drawString(String name) {
		image(RecordCache.instance.getImage(name, false), name);
	}

	/**
	 * Draws a span's image as a nine-patch w x h: the corners keep their size, the edges and the middle repeat.
	 */
	public void drawSpan(Span span, int w, int h) {
		SampledImage image = RecordCache.instance.getImage(span.name, true);
		if (image == null || !image.hasData() || w <= 0 || h <= 0) {
			return;
		}
		NinePatchSprite sprite = atlas.span(span, image, w, h);
		if (sprite == null) {
			restart();
			sprite = atlas.span(span, image, w, h);
		}
		// four quads split where the right and bottom edges start; QuadLayout maps them onto the sprite at flush
		int x = w - span.second;
		int y = h - span.fourth;
		float u = (float) x / w;
		float v = (float) y / h;
		addUpdatable(new QuadLayout(drawClippedRegion(0, 0, x, y, sprite, 0, 0, u, v),
				drawClippedRegion(x, 0, w, y, sprite, u, 0, 1, v),
				drawClippedRegion(0, y, x, h, sprite, 0, v, u, 1),
				drawClippedRegion(x, y, w, h, sprite, u, v, 1, 1), sprite, w, h));
	}

	/**
	 * Draws a text label with its top left corner at x, y; the label's letterSpacing is room left of the text.
	 * @return the width of the label
	 */
	public int drawText(int x, int y, TextLabel label) {
		SpriteBase sprite = atlas.label(label);
		if (sprite == null) {
			restart();
			sprite = atlas.label(label);
		}
		x -= (int) label.letterSpacing;
		drawRegion(x, y, x + sprite.width, y + sprite.height, sprite);
		return sprite.width;
	}

	private SpriteBase image(SampledImage image, String name) {
		if (image == null || !image.hasData()) {
			return null;
		}
		SpriteBase sprite = atlas.image(image, name);
		if (sprite == null) {
			restart();
			sprite = atlas.image(image, name);
		}
		return sprite;
	}

	/**
	 * Makes room in a full atlas: what is queued is drawn (at no camera offset: the vertices hold it already),
	 * then the atlas is emptied.
	 */
	private void restart() {
		CanvasRenderer.camera.setOffset(0, 0);
		flush();
		CanvasRenderer.camera.setOffset(offsetX, offsetY);
		atlas.clear();
	}
}
