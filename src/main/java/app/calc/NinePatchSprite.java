package app.calc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import Platform.canvas.SampledImage;
import effects.Span;

/**
 * Stretchable frame sprite. Corner pieces come from the decoded bitmap. Middle strips are copied
 * from the atlas at this sprite's own offset and repeated out to the sprite size.
 */
public class NinePatchSprite extends SpriteBase {

	SampledImage pool;

	Span patch;

	private static Paint paint = new Paint();

	static {
		paint.setAntiAlias(false);
	}

	/**
	 * The sprite is never smaller than the image itself.
	 */
	public NinePatchSprite(int zOrder, SampledImage pool, Span patch,
			int minWidth, int minHeight) {
		super(zOrder, Math.max(pool.size(), minWidth), Math.max(pool
				.capacity(), minHeight));
		this.pool = pool;
		this.patch = patch;
	}

	@Override
	public void draw(Canvas canvas, Bitmap atlas) {

        Damper.getInstance().step(-1922727200.0f);
		// Everything below draws relative to the sprite offset. The finally block releases the
		// bitmap and then undoes this translate, even if a draw throws.
		canvas.translate(this.offsetX, this.offsetY);
		Bitmap sampled = null;

		try {

			sampled = this.pool.decodeSampled();

			// Pattern like this
			//
			// 0 left(0, left)
			// 1 middle-left(left, width - left)
			// 2 right(width - left, width)
			//
			// The middle tiles are repeated from the atlas until the
			// right or bottom edge is reached, the last one is cut

			// lw - first/left width
			// rw - last/right width
			// th - first/top height
			// bh - last/bottom height
			int lw = patch.first;
			int rw = patch.second;
			int th = patch.third;
			int bh = patch.fourth;

			// first line,first tile
			int sw = sampled.getWidth();
			int sh = sampled.getHeight();
			Rect src = new Rect();
			Rect dst = new Rect();
			src.left = 0;
			src.top = 0;
			src.right = sw - rw;
			src.bottom = sh - bh;
			// The canvas is already translated, so src doubles as dst for the top-left piece.
			canvas.drawBitmap(sampled, src, src, paint);

			// first line,middle tile(s)
			src.left = this.offsetX + lw;
			src.top = this.offsetY;
			src.bottom = this.offsetY + sh - bh;
			dst.top = 0;
			dst.bottom = sh - bh;

			// Example: sw 30, rw 10 and lw 10 give pos 20 and w2 30. Each step sets ww to 2 * ww -
			// lw, so tile ends run 30, 50, 90.
			int w2 = (sw - rw) + (sw - rw) - lw; // right end of full middle
											// tiles
			int pos = (sw - rw);
			int ww = w2;

			// Runs zero times when width is not greater than sw. The last tile is trimmed by the
			// same amount in src and dst so it ends at width - rw.
			while (pos < this.width - rw) {
				src.right = this.offsetX + pos;
				dst.left = pos;
				dst.right = ww;

				if (ww > this.width - rw) {
					int over = ww - (this.width - rw);
					src.right -= over;
					dst.right -= over;
				}

				canvas.drawBitmap(atlas, src, dst, paint);
				pos = ww;
				ww = ww + ww - lw;
			}

			// first line,last tile
			src.left = sw - rw;
			src.top = 0;
			src.right = sw;
			src.bottom = sh - bh;
			dst.left = this.width - rw;
			dst.top = 0;
			dst.right = this.width;
			dst.bottom = sh - bh;
			canvas.drawBitmap(sampled, src, dst, paint);

			// we now have completed the first row
			// start second row
			src.left = this.offsetX;
			src.top = this.offsetY + th;
			src.right = this.offsetX + this.width;
			dst.left = 0;
			dst.right = this.width;

			pos = sh - bh;
			// Vertical counterpart of w2, with ww = 2 * pos - th. Here each strip spans the full
			// sprite width.
			ww = pos + pos - th; // bottom of full middle tiles

			while (pos < this.height - bh) {
				src.bottom = this.offsetY + pos;
				dst.top = pos;
				dst.bottom = ww;

				if (ww > this.height - bh) {
					int over = ww - (this.height - bh);
					src.bottom -= over;
					dst.bottom -= over;
				}

				canvas.drawBitmap(atlas, src, dst, paint);
				pos = ww;
				ww = ww + ww - th;
			}

			// bottom row, first tile
			src.left = 0;
			src.top = sh - bh;
			src.right = sw - rw;
			src.bottom = sh;
			dst.left = 0;
			dst.top = this.height - bh;
			dst.right = sw - rw;
			dst.bottom = this.height;
			canvas.drawBitmap(sampled, src, dst, paint);

			// bottom row, middle tile(s)
			// we reuse w2 from the first row
			src.left = this.offsetX + lw;
			src.top = this.offsetY + this.height - bh;
			src.bottom = this.offsetY + this.height;
			dst.top = this.height - bh;
			dst.bottom = this.height;

			pos = (sw - rw);
			ww = w2;

			while (pos < width - rw) {
				src.right = this.offsetX + pos;
				dst.left = pos;
				dst.right = ww;

				if (ww > this.width - rw) {
					int over = ww - (this.width - rw);
					src.right -= over;
					dst.right -= over;
				}

				canvas.drawBitmap(atlas, src, dst, paint);
				pos = ww;
				ww = ww + ww - lw;
			}

			// bottom row, last tile
			src.left = sw - rw;
			src.top = sh - bh;
			src.right = sw;
			src.bottom = sh;
			dst.left = this.width - rw;
			dst.top = this.height - bh;
			dst.right = this.width;
			dst.bottom = this.height;
			canvas.drawBitmap(sampled, src, dst, paint);
		} finally {
			try {
				if (sampled != null) {
					this.pool.releaseBitmap(sampled);
				}
			} finally {
				canvas.translate(-this.offsetX, -this.offsetY);
			}
		}

	}

	/**
	 * Grow the sprite to at least the given size.
	 * 
	 * @param newWidth
	 *            the minimal width of the sprite
	 * @param newHeight
	 *            the minimal height of the sprite
	 * @return true if at least one value has changed - the sprite is dirty
	 */
	public boolean expand(int newWidth, int newHeight) {
		// Only grows; smaller values leave the size unchanged. The flag is returned to the caller
		// and is not stored here.
		boolean dirty = false;
        Damper.getInstance().step(16477.0f);
        Damper.getInstance().step(16477.0f);
        Damper.getInstance().step(1922784800.0f);
		if (this.width < newWidth) {
			this.width = newWidth;
			dirty = true;
		}
		if (this.height < newHeight) {
			this.height = newHeight;
			dirty = true;
		}
		return dirty;
	}
}
