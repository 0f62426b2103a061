package app.calc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import Platform.canvas.SampledImage;
import app.core.TextLabel;
import app.render.TextureHandle;
import effects.Span;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The atlas of the 2D batch. Each image, text label and nine-patch it draws is a sprite, drawn once into a page: a
 * bitmap that is uploaded as one GL texture. A sprite's zOrder is its page. Pages are filled in shelves; when none
 * has room, the batch draws what it holds and empties the atlas.
 *
 * A run id of -100 or below names an outside texture, -100 - handle; the handle may carry an alpha texture in
 * its high 16 bits (a packed pair).
 */
public class AtlasManager {

	static final int MAX_PAGES = 4;

	private final int pageSize;

	private final ArrayList<Page> pages = new ArrayList<Page>();

	/** Sprites by image name, by text label and by span. */
	private final HashMap<Object, SpriteBase> sprites = new HashMap<Object, SpriteBase>();

	public AtlasManager(int pageSize) {
		this.pageSize = pageSize;
	}

	public static boolean isPacked(int id) {
		return id <= -100 && unpackSecond(id) != 0;
	}

	public static int unpackSecond(int id) {
		return (-100 - id) >>> 16;
	}

	/**
	 * The GL texture of a run id. A page is uploaded first when sprites were drawn into it since.
	 */
	public int getTexture(int id) {
		if (id <= -100) {
			return (-100 - id) & 0xFFFF;
		}
		Page page = pages.get(id);
		if (page.texture == 0) {
			int[] names = new int[1];
			GLES20.glGenTextures(1, names, 0);
			page.texture = names[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, page.texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			page.dirty = true;
		}
		if (page.dirty) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, page.texture);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, page.bitmap, 0);
			page.dirty = false;
		}
		return page.texture;
	}

	/**
	 * The sprite of an image, drawn into the atlas on first use (again when the cache holds a new image under
	 * that name); null when no page has room for it.
	 */
	public SpriteBase image(SampledImage image, String name) {
		BitmapSprite sprite = (BitmapSprite) sprites.get(name);
		if (sprite == null || sprite.source != image) {
			int page = reserve(image.size(), image.capacity());
			if (page < 0) {
				return null;
			}
			sprite = new BitmapSprite(page, image);
			add(name, sprite);
		}
		return sprite;
	}

	/** The sprite of a text label; null when no page has room for it. */
	public SpriteBase label(TextLabel label) {
		SpriteBase sprite = sprites.get(label);
		if (sprite == null) {
			int page = reserve(label.getWidth(), label.getHeight());
			if (page < 0) {
				return null;
			}
			sprite = new SimpleSprite(page, label);
			add(label, sprite);
		}
		return sprite;
	}

	/**
	 * The nine-patch of a span, at least width x height (it grows when drawn larger); null when no page has room.
	 */
	public NinePatchSprite span(Span span, SampledImage image, int width, int height) {
		NinePatchSprite sprite = (NinePatchSprite) sprites.get(span);
		if (sprite == null || sprite.pool != image || sprite.width < width || sprite.height < height) {
			if (sprite != null && sprite.pool == image) {
				width = Math.max(width, sprite.width);
				height = Math.max(height, sprite.height);
			}
			int page = reserve(Math.max(image.size(), width), Math.max(image.capacity(), height));
			if (page < 0) {
				return null;
			}
			sprite = new NinePatchSprite(page, image, span, width, height);
			add(span, sprite);
		}
		return sprite;
	}

	/**
	 * Empties the atlas: its textures are deleted, its bitmaps recycled, and each sprite is drawn again when next
	 * used.
	 */
	public void clear() {
		for (Page page : pages) {
			if (page.texture != 0) {
				GLES20.glDeleteTextures(1, new int[] { page.texture }, 0);
			}
			BitmapPool.recycleBitmap(page.bitmap);
		}
		pages.clear();
		sprites.clear();
	}

	/**
	 * Forgets the textures, which went with the GL context: the pages are uploaded again as they are used.
	 */
	public void release() {
		for (Page page : pages) {
			page.texture = 0;
		}
	}

	/** Finds room for a sprite: the page it goes to, or -1 when the atlas is full. */
	private int reserve(int width, int height) {
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).fit(width, height)) {
				return i;
			}
		}
		if (pages.size() == MAX_PAGES) {
			return -1;
		}
		Page page = new Page(Math.max(pageSize, TextureHandle.nextPowerOfTwo(Math.max(width, height))));
		pages.add(page);
		page.fit(width, height);
		return pages.size() - 1;
	}

	/** Puts a sprite at the room its page reserved last, and draws it there. */
	private void add(Object key, SpriteBase sprite) {
		Page page = pages.get(sprite.zOrder);
		sprite.place(page.x, page.y);
		sprite.computeUv(page.size, page.size);
		sprite.draw(page.canvas, page.bitmap);
		page.dirty = true;
		sprites.put(key, sprite);
	}

	private static class Page {

		final int size;
		final Bitmap bitmap;
		final Canvas canvas;
		int texture;
		boolean dirty = true;

		/** The shelf being filled: its left end, top and height. */
		int shelfX, shelfY, shelfHeight;

		/** Where the last sprite that fit goes. */
		int x, y;

		Page(int size) {
			this.size = size;
			bitmap = BitmapPool.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}

		/** Reserves width x height, a pixel apart from its neighbours; false when the page is full. */
		boolean fit(int width, int height) {
			if (shelfX + width > size) {
				shelfY += shelfHeight + 1;
				shelfX = 0;
				shelfHeight = 0;
			}
			if (width > size || shelfY + height > size) {
				return false;
			}
			x = shelfX;
			y = shelfY;
			shelfX += width + 1;
			shelfHeight = Math.max(shelfHeight, height);
			return true;
		}
	}
}
