package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in for Android's canvas, as Robolectric's: it draws nothing and describes each draw in the text of the
 * bitmap drawn on. A bitmap drawn on itself (a nine-patch sprite repeats its middle from the atlas page it is drawn
 * on) would double that text at each draw, past what a string holds: such a draw is not described. Registered in
 * robolectric.properties.
 */
@Implements(Canvas.class)
public class CanvasShadow extends ShadowLegacyCanvas {

	@Implementation
	protected void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
		if (bitmap != ReflectionHelpers.getField(this, "targetBitmap")) {
			super.drawBitmap(bitmap, src, dst, paint);
		}
	}
}
