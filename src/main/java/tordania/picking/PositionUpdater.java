/*
 * Converts between square indices on a square grid of linedim by linedim cells and world positions
 * on the plane y = 0. Row r maps to z and column c maps to x, with the middle cell at the origin
 * and cells spaced distance apart. toSquareIndex inverts squareCoords. ringDistance sums a
 * triangular number and entries from the ringSizes table, picking the table row by whether linedim
 * is 15, 9 or neither.
 */
package tordania.picking;

import android.util.Log;

import tordania.geom.Vector3;

public class PositionUpdater 
{	
	private static int [][] ringSizes = {
		{ 2,3,4,5,6,7,7,6,5,4,3,2 },
		{ 2,3,4,5,6,7,8,9,10,11,12,13,14,15,15,14,13,12,11,10,9,8,7,6,5,4,3,2 },
		{ 2,3,4,5,6,7,8,9,9,8,7,6,5,4,3,2 }
	};
	
	public static int ringDistance( int square_number, int linedim )
	{
		// With linedim 7 and square 8, r is 1, the column is 1 and c is 5, so the first loop gives
		// 15 and the second adds ringSizes[0][5], which is 7, for a total of 22.
		int r = square_number/linedim;
		int c = linedim-1-(square_number-r*linedim);
		int distance=0;
		for (int i=0;i<=c;i++) distance+=i;
		for (int i=0;i<r;i++) 
		{
			int line = (linedim==15? 1: (linedim==9? 2: 0 ));
			distance+=ringSizes[line][c+i];			
		}
		return distance;
	}
	
	public static int toSquareIndex(Vector3 position, int line_dim, float distance)
    {
		float y = position.z / (distance);
		float x = position.x / (distance);
		
        float yi = (line_dim -1) / (2.0f);
        float xi = (line_dim -1) / (2.0f);
        
        // With line_dim 7, distance 2 and x 2, z -2, this gives 7*(3-1)+(3+1) = 18, and
        // squareCoords(18,7,2) gives back (2,0,-2); the int cast truncates toward zero.
        return (int)(line_dim * (yi+y) + (xi+x));
    }
	
    public static Vector3 squareCoords(int squareNumber, int linedim, float distance)
	{
		// Out-of-range indices are logged and produce null, so callers must check the result.
		if ((squareNumber>-1)&&(squareNumber<linedim*linedim))
		{
			int length = (linedim-1)/2;	
			Vector3 coords = new Vector3();
			int r = squareNumber/linedim;
			
			coords.z  = (r - length) * distance;
			
			int c = squareNumber%linedim;
			
			coords.x = (c- length)* distance;    
			coords.y = 0.0f;
			return coords;
		}
		else 
		{			
			Log.v("PositionUpdater", "CountCoords: square number exceeds map size.");
			return null;
		}
	}
}
