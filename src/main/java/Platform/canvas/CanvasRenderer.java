/*
 * Draws styled text, lines, solid fills and named images through one SpriteBatch, and measures and
 * trims strings to a pixel width. Static state is shared by every instance: the typeface cache,
 * base text size, global alpha, glyph name table, default style sheet and the Camera. Each
 * instance keeps its own Paint, text style, offsets and scroll. setViewSize has to run before text
 * is measured or drawn, because it creates the Camera, fixes the base text size and makes the
 * first Paint, and setTextStyle then supplies the Paint and style that measureRange and layoutText
 * read. drawElement dispatches on the Effect subtype, and the drawElementAt and drawSized helpers
 * shift the origin with translate around it and shift it back afterwards.
 */
package Platform.canvas;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.android.SimpleElement;
import effects.ChildWrapper;
import effects.CompositeEffect;
import effects.CroppedEffect;
import effects.Effect;
import effects.FixedNode;
import effects.FlippedSliceEffect;
import effects.HashedEffect;
import effects.HorizontalSliceEffect;
import effects.IntEffect;
import effects.LabelEffect;
import effects.MaxNode;
import effects.NamedEffect;
import effects.Opcode;
import effects.PlainEffect;
import effects.ScaledEffect;
import effects.Span;
import effects.StretchedEffect;
import effects.TaggedEffect;
import effects.VerticalSliceEffect;
import app.math.Placement;
import app.style.BaseStyleSheet;
import app.style.DefaultStyleSheet;
import app.scene.Widget;
import app.core.SpriteBatch;
import app.core.TextLabel;
import app.store.RecordCache;
import app.render.Rect2;
import app.scene2.Camera;
import app.log.LogFileReader;
import start.MainActivity;

public abstract class CanvasRenderer {

    /**
     * Replaced by every setViewSize call; translate and resetOffsets dereference it, so they need
     * a view size to have been set first.
     */
    public static Camera camera;

    /**
     * Keyed by font file name; each font is loaded from the "fonts" asset folder on first use, and
     * the whole map is discarded if any load throws.
     */
    private static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * Starts at 1 and is kept within byte range by advanceSequence, so getSequence's cast never
     * drops bits.
     */
    private static int sequence = 1;

    /**
     * Stays 0 until the first setViewSize sets it to min(width, height) / 17 in integer arithmetic
     * (1080x1920 gives 63); later calls keep the first value.
     */
    private static float baseTextSize = 0;

    /**
     * Static, so every non-null setTexture on any instance overwrites it.
     */
    protected static BaseStyleSheet defaultTexture = new DefaultStyleSheet();

    // Characters from '\uF5A1' on stand for inline glyph images named here.
    public static String glyphNames[] = null;

    /**
     * Only the top byte is used; it is ORed into colors, so a color's own alpha bits can only be
     * raised by it. setAlpha replaces it for all instances.
     */
    public static int alpha = 0xFF000000;

    /**
     * Extra pixels added to the font height in measureLineHeight.
     */
    private static int lineGap = 4;

    /**
     * Null until setTextStyle; measureRange, measureWidth(String) and layoutText all read it.
     */
    private SimpleElement textStyle;

    /**
     * A plain Paint after setViewSize and a styled one after setTextStyle; setColor writes into
     * it, so one of those must have run first.
     */
    private Paint paint;

    /**
     * layoutText keeps the end x, y and style of the last text run here so that a following run on
     * the same line can be continued; while cachingDisabled is true, no run is continued.
     */
    private boolean cachingDisabled = false;
    private SimpleElement lastStyle = null;
    private int lastX = 0;
    private int lastY = 0;

    /**
     * View size from setViewSize; the MaxNode branch of drawElement compares these, not the
     * element's own size.
     */
    int width, height;

    /**
     * Size of the current bounds, set by setBounds and reset to the view size by setViewSize.
     */
    float scaledWidth, scaledHeight;

    final SpriteBatch batch;

    int markX = -1000;
    int markY = -1000;

    /**
     * Set absolutely by setBounds and moved opposite to the translation by translate.
     */
    float offsetX = 0;
    float offsetY = 0;

    /**
     * Sum of all translations since the last resetOffsets.
     */
    float scrollX = 0;
    float scrollY = 0;
    public BaseStyleSheet texture;
    /**
     * The value 1 means no background color and is kept without alpha; every other value gets the
     * global alpha ORed in by setTextStyle.
     */
    int textColor = 1;
    /**
     * Color used by drawLine, drawOutline, fillRect and drawTexturedRect.
     */
    int fillColor = 0;
    boolean underline = false;
    public int textureIndex;
    private GLSurfaceView surfaceView;

    /**
     * spriteCount is handed straight to the SpriteBatch.
     */
    public CanvasRenderer(int spriteCount) {
        Accumulator.getInstance().apply(-2.048605E9F);
        batch = new SpriteBatch(spriteCount);
    }

    /**
     * Builds a fresh Paint on every call, possibly loading a typeface, so repeated measuring with
     * one style is cheaper through the instance methods, which reuse the cached paint.
     */
    public static int measureWidth(SimpleElement style, String str) {
        return measureWidth(createPaint(style), style, str);

    }

    public static int measureWidth(Paint paint, SimpleElement style, String str) {
        return measureWidth(paint, style, str, 0, str.length());
    }

    /**
     * begin and length go to Paint.measureText as its start and end indices. Padding is 2 when
     * borderColor is not 1, plus |indentLeft| + 2 * borderWidth when spacing is not 1; for example
     * borderColor 0, spacing 0, indentLeft -3, borderWidth 1 gives 2 + 3 + 2 = 7.
     */
    public static int measureWidth(Paint paint, SimpleElement style, String str, int begin, int length) {
        int pad = style.borderColor != 1
                ? 2
                : 0;
        if (style.spacing != 1) {
            pad += Math.abs(style.indentLeft) + (style.borderWidth * 2);
        }
        if (glyphNames == null) {
            return (int) paint.measureText(str, begin, length) + pad;
        }
        float width = paint.measureText(str, begin, length);
        for (int i = begin; i < length; i++) {
            char c = str.charAt(i);
            if ('\uF5A1' <= c && c < (glyphNames.length + '\uF5A1')) {
                // The font's width for the placeholder character is replaced by the image width; a
                // missing image leaves that character counted as zero.
                width -= paint.measureText("" + c);
                SampledImage im = RecordCache.instance.getImage(glyphNames[c - '\uF5A1'], false);
                if (im != null) {
                    width += im.size();
                }
            }
        }
        return (int) width + pad;
    }

    /**
     * ascent is negative, so descent - ascent is the full font height; ascent -50 and descent 13
     * give 63 + 4 = 67.
     */
    public static int measureLineHeight(SimpleElement style) {
        Paint paint = createPaint(style);
        return (int) (paint.descent() - paint.ascent()) + lineGap;
    }

    public static byte getSequence() {
        return (byte) sequence;
    }

    /**
     * Text size is the base size times 1, 1.4 or 1.8 for size 0, 1 or 2, times style.scale,
     * truncated to int; base 63, size 1, scale 1 gives 88. Any other size leaves the Paint's
     * default text size.
     */
    private static Paint createPaint(SimpleElement style) {

        Paint paint = new Paint();

        switch (style.size) {
            case 0:
                paint.setTextSize((int) (baseTextSize * style.scale));
                break;
            case 1:
                paint.setTextSize((int) (baseTextSize * 1.4f * style.scale));
                break;
            case 2:
                paint.setTextSize((int) (baseTextSize * 1.8f * style.scale));
                break;
        }

        String fontname = style.getFontName();

        // When bold is set, this one regular font file is swapped for its bold file; other fonts
        // get no bold face on this path.
        if ((style.bold > 0) && "georgia.ttf".equals(fontname)) {
            fontname = "georgiab.ttf";
        }
        if (fontname != null) {

            try {
                if (fontname != null) {
                    if (!typefaces.containsKey(fontname)) {
                        typefaces.put(fontname,
                                Typeface.createFromAsset(MainActivity.instance
                                        .getAssets(), "fonts" + File.separator
                                        + fontname));
                        Log.i("Typeface added to GS map", "font "
                                + fontname
                                + " added to D_GraphicsSimple typefaces map");
                    }
                    paint.setTypeface(typefaces.get(fontname));
                }
            } catch (Exception e) {
                // On a load failure the paint falls back to the default typeface and the cache is
                // emptied, so every font is loaded again on its next use.
                e.printStackTrace();
                paint.setTypeface(Typeface.DEFAULT);
                typefaces = new HashMap<String, Typeface>();
            }
        } else {
            // Without a font name, boldness only chooses between the platform's default and
            // default bold typefaces.
            paint.setTypeface(style.bold > 0
                    ? Typeface.DEFAULT_BOLD
                    : Typeface.DEFAULT);
        }

        if (style.italic > 0) {
            // Italic is imitated by a horizontal skew, not by an italic typeface.
            paint.setTextSkewX(-0.25f);
        }

        // The global alpha is forced into the text color.
        paint.setColor(style.colorText | alpha);

        return paint;
    }

    /**
     * Wraps from 126 to -128 (127 is never stored), so the value cycles through the signed byte
     * range without overflowing the cast.
     */
    public static void advanceSequence() {
        sequence++;
        if (sequence == 127) {
            sequence = -128;
        }
    }

    public static float getBaseTextSize() {
        return baseTextSize;
    }

    /**
     * Finds the longest prefix that fits next to "..." by a coarse-to-fine search: steps of 6,
     * then 3, then 1, backing off one step after each stage. If 14 characters fit and 15 do not,
     * stage one stops at 18 and backs to 12, stage two stops at 15 and backs to 12, stage three
     * stops at 15 and backs to 14. Fewer than 2 fitting characters returns only the ellipsis.
     */
    protected String truncateText(String line, int w) {
        if (measureWidth(line) <= w) {
            return line;
        }
        String ellipsis = "...";
        int full = w - measureWidth(ellipsis);
        int len = line.length();
        int count = 6;

        while (count < len && measureRange(line, 0, count) <= full) {
            count += 6;
        }
        count -= 6;

        while (count < len && measureRange(line, 0, count) <= full) {
            count += 3;
        }
        count -= 3;

        while (count < len && measureRange(line, 0, count) <= full) {
            count++;
        }
        count--;
        return count < 2
                ? ellipsis
                : line.substring(0, count) + ellipsis;
    }

    /**
     * Keeps the longest tail of the line that fits in pixelsW minus the ellipsis width. With 10 px
     * per character and 35 px, start moves from 5 down through widths 10, 20, 30, stops at 40 and
     * steps back, giving "def" for "abcdef". Null input, or an exception while measuring, returns
     * null.
     */
    public String truncateLeft(String line, String ellipsis, int pixelsW) {
        if (line != null) {
            try {
                if (measureWidth(line) <= pixelsW) {
                    return line;
                }
                if (ellipsis == null || ellipsis.length() <= 0) {
                    ellipsis = "";
                } else {
                    pixelsW -= measureWidth(ellipsis);
                }
                int textLen = line.length();
                int start = textLen - 1;
                while (start > 0
                        && measureRange(line, start, textLen) <= pixelsW) {
                    start--;
                }
                start++;
                return ellipsis + line.substring(start, line.length());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * offset moves opposite to scroll; both the batch and the shared camera are moved as well, so
     * calls must be undone with the negated values.
     */
    public void translate(float dx, float dy) {
        offsetX -= dx;
        offsetY -= dy;
        scrollX += dx;
        scrollY += dy;
        batch.translate(dx, dy);
        camera.translate(dx, dy);
    }

    /**
     * Sets the offsets absolutely, discarding any translation accumulated in them, and clips the
     * batch to x..x+width, y..y+height.
     */
    public void setBounds(float x, float y, float width, float height) {
        offsetX = x;
        offsetY = y;
        batch.setClip(x, x + width, y, y + height);
        scaledWidth = width;
        scaledHeight = height;
    }

    public void drawQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int color, Rect2 rect) {
        this.batch.drawUvQuad(x1, y1, x2, y2, x3, y3, x4, y4, color, rect);
    }

    /**
     * Updates both the fill color used for shapes and the Paint's color, each with the global
     * alpha.
     */
    public void setColor(int argb) {
        this.fillColor = argb | alpha;
        this.paint.setColor(argb | alpha);
    }

    /**
     * Creates a new shared Camera each time and replaces the Paint with an unstyled one, so text
     * style must be set again with setTextStyle afterwards.
     */
    public void setViewSize(int width, int height) {
        camera = new Camera(false, false, (float) width, (float) height);
        this.width = width;
        this.height = height;
        this.scaledWidth = width;
        this.scaledHeight = height;
        int w = 1;
        while (w < this.width) {
            w *= 2;
        }
        int h = 1;
        while (h < this.height) {
            h *= 2;
        }
        // The base text size is fixed by the first view size only, so text keeps its size when the
        // view later changes.
        if (baseTextSize == 0) {
            baseTextSize = Math.min(width, height) / 17;
        }
        this.paint = new Paint();
    }

    /**
     * Passes the two points and the explicit color to the batch's drawLine; fillColor is not used.
     */
    public void drawRect(int x1, int y1, int x2, int y2, int color) {
        this.batch.drawLine(x1, y1, x2, y2, color);
    }

    public void drawTexturedRect(int x1, int y1, int x2, int y2, int srcX1, int srcX2) {
        this.batch.drawTriangle(x1, y1, x2, y2, srcX1, srcX2, this.fillColor);
    }

    /**
     * Negative sizes or a null effect draw nothing. An Opcode is resolved by its code through the
     * current style sheet, and nothing is drawn when no style sheet is set.
     */
    public void drawElement(Effect texture_, int w, int h) {
        Effect texture = texture_;
        Gauge.getInstance().apply(1.7037138E9F);


        if (w < 0 || h < 0 || texture_ == null) {
            return;
        }
        try {
            if (texture_ instanceof Opcode) {
                if (this.texture == null) {
                    return;
                }
                texture = this.texture.getImage(((Opcode) texture_).code);
            }

            // Insets the child by sizeB on the left, offsetA on the top, sizeA on the right and
            // offsetB on the bottom; w 100, sizeB 10, sizeA 5 gives x 10 and width 85.
            if (texture instanceof ChildWrapper) {
                ChildWrapper elementE = (ChildWrapper) texture;
                drawElementAt(elementE.child,
                        elementE.sizeB, elementE.offsetA,
                        w - elementE.sizeB - elementE.sizeA,
                        h - elementE.offsetA - elementE.offsetB);
                return;
            }

            // Both parts get the same size; second is drawn after first, so it lands on top.
            if (texture instanceof CompositeEffect) {
                drawElement(((CompositeEffect) texture).first, w, h);
                drawElement(((CompositeEffect) texture).second, w, h);
                return;
            }

            // Chooses left when the whole view is wider than tall, whatever the shape of this
            // element.
            if (texture instanceof MaxNode) {
                drawElement(width > height ? ((MaxNode) texture).left
                        : ((MaxNode) texture).right, w, h);
                return;
            }

            else if (texture instanceof NamedEffect) {
                // Two columns of tiles down the left and right edges. The tile height is h / (h /
                // ih + 1), so a whole number of tiles fills h: h 100 and ih 30 give 3 + 1 = 4
                // tiles of 25. The width keeps the image aspect, and the height is rounded up so
                // tiles leave no gaps. The right column passes the texture range 1, 0, 0, 1.
                if (texture instanceof PlainEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }
                    int iw = image.size();
                    int ih = image.capacity();
                    float osx = (float) h / (h / ih + 1);
                    float sx = osx * iw / (float) ih;
                    int isx = (int) (osx + 0.99999f);
                    for (float sy = 0; sy < h; sy += osx) {
                        batch.drawImage(0, (int) sy, (int) sx, isx, image, name);
                        batch.drawImageRegion(
                                (int) (w - sx),
                                (int) sy, (int) sx, isx, image, name, 1.0f,
                                0f, 0f, 1f);
                    }

                } else if (texture instanceof HashedEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);

                    if (image == null) {
                        return;
                    }
                    int iw = image.size();
                    int ih = image.capacity();

                    // One image at each side, scaled to full height with its aspect kept in
                    // integer arithmetic; iw 20, ih 40, h 100 gives 50 px wide.
                    int sx = iw * h / ih;
                    batch.drawImage(0, 0, sx, h, image, name);
                    batch.drawImageRegion(w - sx, 0, sx, h, image, name, 1.0f, 0f, 0f, 1f);
                } else if (texture instanceof LabelEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);

                    if (image == null) {
                        return;
                    }
                    int iw = image.size();
                    int ih = image.capacity();

                    // Tiles a grid whose tile sizes are shrunk so a whole number fits: w 100 and
                    // iw 30 give 100 / 4 = 25 px tiles, rounded up to avoid seams.
                    float osx = (float) w / (w / iw + 1);
                    float osy = (float) h / (h / ih + 1);
                    int isx = (int) (osx + 0.99999f);
                    int isy = (int) (osy + 0.99999f);

                    for (float sy = 0; sy < h; sy += osy) {
                        for (float sx = 0; sx < w; sx += osx) {
                            batch.drawImage((int) sx, (int) sy, isx, isy,
                                    image, name);
                        }
                    }
                } else if (texture instanceof Span) {
                    batch.drawSpan((Span) texture, w, h);

                } else if (texture instanceof StretchedEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }
                    // Stretches the whole image over w by h.
                    batch.drawImageBetween(0, 0, w, h, image, name);

                } else if (texture instanceof HorizontalSliceEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }

                    // Three slices: a left cap, a stretched middle and a right cap. v1 and u1 are
                    // pixel x positions, v2 and u2 texture fractions. For a wide image (iw 64, ih
                    // 32, h 40) the cap is h / 2 = 20 px and shows a quarter of the texture;
                    // otherwise each cap shows half the texture. h / 2 is integer division.
                    float v1, v2;
                    float u1, u2;
                    int iw = image.size();
                    int ih = image.capacity();

                    if (iw > ih) {
                        v1 = h / 2;
                        v2 = (float) ih / iw / 2f;
                    } else {
                        if (ih < 1) {
                            ih = 1;
                        }
                        v1 = h / 2 * iw / ih;
                        v2 = 0.5f;
                    }

                    u1 = w - v1;
                    u2 = 1f - v2;

                    // Caps overlap: meet in the middle and shrink their texture ranges.
                    if (v1 > u1) {
                        // With w 30, v1 20 and v2 0.25: v2 becomes 0.25 * 15 / 20 = 0.1875, u2
                        // becomes (0.75 * 15 + 5) / 20 = 0.8125, and both edges move to 15, so the
                        // middle slice is empty.
                        v2 = v2 * (w / 2) / v1;
                        u2 = (u2 * (w - w / 2) + (w / 2 - u1)) / (w - u1);
                        v1 = w / 2;
                        u1 = w / 2;
                    }

                    batch.drawImageRegionBetween(0, 0, (int) v1, h, image, name, 0, 0, v2, 1);
                    batch.drawImageRegionBetween((int) v1, 0, (int) u1, h, image, name, v2, 0, u2, 1);
                    batch.drawImageRegionBetween((int) u1, 0, w, h, image, name, u2, 0, 1, 1);

                } else if (texture instanceof VerticalSliceEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }

                    // The same three-slice scheme on the vertical axis: top cap, stretched middle,
                    // bottom cap, with caps sized from w / 2 and overlap resolved around h / 2.
                    float v1, v2;
                    float u1, u2;
                    int iw = image.size();
                    int ih = image.capacity();

                    if (ih > iw) {
                        v1 = w / 2;
                        v2 = (float) iw / ih / 2f;
                    } else {
                        if (iw < 1) {
                            iw = 1;
                        }
                        v1 = w / 2 * ih / iw;
                        v2 = 0.5f;
                    }

                    u1 = h - v1;
                    u2 = 1f - v2;

                    if (v1 > u1) {
                        v2 = v2 * (h / 2) / v1;
                        u2 = (u2 * (h - h / 2) + (h / 2 - u1)) / (h - u1);
                        v1 = h / 2;
                        u1 = h / 2;
                    }

                    batch.drawImageRegionBetween(0, 0, w, (int) v1, image, name, 0, 0, 1, v2);
                    batch.drawImageRegionBetween(0, (int) v1, w, (int) u1, image, name, 0, v2, 1, u2);
                    batch.drawImageRegionBetween(0, (int) u1, w, h, image, name, 0, u2, 1, 1);

                } else if (texture instanceof FlippedSliceEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }

                    // Sizes are computed exactly as in the vertical slice case, but each band's v
                    // range runs high to low (1 to u2, u2 to v2, v2 to 0).
                    float v1, v2;
                    float u1, u2;
                    int iw = image.size();
                    int ih = image.capacity();

                    if (ih > iw) {
                        v1 = w / 2;
                        v2 = (float) iw / ih / 2f;
                    } else {
                        if (iw < 1) {
                            iw = 1;
                        }
                        v1 = w / 2 * ih / iw;
                        v2 = 0.5f;
                    }

                    u1 = h - v1;
                    u2 = 1f - v2;

                    if (v1 > u1) {
                        v2 = v2 * (h / 2) / v1;
                        u2 = (u2 * (h - h / 2) + (h / 2 - u1)) / (h - u1);
                        v1 = h / 2;
                        u1 = h / 2;
                    }

                    batch.drawImageRegionBetween(0, 0, w, (int) v1, image, name, 0, 1, 1, u2);
                    batch.drawImageRegionBetween(0, (int) v1, w, (int) u1, image, name, 0, u2, 1, v2);
                    batch.drawImageRegionBetween(0, (int) u1, w, h, image, name, 0, v2, 1, 0);

                } else if (texture instanceof CroppedEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);

                    if (image == null) {
                        return;
                    }

                    // Draws a square the size of the longer side, centred so it spills past the
                    // shorter side; w 100, h 60 gives d1 40 and a square spanning y -20 to 80.
                    if (w > h) {
                        int d1 = w - h;
                        batch.drawImageBetween(0, -d1 / 2, w, w - d1 / 2,
                                image, name);
                    } else {
                        int d1 = h - w;
                        batch.drawImageBetween(-d1 / 2, 0, h - d1 / 2, h,
                                image, name);
                    }
                } else if (texture instanceof TaggedEffect) {
                    String name = ((NamedEffect) texture).name;
                    byte code = ((TaggedEffect) texture).tag;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }
                    // x and y start as the leftover space; tag 0 or 3 centres, 1 aligns to the
                    // start, 2 keeps the full leftover so the image hugs the far edge. With w 100,
                    // image width 30 and tag 6, the low bits 2 give x 70 and the next bits 1 give
                    // y 0.
                    int x = w - image.size();
                    int y = h - image.capacity();

                    // Low two bits align horizontally, the next two vertically.
                    switch (code & 0x3) {
                        case 0:
                        case 3:
                            x /= 2;
                            break;
                        case 1:
                            x = 0;
                            break;
                    }

                    switch ((code >> 2) & 0x3) {
                        case 0:
                        case 3:
                            y /= 2;
                            break;
                        case 1:
                            y = 0;
                            break;
                    }
                    batch.drawImageAt(x, y, image, name);

                } else if (texture instanceof ScaledEffect) {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }
                    // Stretches the image to w by h.
                    batch.drawImage(0, 0, w, h, image, name);

                } else {
                    String name = ((NamedEffect) texture).name;
                    SampledImage image = RecordCache.instance.getImage(name, true);
                    if (image == null) {
                        return;
                    }
                    // Any other named effect is drawn at natural size, centred in the box.
                    batch.drawImageAt(w / 2 - image.size() / 2, h / 2 - image.capacity() / 2, image,
                            name);
                }
            }

            // Fills the box with tagB, then draws tagA over a slightly smaller rectangle, so tagB
            // shows as a frame.
            if (texture instanceof FixedNode) {
                FixedNode elementD = (FixedNode) texture;
                int tagB = elementD.tagB;
                batch.drawSolidRect(0, 0, w, h, alpha | tagB);
                int tagA = elementD.tagA;
                batch.drawSolidRect(1, 1, w - 2, h - 2, alpha | tagA);
            } else if (texture instanceof IntEffect) {
                IntEffect elementC = (IntEffect) texture;
                int color = elementC.value;
                batch.drawSolidRect(0, 0, w, h, alpha | color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogFileReader.logger.logException(e);
        }
    }

    /**
     * drawElement catches its own exceptions, so the translation back always runs and keeps the
     * accumulated offsets balanced.
     */
    public void drawElementAt(Effect elementA, int x, int y, int w, int h) {
        translate(x, y);
        drawElement(elementA, w, h);
        translate(-x, -y);
    }

    public void drawElementAt(Effect ear, Placement place) {
        translate(place.posX, place.posY);
        drawElement(ear, place.width, place.height);
        translate(-place.posX, -place.posY);
    }

    /**
     * Places the element at the widget's left and top2, sized by its size() and capacity().
     */
    public void drawSized(Effect elementA, Widget widget) {
        translate(widget.left, widget.top2);
        drawElement(elementA, widget.size(),
                widget.capacity());
        translate(-widget.left, -widget.top2);
    }

    /**
     * textColor comes from the style's background color and fillColor from its text color; a
     * background of 1 is left as is to mean none.
     */
    public void setTextStyle(SimpleElement simpleElement) {
        textStyle = simpleElement;
        textColor = simpleElement.colorBackground;
        fillColor = simpleElement.colorText | alpha;
        if (textColor != 1) {
            textColor = textColor | alpha;
        }
        underline = simpleElement.underline > 0;
        paint = createPaint(simpleElement);
    }

    /**
     * A null sheet is ignored. Otherwise the sheet also becomes the static default shared by every
     * instance.
     */
    public void setTexture(final BaseStyleSheet newTexture, int index) {
        if (newTexture == null) {
            return;
        }
        texture = newTexture;

        defaultTexture = newTexture;

        textureIndex = index;

    }

    public void setSurfaceView(GLSurfaceView view) {
        this.surfaceView = view;
    }

    public void drawText(String s0, int xOut, int yOut) {
        if (s0 == null) {
            return;
        }
        if (glyphNames != null) {
            int rstart = 0;
            int i = 0;
            for (; i < s0.length(); i++) {
                char c = s0.charAt(i);
                if ('\uF5A1' <= c && c < (glyphNames.length + '\uF5A1')) {
                    if (rstart < i) {
                        xOut = layoutText(s0.substring(rstart, i), xOut, yOut);
                    }
                    SampledImage im = RecordCache.instance.getImage(
                            glyphNames[c - 62881], false);
                    if (im != null) {
                        drawText(glyphNames[c - 62881], im, xOut,
                                yOut - im.capacity() / 10);
                        xOut = xOut + im.size();
                    }
                    rstart = i + 1;
                }
            }
            if (rstart < i) {
                layoutText(s0.substring(rstart, i), xOut, yOut);
            }
        } else {
            layoutText(s0, xOut, yOut);
        }
    }

    /**
     * Skips a null image or one without data; the eight coordinates are passed on in the same
     * order.
     */
    public void drawGlyphString(String strOut, SampledImage image, float x1, float y1, float x2, float x3, float y2, float y3, float x4, float y4) {
        if (image == null) {
            return;
        }
        if (!image.hasData()) {
            return;
        }

        batch.drawImageQuad(x1, y1, x2, x3, y2, y3, x4, y4, image, strOut);
    }

    /**
     * Draws the image at its natural size; a null image or one without data is skipped.
     */
    public void drawText(String strOut, SampledImage image, int xOut, int yOut) {
        if (image == null) {
            return;
        }
        if (!image.hasData()) {
            return;
        }

        batch.drawImageAt(xOut, yOut, image, strOut);
    }

    /**
     * Same checks as above, but the image is drawn scaled to w by h.
     */
    public void drawText(String strOut, SampledImage image, int xOut, int yOut, int w, int h) {
        if (image == null) {
            return;
        }
        if (!image.hasData()) {
            return;
        }

        batch.drawImage(xOut, yOut, w, h, image, strOut);

    }

    /**
     * Width of the text after truncateText has fitted it to w_, including its ellipsis.
     */
    public int measureTruncated(String t, int w_) {
        return measureWidth(truncateText(t, w_));
    }

    // Continues the previous text run when it is on the same line with the same style.
    public int layoutText(String v_, int xOut, int yOut) {
        // A run continues the previous one only when it is on the same y, starts less than 100 px
        // to the right of the last end, and uses an equal style; x_ is then the gap, passed into
        // the TextLabel. With lastX 200 and xOut 240, x_ is 40, and the new end is 200 plus what
        // the batch returns. textStyle must already be set.
        int x_ = !cachingDisabled && lastY == yOut && lastX < xOut
                && (xOut - lastX < 100) && textStyle.equals(lastStyle) ? xOut
                - lastX
                : 0;
        lastX = (xOut - x_)
                + batch.drawText(xOut, yOut, new TextLabel(v_, textStyle,
                baseTextSize, x_));
        lastY = yOut;
        lastStyle = textStyle;
        return lastX;
    }

    /**
     * Grows the kept prefix one character at a time while it fits in pixelsW minus the ellipsis
     * width, then steps back one. With 10 px per character and 35 px, the widths 10, 20, 30 fit
     * and 40 does not, keeping "abc" for "abcdef".
     */
    public String truncateEnd(String st, String ellipsis, int pixelsW) {
        if (st != null) {
            try {
                if (measureWidth(st) <= pixelsW) {
                    return st;
                }
                if (ellipsis == null || ellipsis.length() <= 0) {
                    ellipsis = "";
                } else {
                    pixelsW -= measureWidth(ellipsis);
                }
                int end = st.length();
                int start = 1;
                while (start > 0
                        && measureRange(st, 0, start) <= pixelsW) {
                    start++;
                }
                start--;
                return st.substring(0, start) + ellipsis;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public void flush() {
        batch.flush();
    }

    /**
     * Only the low 8 bits are kept and moved to the top byte: 0x80 gives 0x80000000, 0x1FF gives
     * 0xFF000000. The change is static and affects every instance and every Paint created later.
     */
    public void setAlpha(int newalpha) {
        alpha = (newalpha & 0xFF) << 24;
    }

    public void drawLine(int xOut, int yOut, int w_, int h_) {
        this.batch.drawLine(xOut, yOut, w_, h_, this.fillColor);
    }

    /**
     * uv is passed as the color argument without the global alpha.
     */
    public void drawTexturedRectAt(int xOut, int yOut, int w_, int h_, int uv) {
        batch.drawSolidRect(xOut, yOut, w_, h_, uv);
    }

    /**
     * Unlike drawSized, no translation is applied, so the element is drawn at the current origin.
     */
    public void drawSized2(Effect elementA, Widget sw) {

        drawElement(elementA, sw.size(), sw
                .capacity());
    }

    public void drawString(String v_) {
        Gauge.getInstance().apply(-13125.0f);
        batch.drawString(v_);
    }

    /**
     * Returns -1 for null; otherwise measures with the current paint and text style, including
     * padding.
     */
    public int measureText(String value) {
        return value != null
                ? measureRange(value, 0, value.length())
                : -1;
    }

    /**
     * Finds the shortest prefix, from one character up, whose width reaches pixels, and returns
     * how many characters follow it. With 10 px per character and 25 px, prefixes of 10 and 20 px
     * are too short and 30 stops the loop, so "abcdef" gives 6 - 3 = 3. Null or empty text gives
     * 0.
     */
    public int countCharsFrom(String text, int pixels) {
        try {
            if (text != null && text.length() > 0) {
                int end = text.length();
                int start = 1;
                while (start < end
                        && measureRange(text, 0, start) < pixels) {
                    start++;
                }
                return end - start;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * All instance measuring goes through here, using the cached paint and textStyle.
     */
    protected int measureRange(String r_, int start, int end) {
        Gauge.getInstance().apply(-13125.0f);
        return measureWidth(paint, textStyle, r_, start, end);
    }

    /**
     * Reserves room for two ellipses and keeps the longest tail that fits. With 10 px per
     * character, 50 px and a 5 px ellipsis, 40 px remain and "abcdef" keeps "cdef". There is no
     * early return for text that already fits, so the result always carries the ellipsis on both
     * sides.
     */
    public String truncateBoth(String st, String ellipsis, int pixelsW) {
        if (st != null) {
            try {
                if (ellipsis == null || ellipsis.length() <= 0) {
                    ellipsis = "";
                } else {
                    pixelsW -= measureWidth(ellipsis) * 2;
                }
                int textLen = st.length();
                int start = textLen;
                while (start > 0
                        && measureRange(st, start - 1, textLen) <= pixelsW) {
                    start--;
                }
                return ellipsis + st.substring(start, st.length())
                        + ellipsis;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Four lines in fillColor trace the box from (xOut, yOut) to (xOut + w_, yOut + h_).
     */
    public void drawOutline(int xOut, int yOut, int w_, int h_) {
        int x_ = xOut + w_;
        int y_ = yOut + h_;
        batch.drawLine(xOut, yOut, xOut, y_, fillColor);
        batch.drawLine(x_, yOut, x_, y_, fillColor);
        batch.drawLine(xOut, yOut, x_, yOut, fillColor);
        batch.drawLine(xOut, y_, x_, y_, fillColor);
    }

    protected int measureWidth(String toMeasure) {
        return measureWidth(paint, textStyle, toMeasure);
    }

    /**
     * Widens the limit by the width of em_, then grows a suffix from the end of str and returns
     * the first suffix length wider than the limit. With 10 px per character and 25 px, the
     * lengths 1 and 2 fit and 3 is returned. Returns -1 if no shorter suffix exceeds the limit or
     * an error occurs.
     */
    public int findBreakIndex(String str, String em_, int w_) {
        try {
            int to_ = 1;
            int end = str.length();
            w_ += measureWidth(em_);
            while (to_ < str.length()) {
                if (measureWidth(str.substring(end - to_, end)) > w_) {
                    return to_;
                }
                to_++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Converts x, y, w, h into corner coordinates for the batch.
     */
    public void fillRect(int x, int y, int w, int h) {
        this.batch.drawSolidRect(x, y, x + w, y + h, this.fillColor);
    }

    public int getTextWidth(String string) {
        return measureWidth(string);
    }

    public void endFrame() {
        batch.end();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Each frame starts with clipping switched off.
     */
    public void beginFrame() { batch.begin(); batch.disableClip(); }

    /** What is drawn from here to unlock() plays the screen's transition (camera.projection, SpriteBatch2.scale). */
    public void lock() {
        batch.beginClip();
    }

    /**
     * Closes the clip region opened by lock.
     */
    public void unlock() {
        batch.endClip();
    }

    public void beginPass() {
        batch.begin();
    }

    /**
     * Also resets the offsets, which needs the camera created by setViewSize.
     */
    public void resetScene() {
        batch.reset();
        resetOffsets();
    }

    public void onPause() {
        batch.pause();
    }

    public void onResume() {
        batch.resume();
    }

    public int getScaledWidth() {
        return (int) scaledWidth;
    }

    public int getScaledHeight() {
        return (int) scaledHeight;
    }

    public int getOffsetX() {
        Accumulator.getInstance().apply(2.0486391E9F);
        return (int) offsetX;
    }

    public int getOffsetY() {
        return (int) offsetY;
    }

    /**
     * Clears the scroll totals and the camera and batch offsets, then restores bounds to the full
     * view, which also sets offsetX and offsetY back to 0.
     */
    public void resetOffsets() {

        scrollX = 0;
        scrollY = 0;
        camera.setOffset(0f, 0f);
        batch.resetOffset();
        setBounds(0, 0, width, height);

    }

    public int getScrollX() {
        return (int) scrollX;
    }

    public int getScrollY() {
        return (int) scrollY;
    }


    @Override
    public String toString() {
        return "CLASS{98}";
    }


}
