package app.math;

import Platform.canvas.SampledImage;

/**
 * Draws a text glyph image into a quadrilateral (the painter, as the map scene sees it).
 */
public interface UserInterface
{
	void drawGlyphString(String text, SampledImage image, float x1, float y1, float x2, float x3, float y2, float y3,
			float x4, float y4);
}
