/*
 * Renders one line of styled text onto an Android Canvas. The constructor only stores the text,
 * style, size and letter spacing and precomputes a hash. The Paint, ascent, width and height are
 * built lazily by measure on the first getWidth, getHeight or draw. draw layers a background box,
 * an underline, an optional blurred pass, a one-pixel outline in four directions and the main
 * text, optionally with a vertical gradient, and restores the paint's color, mask filter and
 * shader after each pass. equals and hashCode cover the same four fields, so equal labels hash
 * alike.
 */
package app.core;

import Platform.canvas.CanvasRenderer;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;

import app.android.SimpleElement;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import start.MainActivity;

public class TextLabel {
    
    /**
     * Extra pixels added to the measured line height.
     */
    private static int linePadding = 4;
    private int ascent;
    /**
     * Shared by every label for background rectangles; its color is set before each use.
     */
    static Paint measurePaint;
    private int width;
    private int height;
    public final String text;
    private final SimpleElement style;
    private final float size;
    public final float letterSpacing;
    private final int hash;

    /**
     * Typefaces loaded from assets, keyed by font file name and shared by all labels.
     */
    private static Map fontCache;
    
    Paint paint = null;
    
    static {
        measurePaint = new Paint();
        fontCache = new HashMap();
    }


    public TextLabel(String text, SimpleElement style, float size,
            float letterSpacing) {
        Settings2.decay();

        this.text = text;
        this.style = style;
        this.size = size;
        this.letterSpacing = letterSpacing;

        // Fixed at construction since the fields are final; for size 12 and letterSpacing 1.5 the
        // mixed term is (int)(120000 + 150) = 120150.
        this.hash = text.hashCode() ^ style.hashCode()
                ^ (int) (size * 10000 + letterSpacing * 100);
    }
    

    /**
     * Builds an anti-aliased Paint for the style. style.size 0, 1 and 2 multiply the text size by
     * 1, 1.4 and 1.8, then by style.scale, and truncate, so 20 at size 1 and scale 1 gives 28. Any
     * other value keeps the Paint's default size.
     */
    private static Paint createPaint(SimpleElement style, float textSize) {
        Paint alf = new Paint();
        

        alf.setAntiAlias(true);

        alf.setLinearText(true);

        switch(style.size) {
            case 0: alf.setTextSize((int) (textSize * style.scale)); break;
            case 1: alf.setTextSize((int) (textSize * 1.4f * style.scale)); break;
            case 2: alf.setTextSize((int) (textSize * 1.8f * style.scale)); break;
        }

        
        String fontName = style.getFontName();
        // Bold georgia switches to its bold font file; other fonts get no bold substitution.
        if (style.bold > 0 && "georgia.ttf".equals(fontName)) {
            fontName = "georgiab.ttf";
        }
        if (fontName != null) {
            try {
                // Each font file is loaded once from the assets fonts folder.
                if (!fontCache.containsKey(fontName)) {

                    Typeface tf = Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts" +
                    File.separator + fontName);
                    
                    fontCache.put(fontName, tf);
                    Log.i("Typeface added to TAF map", "font " + fontName
                            + " added to C_TextAndFont typefaces map");
                }
                alf.setTypeface((Typeface) fontCache.get(fontName));
            } catch (Exception e) {
                e.printStackTrace();
                alf.setTypeface(Typeface.DEFAULT);
                fontCache = new HashMap();
            }
        } else {

            // Without a font name, bold selects the platform's bold default.
            alf.setTypeface(style.bold > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (style.italic > 0) {
            alf.setTextSkewX(-0.25f);
        }

        


        // OR-ing 255 << 24 forces full opacity: 0x336699 becomes 0xFF336699.
        alf.setColor(style.colorText | 255 << 24);
        

        return alf;
    }


    public int getWidth() {
        if (paint == null) measure();
        return width;
    }


    /**
     * Draws with the top of the label at y and the baseline at y - ascent; since ascent is
     * negative, ascent -15 with y = 100 puts the baseline at 115. A value of 1 in colorBackground,
     * borderColor, spacing or shadowColor switches that layer off.
     */
    public void draw(Canvas g, float x, float y) {
        if (this.paint == null)
            measure();
        

        if (style.colorBackground != 1) {
            measurePaint.setColor(style.colorBackground | 255 << 24);
            g.drawRect(x, y, x + this.width, y + this.height, measurePaint);
        }

        
        // The underline sits 2 pixels above the label's bottom and uses the text paint.
        if (style.underline > 0) {
            g.drawLine(x, y + this.height - 2, x + this.width,
                    y + this.height - 2, this.paint);
            
        }
        



        // outline shifts every text pass right: 1 for the outline, plus borderWidth and any
        // negative indentLeft when the blurred pass is on.
        int outline = 0;
        if (style.borderColor != 1) {
            outline = 1;
        }
        if (style.spacing != 1) {
            if (style.indentLeft < 0)
                outline += style.indentLeft;
            outline += style.borderWidth;
        }

        // Blurred pass in the spacing color with radius borderWidth, offset by indentLeft and
        // indentRight; the previous mask filter and the text color are restored afterwards.
        if (style.spacing != 1) {
            this.paint.setColor(style.spacing | 255 << 24);
            MaskFilter filter = this.paint.getMaskFilter();
            switch (style.borderStyle) {
            case NORMAL:
                this.paint.setMaskFilter(new BlurMaskFilter(
                        style.borderWidth, BlurMaskFilter.Blur.NORMAL));
                break;
            case OUTER:
                this.paint.setMaskFilter(new BlurMaskFilter(
                        style.borderWidth, BlurMaskFilter.Blur.OUTER));
                break;
            case INNER:
                this.paint.setMaskFilter(new BlurMaskFilter(
                        style.borderWidth, BlurMaskFilter.Blur.INNER));
                break;
            case SOLID:
                this.paint.setMaskFilter(new BlurMaskFilter(
                        style.borderWidth, BlurMaskFilter.Blur.SOLID));
                break;
            default:
                break;

            }

            g.drawText(text, letterSpacing + outline + x + style.indentLeft, y
                    - ascent + style.indentRight, paint);

            this.paint.setMaskFilter(filter);

            this.paint.setColor(style.colorText | 255 << 24);
        }

        // Draws the text four times, shifted one pixel left, right, up and down, in borderColor
        // before the main text covers the middle.
        if (style.borderColor != 1) {
            paint.setColor(style.borderColor | 255 << 24);
            g.drawText(text, letterSpacing + outline + x - 1, y - ascent, paint);
            g.drawText(text, letterSpacing + outline + x + 1, y - ascent, paint);
            g.drawText(text, letterSpacing + outline + x, y - ascent - 1, paint);
            g.drawText(text, letterSpacing + outline + x, y - ascent + 1, paint);
            paint.setColor(style.colorText | 255 << 24);
        }
        // Vertical gradient from the text color at the top to shadowColor at the bottom; the
        // previous shader is put back afterwards.
        if (style.shadowColor != 1) {
            Shader gr = paint.getShader();
            Shader nw = new LinearGradient(0, y, 0, y + getHeight(),
                    style.colorText | 255 << 24, style.shadowColor | 255 << 24,
                    Shader.TileMode.CLAMP);
            paint.setShader(nw);
            g.drawText(text, letterSpacing + outline + x, y - ascent, paint);
            paint.setShader(gr);
        } else {
            g.drawText(text, letterSpacing + outline + x, y - ascent, paint);
        }
    }

    public int getHeight() {

        if (paint == null)
            measure();
        return height;
    }

    /**
     * Rebuilds the Paint on every call and recomputes the metrics. Ascent -15.6 truncates to -15,
     * and descent 4.2 then gives (int) 19.2 + 4 = 23 pixels of height. Width adds letterSpacing
     * once.
     */
    public void measure() {
        
        paint = createPaint(style, size);

        ascent = (int) paint.ascent();
        
        width = (int) (CanvasRenderer.measureWidth(paint, style, text) + letterSpacing);
        height = (int) (paint.descent() - ascent) + linePadding;


    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final TextLabel other = (TextLabel) obj;
        if (!this.text.equals(other.text))
            return false;
        if (!this.style.equals(other.style))
            return false;
        if (this.size != other.size)
            return false;
        if (this.letterSpacing != other.letterSpacing)
            return false;
        return true;
    }


    @Override
    public int hashCode() {
        return hash;
    }


}
