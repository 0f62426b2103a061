package app.math;

import app.style.BaseStyleSheet;

/**
 * The painting and layout context a message carries (Node2.layer): the painter, the style sheet and the sizes
 * that widgets measure themselves against.
 */
public class Layer
{
	/** The painter; view, canvas, graphics and screenState are the same painter under other versions' names. */
	public final ClippedPainter painter, view, canvas, graphics, screenState;

	/** The style sheet in force. */
	public BaseStyleSheet styleSheet;

	/** Size of the screen. */
	public int screenWidth, screenHeight;

	/** Size of the area the current widget lays itself out in (see Node2.moveTo). */
	public int width, height;

	/** Room left to the current widget while a layout arranges its children. */
	public int availableWidth, availableHeight;

	/** Right edge of the area in screen pixels (the map scene sets it to the view width for its listener). */
	public int markX;

	public Layer(ClippedPainter painter, BaseStyleSheet style, int w, int h)
	{
		this.painter = view = canvas = graphics = screenState = painter;
		styleSheet = style;
		screenWidth = width = availableWidth = w;
		screenHeight = height = availableHeight = h;
	}
}
