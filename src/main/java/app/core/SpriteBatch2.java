/*
 * Collects 2D sprites, solid rectangles, triangles and lines into shared direct buffers and draws
 * them with OpenGL ES 2.0 when flush is called. Each draw method shifts its coordinates by the
 * current translate offset. Some methods also clip against the setClip rectangle. Each then
 * appends vertices and indices, and either extends the last run in runCounts/runTextures or opens
 * a new one when the run key changes. flush lays out the registered QuadLayout objects, has each
 * pooled Quad write its texture coordinates, then issues one glDrawElements per run with a shader
 * chosen by the run key, and finally resets the counters. Buffers and run arrays are static, so
 * every instance shares them.
 */
package app.core;

import Platform.Browser.C_Canvas;
import Platform.canvas.CanvasRenderer;

import android.opengl.GLES20;

import app.calc.AtlasManager;
import app.calc.Quad;
import app.calc.QuadLayout;
import app.calc.SpriteBase;
import app.geom.Matrix4;
import app.render.Rect2;
import app.state.Engine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class SpriteBatch2 {

	/**
	 * Extra factor passed to setAnim, together with the model-view matrix, only for runs whose
	 * index lies between beginClip and endClip.
	 */
	public static float scale;

	/**
	 * Capacity in quads. 8300 quads use 8300 * 8 = 66400 vertex floats and 8300 * 6 = 49800
	 * indices, and their 33200 vertices stay below the 65536 a char index can address. Writing
	 * past these sizes makes the buffer puts throw BufferOverflowException.
	 */
	static int maxSprites = 8300;

	static int vertexFloatCount = maxSprites * 8;
	static int indexCount = maxSprites * 6;

	/**
	 * Maximum number of runs per flush. A new run starts whenever the run key changes or merging
	 * was reset, and an 801st run throws ArrayIndexOutOfBoundsException.
	 */
	static int maxBatches = 800;

	static {
		// Static initializers run in textual order, so this collection is requested before the run
		// arrays and direct buffers below are allocated.
		System.gc();
	}


	/**
	 * Number of indices in each run, in the order the runs were opened; flush consumes them one
	 * after another from the start of indexBuffer.
	 */
	final static int[] runCounts = new int[maxBatches];

	/**
	 * Run key for each run: a sprite zOrder for textured quads, -1 for solid triangles and
	 * rectangles, -2 for lines, and -100 - txHandle for drawUvQuad.
	 */
	final static int[] runTextures = new int[maxBatches];

	/**
	 * Two floats (x, y) per vertex in absolute coordinates, written sequentially so its position
	 * always equals texOffset.
	 */
	private static final FloatBuffer vertexBuffer = ByteBuffer
			.allocateDirect(vertexFloatCount * (Float.SIZE / Byte.SIZE))
			.order(ByteOrder.nativeOrder()).asFloatBuffer();
	/**
	 * Two floats (u, v) per vertex at the same float offset as vertexBuffer; drawUvQuad fills it
	 * directly and the pooled Quads fill it during flush.
	 */
	private static final FloatBuffer texCoordBuffer = ByteBuffer
			.allocateDirect(vertexFloatCount * (Float.SIZE / Byte.SIZE))
			.order(ByteOrder.nativeOrder()).asFloatBuffer();

	/**
	 * 16-bit vertex indices uploaded as GL_UNSIGNED_SHORT; each quad adds six, each triangle three
	 * and each line two.
	 */
	private static final CharBuffer indexBuffer = ByteBuffer
								.allocateDirect(indexCount * (Short.SIZE / Byte.SIZE))
								.order(ByteOrder.nativeOrder()).asCharBuffer();

	/**
	 * RGBA floats per vertex at offset vertexIndex * 4, written only by colored primitives;
	 * textured vertices leave their slots untouched.
	 */
	private static final FloatBuffer colorBuffer = ByteBuffer
								.allocateDirect(vertexFloatCount * (Float.SIZE / Byte.SIZE) * 4 * 4)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();


	/**
	 * Splits a packed ARGB int into four 0..1 floats in R, G, B, A order; for example 0x80FF0000
	 * gives 1, 0, 0 and 128/255 ≈ 0.502.
	 */
	private void putColor(final int color) {
		colorBuffer.put(((color >>> 16) & 0xff) / 255f);
		colorBuffer.put(((color >>> 8) & 0xff) / 255f);
		colorBuffer.put(((color >>> 0) & 0xff) / 255f);
		colorBuffer.put(((color >>> 24) & 0xff) / 255f);
	}


	/**
	 * Per-batch counters, reset by flush. texOffset stays equal to vertexIndex * 2 because every
	 * primitive adds two floats per vertex, and the color offset texOffset / 2 * 4 relies on that.
	 * When merging is false, the next primitive opens a new run.
	 */
	int vertexIndex = 0;
	int triangleCount = 0;
	int texOffset = 0;
	int indexTotal = 0;
	boolean merging = false;
	int runCount = 0;
	float offsetX = 0;
	float offsetY = 0;
	/**
	 * Clip rectangle in absolute coordinates; the defaults cut away anything left of x = 0 or
	 * below y = 0 and leave the right and top open.
	 */
	float clipLeft = 0;
	float clipRight = Float.MAX_VALUE;
	float clipBottom = 0;
	float clipTop = Float.MAX_VALUE;

	int spriteCount = 0;
	/**
	 * Pool of Quad objects reused across flushes through set, so a filled slot never allocates
	 * again; spriteCount counts those used in the current batch.
	 */
	Quad[] sprites = new Quad[indexCount / 3];
	/**
	 * QuadLayout objects laid out at the start of flush and cleared at its end, so they must be
	 * added again for every batch.
	 */
	ArrayList updatables = new ArrayList();

	/**
	 * Run-index range [clipStart, clipEnd) drawn with the model-view matrix and the extra scale,
	 * where -3 marks the range inactive. It is static and flush does not reset it, so it lasts
	 * until disableClip.
	 */
	private static int clipStart = -3;
	private static int clipEnd = 0;
	public static boolean clipEnabled = true;

	/**
	 * Appends an arbitrary four-corner quad without clipping, using the full 0..1 texture range.
	 * Corner k becomes vertex vertexIndex + k, and the triangles (2,1,0) and (2,3,1) treat corners
	 * 1 and 2 as the shared diagonal. The Quad records texOffset so flush can write its texture
	 * coordinates at the matching slot. The returned object is pooled and is reused by a later
	 * batch.
	 */
	public Quad addQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3,
						SpriteBase sprite) {
		final float svX0 = x0 + offsetX;
		final float svX1 = x1 + offsetX;
		final float svX2 = x2 + offsetX;
		final float svX3 = x3 + offsetX;

		final float svY0 = y0 + offsetY;
		final float svY1 = y1 + offsetY;
		final float svY2 = y2 + offsetY;
		final float svY3 = y3 + offsetY;

		if (sprites[spriteCount] == null) {
			sprites[spriteCount] = new Quad(sprite, texOffset, 0, 0, 1, 1);
		}
		else {
			sprites[spriteCount].set(sprite, texOffset, 0, 0, 1, 1);
		}

		spriteCount++;

		// Extends the previous run when merging is on and the run has the same zOrder. runCount -
		// 1 is read only when merging is true, which means at least one run exists.
		if (merging && runTextures[runCount - 1] == sprite.zOrder) {
			runCounts[runCount - 1] = runCounts[runCount - 1] + 6;
			merging = true;
		}
		else {
			runCounts[runCount] = 6;
			runTextures[runCount] = sprite.zOrder;
			runCount++;
			merging = true;
		}

		// Two triangles sharing the edge between local vertices 1 and 2.
		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 1))
				.put((char) (vertexIndex + 0));
		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 3))
				.put((char) (vertexIndex + 1));

		indexTotal += 6;
		triangleCount += 2;

		vertexBuffer.put(svX0).put(svY0);
		vertexBuffer.put(svX1).put(svY1);
		vertexBuffer.put(svX2).put(svY2);
		vertexBuffer.put(svX3).put(svY3);


		texOffset += 8;
		vertexIndex += 4;

		return sprites[spriteCount-1];
	}

	/**
	 * Same as drawClippedRegion with the whole texture, u and v running from 0 to 1.
	 */
	public Quad drawRegion(final float x0, final float y0, final float x1, final float y1,
						   final SpriteBase sprite) {
		return drawClippedRegion(x0, y0, x1, y1, sprite, 0, 0, 1, 1);
	}

	/**
	 * Appends an axis-aligned rectangle from (x0, y0) to (x1, y1), trimming both geometry and
	 * texture coordinates to the clip rectangle. It returns null when the rectangle lies fully
	 * outside one edge. The clipping assumes x0 ≤ x1 and y0 ≤ y1.
	 */
	public Quad drawClippedRegion(float x0, float y0, float x1, float y1, final SpriteBase sprite,
								  float u0, float v0, float u1, float v1) {
		final float uvWidth;
		final float uvHeight;
		final float width;
		final float height;

		x0 += offsetX;
		x1 += offsetX;
		y0 += offsetY;
		y1 += offsetY;

		if (!clipEnabled) {
			uvWidth = (u1 - u0);
			uvHeight = (v1 - v0);
			width = (x1 - x0);
			height = (y1 - y0);
		}
		else {
			// Spans are taken before any edge is trimmed, so every trim is a fraction of the
			// original rectangle and the left and right trims stay consistent.
			uvWidth = (u1 - u0);
			uvHeight = (v1 - v0);
			width = (x1 - x0);
			height = (y1 - y0);

			if (x0 < clipLeft) {
				if (x1 < clipLeft) {
					return null;

				}
				// Moves u0 by the clipped fraction: x0 = 0, x1 = 100, clipLeft = 25 and u from 0
				// to 1 give u0 = 0.25.
				u0 = u0 + (((clipLeft - x0) * (uvWidth)) / width);
				x0 = clipLeft;

			}
			if (clipRight < x1) {
				if (clipRight < x0) {
					return null;
				}
				// Same on the right: clipRight = 75 with that rectangle gives u1 = 1 - 25/100 =
				// 0.75.
				u1 = u1 - (uvWidth * (x1 - clipRight)) / (width);
				x1 = clipRight;
			}

			if (y0 < clipBottom) {
				if (y1 < clipBottom) {
					return null;
				}
				v0 = v0 + (((clipBottom - y0) * (uvHeight)) / height);
				y0 = clipBottom;
			}
			if (clipTop < y1) {
				if (clipTop < y0) {
					return null;
				}
				v1 = v1 - (uvHeight * (y1 - clipTop)) / (height);
				y1 = clipTop;
			}
		}

		if (sprites[spriteCount] == null) {
			sprites[spriteCount] = new Quad(sprite, texOffset, u0, v0, u1, v1);
		}
		else {
			sprites[spriteCount].set(sprite, texOffset, u0, v0, u1, v1);
		}

		spriteCount++;


		if (merging && runTextures[runCount - 1] == sprite.zOrder) {
			runCounts[runCount - 1] = runCounts[runCount - 1] + 6;
			merging = true;
		}
		else {
			runCounts[runCount] = 6;

			runTextures[runCount] = sprite.zOrder;
			runCount++;
			merging = true;
		}

		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 1))
				.put((char) (vertexIndex + 0));
		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 3))
				.put((char) (vertexIndex + 1));

		indexTotal += 6;
		triangleCount += 2;

		// Corners (x0,y0), (x1,y0), (x0,y1), (x1,y1), so local vertices 1 and 2 are opposite
		// corners, as the index pattern expects.
		vertexBuffer.put(x0).put(y0);
		vertexBuffer.put(x1).put(y0);
		vertexBuffer.put(x0).put(y1);
		vertexBuffer.put(x1).put(y1);


		texOffset += 8;
		vertexIndex += 4;

		return sprites[spriteCount-1];
	}

	/**
	 * Offsets add up and apply to every later draw and setClip call until resetOffset.
	 */
	public void translate(final float deltaX, final float deltaY) {
		offsetX += deltaX;
		offsetY += deltaY;
	}

	/**
	 * Stores the rectangle in absolute coordinates by adding the current offset, so a later
	 * translate does not move it.
	 */
	public void setClip(final float left, final float right, final float bottom,
						final float top) {
		clipLeft = offsetX + left;
		clipRight = offsetX + right;
		clipBottom = offsetY + bottom;
		clipTop = offsetY + top;
	}

	/**
	 * Appends one solid-color triangle to a -1 run. Its three colors go to colorBuffer at
	 * vertexIndex * 4, and texOffset advances by six to keep two floats per vertex.
	 */
	public void drawTriangle(final float x0, final float y0, final float x1, final float y1,
							 final float x2, final float y2, final int color) {
		final float svX0 = x0 + offsetX;
		final float svX1 = x1 + offsetX;
		final float svX2 = x2 + offsetX;

		final float svY0 = y0 + offsetY;
		final float svY1 = y1 + offsetY;
		final float svY2 = y2 + offsetY;


		if (merging && runTextures[runCount - 1] == -1) {
			runCounts[runCount - 1] += 3;
			merging = true;
		}
		else {
			runCounts[runCount] = 3;
			runTextures[runCount] = -1;
			runCount++;
			merging = true;
		}

		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 1))
				.put((char) (vertexIndex + 0));

		indexTotal += 3;
		triangleCount += 1;

		// texOffset / 2 * 4 turns the float offset into this vertex's first RGBA slot: after one
		// quad, texOffset 8 gives position 16.
		colorBuffer.position(texOffset / 2 * 4);
		putColor(color);
		putColor(color);
		putColor(color);

		vertexBuffer.put(svX0).put(svY0);
		vertexBuffer.put(svX1).put(svY1);
		vertexBuffer.put(svX2).put(svY2);

		texOffset += 6;
		vertexIndex += 3;
	}

	/**
	 * Fills an axis-aligned rectangle with one color. Clipping only trims the geometry, and the
	 * method returns silently when the rectangle is fully outside. It shares the -1 key with
	 * drawTriangle, so adjacent triangles and rectangles merge into one run.
	 */
	public void drawSolidRect(float x0, float y0, float x1, float y1, final int color) {
		x0 += offsetX;
		x1 += offsetX;
		y0 += offsetY;
		y1 += offsetY;

		if (clipEnabled) {
			if (x0 < clipLeft) {
				if (x1 < clipLeft) {
					return;

				}
				x0 = clipLeft;

			}
			if (clipRight < x1) {
				if (clipRight < x0) {
					return;
				}
				x1 = clipRight;
			}

			if (y0 < clipBottom) {
				if (y1 < clipBottom) {
					return;
				}
				y0 = clipBottom;
			}
			if (clipTop < y1) {
				if (clipTop < y0) {
					return;
				}
				y1 = clipTop;
			}
		}

		if (merging && runTextures[runCount - 1] == -1) {
			runCounts[runCount - 1] += 6;
			merging = true;
		}
		else {
			runCounts[runCount] = 6;
			runTextures[runCount] = -1;
			runCount++;
			merging = true;
		}

		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 1))
				.put((char) (vertexIndex + 0));
		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 3))
				.put((char) (vertexIndex + 1));
		indexTotal += 6;
		triangleCount += 2;

		colorBuffer.position(texOffset / 2 * 4);
		putColor(color);
		putColor(color);
		putColor(color);
		putColor(color);


		vertexBuffer.put(x0).put(y0);
		vertexBuffer.put(x1).put(y0);
		vertexBuffer.put(x0).put(y1);
		vertexBuffer.put(x1).put(y1);

		texOffset += 8;
		vertexIndex += 4;
	}

	/**
	 * Registers a layout for the next flush; an object added twice is laid out twice.
	 */
	public void addUpdatable(QuadLayout checkBox) {
		updatables.add(checkBox);
	}

	/**
	 * Like drawClippedRegion with the full 0..1 texture range, but each trim is measured against
	 * the span already trimmed.
	 */
	public Quad drawCroppedRegion(float x0, float y0, float x1, float y1, final SpriteBase sprite) {


		x0 += offsetX;
		x1 += offsetX;
		y0 += offsetY;
		y1 += offsetY;

		float u0;
		float v0;
		float u1;
		float v1;

		if (!clipEnabled) {
			u0 = 0;
			v0 = 0;
			u1 = 1;
			v1 = 1;
		}
		else {
			u0 = 0;
			v0 = 0;
			u1 = 1;
			v1 = 1;

			if (x0 < clipLeft) {
				if (x1 < clipLeft) {
					return null;

				}
				u0 = u0 + (((clipLeft - x0) * (u1 - u0)) / (x1 - x0));
				x0 = clipLeft;

			}
			if (clipRight < x1) {
				if (clipRight < x0) {
					return null;
				}
				// Uses the span after a left trim. With x0 = 0, x1 = 100, clipLeft 25 gives u0 =
				// 0.25 and x0 = 25, then clipRight 75 gives u1 = 1 - 0.75 * 25 / 75 = 0.75, the
				// same result as trimming against the original span.
				u1 = u1 - ((1 - u0) * (x1 - clipRight)) / (x1 - x0);
				x1 = clipRight;
			}

			if (y0 < clipBottom) {
				if (y1 < clipBottom) {
					return null;
				}
				v0 = v0 + (((clipBottom - y0) * (v1 - v0)) / (y1 - y0));
				y0 = clipBottom;
			}
			if (clipTop < y1) {
				if (clipTop < y0) {
					return null;
				}
				v1 = v1 - ((1 - v0) * (y1 - clipTop)) / (y1 - y0);
				y1 = clipTop;
			}
		}

		if (sprites[spriteCount] == null) {
			sprites[spriteCount] = new Quad(sprite, texOffset, u0, v0, u1, v1);
		}
		else {
			sprites[spriteCount].set(sprite, texOffset, u0, v0, u1, v1);
		}

		spriteCount++;


		if (merging && runTextures[runCount - 1] == sprite.zOrder) {
			runCounts[runCount - 1] = runCounts[runCount - 1] + 6;
			merging = true;
		}
		else {
			runCounts[runCount] = 6;

			runTextures[runCount] = sprite.zOrder;
			runCount++;
			merging = true;
		}

		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 1))
				.put((char) (vertexIndex + 0));
		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 3))
				.put((char) (vertexIndex + 1));

		indexTotal += 6;
		triangleCount += 2;


		vertexBuffer.put(x0).put(y0);
		vertexBuffer.put(x1).put(y0);
		vertexBuffer.put(x0).put(y1);
		vertexBuffer.put(x1).put(y1);


		texOffset += 8;
		vertexIndex += 4;

		return sprites[spriteCount-1];
	}

	/**
	 * Appends a four-corner quad with explicit texture coordinates from uv. The run key -100 -
	 * txHandle (handle 5 gives -105) puts these quads in runs of their own. Unlike the sprite
	 * methods, it writes texCoordBuffer directly at texOffset and records no Quad.
	 */
	public void drawUvQuad(final float x0, final float y0, final float x1, final float y1,
						   final float x2, final float y2, final float x3, final float y3, int txHandle,
						   Rect2 uv) {
		final float svX0 = x0 + offsetX;
		final float svX1 = x1 + offsetX;
		final float svX2 = x2 + offsetX;
		final float svX3 = x3 + offsetX;

		final float svY0 = y0 + offsetY;
		final float svY1 = y1 + offsetY;
		final float svY2 = y2 + offsetY;
		final float svY3 = y3 + offsetY;

		final int hackId = -100 - txHandle;

		if (merging && runTextures[runCount - 1] == hackId) {
			runCounts[runCount - 1] = runCounts[runCount - 1] + 6;
			merging = true;
		}
		else {
			runCounts[runCount] = 6;
			runTextures[runCount] = hackId;

			runCount++;
			merging = true;
		}

		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 1))
				.put((char) (vertexIndex + 0));
		indexBuffer.put((char) (vertexIndex + 2)).put((char) (vertexIndex + 3))
				.put((char) (vertexIndex + 1));

		indexTotal += 6;
		triangleCount += 2;

		vertexBuffer.put(svX0).put(svY0);
		vertexBuffer.put(svX1).put(svY1);
		vertexBuffer.put(svX2).put(svY2);
		vertexBuffer.put(svX3).put(svY3);

		// Texture corners pair with vertices 0..3 as (right, top), (left, top), (right, bottom),
		// (left, bottom).
		texCoordBuffer.position(texOffset);
		texCoordBuffer.put(uv.right).put(uv.top);
		texCoordBuffer.put(uv.left).put(uv.top);
		texCoordBuffer.put(uv.right).put(uv.bottom);
		texCoordBuffer.put(uv.left).put(uv.bottom);

		texOffset += 8;
		vertexIndex += 4;
	}


	/**
	 * Appends a two-vertex line under run key -2, which flush draws with GL_LINES; it adds two
	 * indices and advances texOffset by 4 to keep the offset invariant.
	 */
	public void drawLine(float x0, float y0, float x1, float y1, final int color) {

		x0 += offsetX;
		x1 += offsetX;
		y0 += offsetY;
		y1 += offsetY;


		if (merging && runTextures[runCount - 1] == -2) {
			runCounts[runCount - 1] = runCounts[runCount - 1] + 2;
			merging = true;
		}
		else {
			runCounts[runCount] = 2;

			runTextures[runCount] = -2;
			runCount++;
			merging = true;
		}

		indexBuffer.put((char) (vertexIndex + 0)).put((char) (vertexIndex + 1));

		indexTotal += 2;
		triangleCount += 1;

		colorBuffer.position(texOffset / 2 * 4);
		putColor(color);
		putColor(color);


		vertexBuffer.put(x0).put(y0);
		vertexBuffer.put(x1).put(y1);


		texOffset += 4;
		vertexIndex += 2;
	}

	/**
	 * Maps a run key from runTextures to the texture handle bound in flush.
	 */
	protected abstract int getTextureHandle(int screenId);


	/**
	 * Draws and then clears the batch. The order matters: layouts run first, then each pooled Quad
	 * writes its texture coordinates, then all buffers are rewound. Each run gets the projection
	 * matrix unless its index lies in the active beginClip/endClip range, where it gets the
	 * model-view matrix and scale.
	 */
	public void flush() {

		for (Iterator iterator = updatables.iterator(); iterator.hasNext();) {
			QuadLayout element = (QuadLayout) iterator.next();
			element.layout();
		}

		for (int i = 0; i < spriteCount; i++) {
			sprites[i].writeVertices(texCoordBuffer);
		}

		vertexBuffer.position(0);
		texCoordBuffer.position(0);
		indexBuffer.position(0);
		final float dirScale = 1;
		final Matrix4 trasf1 = CanvasRenderer.camera.buildProjection();
		final Matrix4 trasf2 = CanvasRenderer.camera.getModelView();
		CanvasRenderer.camera.buildProjection();
		int readPos = 0;
		for (int i = 0; i < runCount; i++) {
			float activeScale = dirScale;
			Matrix4 matrix = trasf1;
			if (clipStart != -3 && i >= clipStart && i < clipEnd) {
				activeScale *= scale;
				matrix = trasf2;
			}
			// Solid and line runs use the tertiary shader with position and color attributes and
			// no texture.
			if (runTextures[i] == -1 || runTextures[i] == -2) {
				GLES20.glEnable(GLES20.GL_BLEND);
				GLES20.glBlendFunc(770, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				GLES20.glDisable(3553);
				Engine.tertiary.use();
				Engine.tertiary.setAnim(activeScale);

				GLES20.glUniformMatrix4fv(Engine.tertiary.getMvpLocation(), 1, false,
						matrix.values, 0);

				// Attributes always point at the start of the buffers; the run's indices pick its
				// vertices.
				vertexBuffer.position(0);
				GLES20.glEnableVertexAttribArray(Engine.tertiary.getPositionLocation());
				GLES20.glVertexAttribPointer(Engine.tertiary.getPositionLocation(), 2, GLES20.GL_FLOAT, false, 0,
						vertexBuffer);
				colorBuffer.position(0);
				GLES20.glEnableVertexAttribArray(Engine.tertiary.getColorLocation());
				GLES20.glVertexAttribPointer(Engine.tertiary.getColorLocation(), 4, GLES20.GL_FLOAT, false, 0,
						colorBuffer);
			}
			else {
				// Keys that AtlasManager does not report as packed use the primary shader with a
				// single texture. Packed keys use the secondary shader with a second texture from
				// unpackSecond.
				if (!AtlasManager.isPacked(runTextures[i])) {
					Engine.primary.use();
					Engine.primary.setAnim(activeScale);
					GLES20.glUniformMatrix4fv(Engine.primary.getMvpLocation(), 1, false,
							matrix.values, 0);
					vertexBuffer.position(0);
					GLES20.glEnableVertexAttribArray(Engine.primary.getPositionLocation());
					GLES20.glVertexAttribPointer(Engine.primary.getPositionLocation(), 2, GLES20.GL_FLOAT, false, 0,
							vertexBuffer);

					GLES20.glEnable(GLES20.GL_BLEND);
					GLES20.glBlendFunc(1, GLES20.GL_ONE_MINUS_SRC_ALPHA);

					texCoordBuffer.position(0);
					GLES20.glEnableVertexAttribArray(Engine.primary.getTexCoordLocation());
					GLES20.glVertexAttribPointer(Engine.primary.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 0,
							texCoordBuffer);

					GLES20.glEnable(3553);

					GLES20.glActiveTexture(33984);
					GLES20.glBindTexture(3553, getTextureHandle(runTextures[i]));
				}
				else {
					Engine.secondary.use();
					Engine.secondary.setAnim(activeScale);
					GLES20.glUniformMatrix4fv(Engine.secondary.getMvpLocation(), 1, false,
							matrix.values, 0);
					vertexBuffer.position(0);
					GLES20.glEnableVertexAttribArray(Engine.secondary.getPositionLocation());
					GLES20.glVertexAttribPointer(Engine.secondary.getPositionLocation(), 2, GLES20.GL_FLOAT, false, 0,
							vertexBuffer);

					GLES20.glEnable(GLES20.GL_BLEND);
					GLES20.glBlendFunc(770, GLES20.GL_ONE_MINUS_SRC_ALPHA);

					texCoordBuffer.position(0);
					GLES20.glEnableVertexAttribArray(Engine.secondary.getTexCoordLocation());
					GLES20.glVertexAttribPointer(Engine.secondary.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 0,
							texCoordBuffer);

					GLES20.glEnable(3553);

					// Sets the sampler uniforms u_Texture to 0 and u_AlphaTexture to 1; the two
					// bindings below supply getTextureHandle and unpackSecond for this key.
					GLES20.glUniform1i(
							GLES20.glGetUniformLocation(Engine.secondary.getProgramId(), "u_Texture"), 0);
					GLES20.glUniform1i(
							GLES20.glGetUniformLocation(Engine.secondary.getProgramId(), "u_AlphaTexture"), 1);


					C_Canvas.logMessage("tx " + getTextureHandle(runTextures[i]) + " "
							+ AtlasManager.unpackSecond(runTextures[i]));

					GLES20.glActiveTexture(33984);
					GLES20.glBindTexture(3553, getTextureHandle(runTextures[i]));

					GLES20.glActiveTexture(33985);
					GLES20.glBindTexture(3553, AtlasManager.unpackSecond(runTextures[i]));
				}
			}

			// readPos counts the indices already drawn, so run i draws runCounts[i] indices from
			// there; runs of 12 and 3 indices start at 0 and 12.
			indexBuffer.position(readPos);

			if (runTextures[i] == -2) {
				GLES20.glDrawElements(GLES20.GL_LINES, runCounts[i], GLES20.GL_UNSIGNED_SHORT,
						indexBuffer);
			}
			else {
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, runCounts[i], GLES20.GL_UNSIGNED_SHORT,
						indexBuffer);
			}
			readPos += runCounts[i];
		}

		// Resets the batch state; clipStart and clipEnd are kept.
		vertexIndex = 0;
		triangleCount = 0;
		texOffset = 0;
		indexTotal = 0;
		runCount = 0;
		merging = false;
		updatables.clear();
		spriteCount = 0;

		vertexBuffer.position(0);
		texCoordBuffer.position(0);
		indexBuffer.position(0);
	}

	/**
	 * Deletes the offset.
	 */
	public void resetOffset() {
		this.offsetX = 0;
		this.offsetY = 0;
	}


	/**
	 * Marks the clip range inactive with the -3 sentinel, so flush uses the projection for every
	 * run.
	 */
	public void disableClip() {
		clipStart = -3;
	}

	/**
	 * Stops merging so the next primitive opens a fresh run, whose index becomes clipStart.
	 */
	public void beginClip() {
		merging = false;
		clipStart = runCount;
	}

	/**
	 * Closes the range at the current run count and stops merging so later primitives cannot
	 * extend a run inside it.
	 */
	public void endClip() {
		merging = false;
		clipEnd = runCount;
	}

	/**
	 * True only while a clip range is active and the camera reports modified.
	 */
	public static boolean isBatching() {
		return clipStart != -3 && CanvasRenderer.camera.modified;
	}
}
