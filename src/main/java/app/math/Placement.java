package app.math;

/**
 * A rectangle: position and size (clip entries, drawing areas, focus targets).
 */
public class Placement
{
	public int posX, posY, width, height;

	public Placement()
	{
	}

	public Placement(int x, int y, int w, int h)
	{
		posX = x;
		posY = y;
		width = w;
		height = h;
	}

	public int getRight()
	{
		return posX + width;
	}

	public int getBottom()
	{
		return posY + height;
	}
}
