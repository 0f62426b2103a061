package app.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.SimpleElement;

@RunWith(RobolectricTestRunner.class)
public class ClippedPainterTest {

	private final ClippedPainter painter = new ClippedPainter(800);

	@Before
	public void screen() {
		painter.setViewSize(800, 480);
		SimpleElement style = new SimpleElement();
		style.fontName = null;
		painter.setTextStyle(style);
	}

	private int[] clip() {
		return new int[] {painter.getOffsetX(), painter.getOffsetY(), painter.getScaledWidth(), painter.getScaledHeight()};
	}

	@Test
	public void nestedClipsStayInsideTheirParentAndPopBack() {
		painter.translate(100, 50);
		int[] screen = clip();
		assertArrayEquals(new int[] {-100, -50, 800, 480}, screen);
		painter.pushClip(-150, 10, 300, 1000);
		int[] outer = clip();
		assertArrayEquals(new int[] {-100, 10, 250, 420}, outer);
		painter.pushClip(0, 0, 1000, 100);
		assertArrayEquals(new int[] {0, 10, 150, 90}, clip());
		painter.popClip();
		assertArrayEquals(outer, clip());
		painter.popClip();
		assertArrayEquals(screen, clip());
	}

	@Test
	public void aLongTextIsCutToTheWidthAtTheEndItDoesNotKeep() {
		String line = "a long line of text";
		int w = painter.measureText(line) / 2, dots = painter.measureText("...");
		String start = painter.drawShaped(line, "...", 0, 0, w);
		String end = painter.drawLocalized(line, "...", 0, 0, w);
		String kept = start.substring(0, start.length() - 3);
		assertEquals(line.substring(0, kept.length()) + "...", start);
		assertTrue(painter.measureText(kept) <= w - dots);
		assertTrue(painter.measureText(line.substring(0, kept.length() + 1)) > w - dots);
		kept = end.substring(3);
		assertEquals("..." + line.substring(line.length() - kept.length()), end);
		assertTrue(painter.measureText(kept) <= w - dots);
		assertTrue(painter.measureText(line.substring(line.length() - kept.length() - 1)) > w - dots);
		// a label's text is cut as the shaped one; a text that fits is left whole
		assertEquals(painter.measureText(start), painter.measureTruncated(line, w));
		assertEquals(line, painter.drawShaped(line, "...", 0, 0, painter.measureText(line)));
	}
}
