/*
 * Turns a screen touch into a scene pick. Each pick method unprojects the touch twice with
 * GLU.gluUnProject, at window depth 0 into farPoint and at depth 1 into nearPoint, giving a ray.
 * It then tests the ray against spheres through isWithinDistance, or intersects it with the plane
 * y = 0 and maps the hit to a grid cell index, cell center or edge number. Every pick method reads
 * the static viewport's height to flip the touch y, so setViewport must be called before any of
 * them. screenRect is built lazily from the display size.
 */
package tordania.picking;

import app.event.Commands;
import app.game.GameMain;
import app.message.value.IntField;
import app.signal.Call;

import android.opengl.GLU;
import android.util.Log;
import android.view.Display;

import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.geom.Vector3;
import tordania.math.grid.GridLayout;

public class RayPicking 
{
	/**
	 * Set only by setViewport; index 3 is the viewport height, used to flip the Android touch y,
	 * which grows downward, into the GL window y, which grows upward.
	 */
	private static int [] viewport = null;
	private static int [] screenRect = null;
	/**
	 * Display width and height minus the viewport width and height, written by setViewport.
	 */
	private static int [] screenOffset = new int[2];
			
	public RayPicking()
	{
		
	}
			
	public static int pickSquare(int linedim, float distance, float mouseX, float mouseY,
			     float [] model, float[] projection, GridLayout squares)
	{
		float [] farP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 0.0f, model, 0, projection, 0, viewport, 0, farP, 0);
		
		// Divides by w to get Cartesian coordinates; the division is skipped when w is 0 to avoid
		// dividing by zero.
		if (farP[3] != 0.0) 
		{
			farP[0] /= farP[3];
			farP[1] /= farP[3];
			farP[2] /= farP[3];			
		}
		
		Vector3 farPoint = new Vector3(farP[0], farP[1], farP[2]);
			
		float [] nearP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 1.0f, model, 0, projection, 0, viewport, 0, nearP, 0);
		
		if (nearP[3] != 0.0) 
		{
			nearP[0] /= nearP[3];
			nearP[1] /= nearP[3];
			nearP[2] /= nearP[3];			
		}
		
		Vector3 nearPoint = new Vector3(nearP[0], nearP[1], nearP[2]);
		
		// Four spheres stacked on the y axis above the origin, with radii 2.5, 1, 0.6 and 0.5. A
		// hit on any of them returns 24 before the plane test; with linedim 7, index 24 is the
		// middle cell, which squareCoords places at the origin.
		Vector3 center = new Vector3(0, 1, 0);
		
		float durov = 2.5f;
		if ((isWithinDistance(nearPoint, farPoint, center, durov)))
		{
			return 24;
		}
		
		center.set(0, 4.5f, 0);
		
		durov = 1.0f;
		if ((isWithinDistance(nearPoint, farPoint, center, durov)))
		{
			return 24;
		}
		
		center.set(0, 6.0f, 0);
		
		durov = 0.6f;
		if ((isWithinDistance(nearPoint, farPoint, center, durov)))
		{
			return 24;
		}
		
		center.set(0, 7.0f, 0);
		
		durov = 0.5f;
		if ((isWithinDistance(nearPoint, farPoint, center, durov)))
		{
			return 24;
		}
		
		
		
		// intersection of the ray with the plane y = 0
		float rapport = -farPoint.y/(nearPoint.y-farPoint.y);
		// If the ray is parallel to the plane, rapport becomes infinite or NaN, so every bounds
		// test below is false and -1 is returned.
		float x0 = (nearPoint.x-farPoint.x)*rapport + farPoint.x;
		float z0 = rapport*(nearPoint.z-farPoint.z) + farPoint.z;
		
		for (int i=0; i<linedim*linedim; i++)
		{
			PointRotationYTransform sq = GridLayout.getCell(i);			
			float dbs = 0.5f*distance;	
			float x3=sq.getPose()[0]+dbs;
			float x4=sq.getPose()[0]-dbs;
	        
	        float z3=sq.getPose()[2]+dbs;
	        float z4=sq.getPose()[2]-dbs;
	        	        
			// Strict comparisons against a square of side distance around the cell center, so a
			// point exactly on a cell border matches no cell. The first cell that matches ends the
			// loop.
			if ( x0<x3 && x0>x4 && z0<z3 && z0>z4 )
	        {
				// A hit on cell 3, 10, 17, 21, 22 or 23 still returns -1.
				if ( i!=3 && i!=10 && i!=17 && i!=21 && i!=22 && i!=23 )
				return i; else return -1;
	            
	        }
		}
				
		return -1;
	}
	
	public static Vector3 pickCell(int linedim, float distance, float mouseX, float mouseY,
		     float [] model, float[] projection)
	{
		float [] farP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 0.0f, model, 0, projection, 0, viewport, 0, farP, 0);
		
		if (farP[3] != 0.0) 
		{
			farP[0] /= farP[3];
			farP[1] /= farP[3];
			farP[2] /= farP[3];			
		}
		
		Vector3 farPoint = new Vector3(farP[0], farP[1], farP[2]);
			
		float [] nearP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 1.0f, model, 0, projection, 0, viewport, 0, nearP, 0);
		
		if (nearP[3] != 0.0) 
		{
			nearP[0] /= nearP[3];
			nearP[1] /= nearP[3];
			nearP[2] /= nearP[3];			
		}
		
		Vector3 nearPoint = new Vector3(nearP[0], nearP[1], nearP[2]);
		
		
		float rapport = -farPoint.y/(nearPoint.y-farPoint.y);
		float x0 = (nearPoint.x-farPoint.x)*rapport + farPoint.x;
		float z0 = rapport*(nearPoint.z-farPoint.z) + farPoint.z;
		
	    // Only hits strictly inside the grid's half-width on both axes count; anything else
	    // returns null.
	    if ((Math.abs(x0) < linedim*distance*0.5f) && (Math.abs(z0) < linedim*distance*0.5f))
		{      
	    	float dbd = distance/2.0f;    		   	
	        // Rounds to the nearest cell center in half-cell steps. With distance 2 and x0 2.7: x
	        // is 2, then 3, then 1, giving 2.0. With x0 0.4 or -0.4: x is 0, then -1, then 0
	        // through Java truncation. With x0 -1.2: x is -1, then -2, then -1, giving -2.0.
	        int x=(int)(x0/(dbd));
	        int z=(int)(z0/(dbd));	        
	    	
	    	if (x>0) x++; else x--; if (z>0) z++; else z--; 
	        
	        x=(x/2);
	        z=(z/2);
	        
	        // The returned point always has y fixed at 0.07.
	        return new Vector3( x*distance, 0.07f, z*distance );	
	            
		}
		else return null;
	}
	
	public static void initScreenRect()
	{
		Display display = Engine2.getActivity().getWindowManager().getDefaultDisplay();
		
		 // Covers the whole default display, not the viewport.
		 screenRect = new int[] { 0, 0, display.getWidth(), display.getHeight() };
	}
	
	public static void setViewport(int [] vp)
	{
		Display display = Engine2.getActivity().getWindowManager().getDefaultDisplay();
		
		screenOffset[0] =  display.getWidth()- vp[2];
		screenOffset[1] =  display.getHeight()- vp[3];
		
		// Stores the caller's array itself, so later changes the caller makes to it affect every
		// pick.
		viewport = vp;
	}
					
	public static boolean isNearRay(Vector3 center, float durov, float mouseX, float mouseY,
		     float [] model, float[] projection)
	{
		float dbwp = 1.02f;
		float [] farP = new float[4];
		// The height is scaled by 1.02, so this ray passes 2% of the viewport height above the
		// point the other pick methods use.
		GLU.gluUnProject(mouseX, viewport[3]*dbwp- mouseY, 0.0f, model, 0, projection, 0, viewport, 0, farP, 0);

		if (farP[3] != 0.0) 
		{
			farP[0] /= farP[3];
			farP[1] /= farP[3];
			farP[2] /= farP[3];			
		}
		
		Vector3 farPoint = new Vector3(farP[0], farP[1], farP[2]);
			
		float [] nearP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]*dbwp - mouseY, 1.0f, model, 0, projection, 0, viewport, 0, nearP, 0);
		
		if (nearP[3] != 0.0) 
		{
			nearP[0] /= nearP[3];
			nearP[1] /= nearP[3];
			nearP[2] /= nearP[3];			
		}
		
		Vector3 nearPoint = new Vector3(nearP[0], nearP[1], nearP[2]);
				
		
        return (isWithinDistance(nearPoint, farPoint, center, durov)); 
	}
	
	// Distance from center to the ray segment via Heron's formula, capped by the distances to its ends
	private static boolean isWithinDistance(Vector3 nearPoint, Vector3 farPoint, Vector3 center, float distance)
	{	
		float a = (float)Math.sqrt( (nearPoint.x-farPoint.x)*(nearPoint.x-farPoint.x)+
                (nearPoint.y-farPoint.y)*(nearPoint.y-farPoint.y)+
               (nearPoint.z-farPoint.z)*(nearPoint.z-farPoint.z));
		float b = (float)Math.sqrt( (nearPoint.x-center.x)*(nearPoint.x-center.x)+
                (nearPoint.y-center.y)*(nearPoint.y-center.y)+
               (nearPoint.z-center.z)*(nearPoint.z-center.z));
		float c = (float)Math.sqrt( (center.x-farPoint.x)*(center.x-farPoint.x)+
                (center.y-farPoint.y)*(center.y-farPoint.y)+
               (center.z-farPoint.z)*(center.z-farPoint.z));
		
		// Clamping to zero keeps sqrt from producing NaN when rounding makes Heron's product
		// slightly negative.
		float p = (a+b+c)/2;
		float s = (float)Math.sqrt(Math.max(0f, p*(p-a)*(p-b)*(p-c)));
		if (a!=0) 
		{			
			// Twice the area divided by the base is the distance to the ray's line. For near
			// (0,0,0), far (2,0,0) and center (1,1,0): a is 2, b and c are about 1.414, s is 1, so
			// h is 1.
			float h = s*2/a;
			if (h>b) h=b;
			if (h>c) h=c;
			// The test is strict, so a center exactly at the given distance is not a hit.
			if (h<distance) 
			{
				return true;
			}		
		}
		else
		{
			float h=s*2;
			if (h>b) h=b;
			if (h>c) h=c;
			if (h<distance) 
			{
				return true;
			}
		}
		
		return false;
	}
	
	public static int pickEdge(int linedim, float distance, float mouseX, float mouseY,
		     float [] model, float[] projection)
	{
		float [] farP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 0.0f, model, 0, projection, 0, viewport, 0, farP, 0);
		
		if (farP[3] != 0.0) 
		{
			farP[0] /= farP[3];
			farP[1] /= farP[3];
			farP[2] /= farP[3];			
		}
		
		Vector3 farPoint = new Vector3(farP[0], farP[1], farP[2]);
			
		float [] nearP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 1.0f, model, 0, projection, 0, viewport, 0, nearP, 0);
		
		if (nearP[3] != 0.0) 
		{
			nearP[0] /= nearP[3];
			nearP[1] /= nearP[3];
			nearP[2] /= nearP[3];			
		}
		
		Vector3 nearPoint = new Vector3(nearP[0], nearP[1], nearP[2]);
		
		float d = -farPoint.y/(nearPoint.y-farPoint.y);
		float x0 = ((nearPoint.x-farPoint.x)*d + farPoint.x);
		float z0 = (d*(nearPoint.z-farPoint.z) + farPoint.z);
		
		// Four fixed 6 by 3 rectangles on the plane, centered 17 units from the origin along +x,
		// -x, -z and +z, return 3, 1, 0 and 2; the arguments linedim and distance play no part.
		if ( x0<18.5 && x0>15.5 && z0<3 && z0>-3 ) return 3;
		if ( x0>-18.5 && x0<-15.5 && z0<3 && z0>-3 ) return 1;
		if ( x0<3 && x0>-3 && z0>-18.5 && z0<-15.5 ) return 0;
		if ( x0<3 && x0>-3 && z0<18.5 && z0>15.5 ) return 2;
		else return -1;
	}	
	
	public static int[] getScreenRect()
	{
		// Built on first request from the display size.
		if (screenRect== null) initScreenRect();
		
		return screenRect;		
	}		
	
	public static Vector3 pickCastle(int linedim, float distance, float mouseX, float mouseY,
		     float [] model, float[] projection)
	{
		float [] farP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 0.0f, model, 0, projection, 0, viewport, 0, farP, 0);
		
		if (farP[3] != 0.0) 
		{
			farP[0] /= farP[3];
			farP[1] /= farP[3];
			farP[2] /= farP[3];			
		}
		
		Vector3 farPoint = new Vector3(farP[0], farP[1], farP[2]);
			
		float [] nearP = new float[4];
		GLU.gluUnProject(mouseX, viewport[3]- mouseY, 1.0f, model, 0, projection, 0, viewport, 0, nearP, 0);
		
		if (nearP[3] != 0.0) 
		{
			nearP[0] /= nearP[3];
			nearP[1] /= nearP[3];
			nearP[2] /= nearP[3];			
		}
		
		Vector3 nearPoint = new Vector3(nearP[0], nearP[1], nearP[2]);
				
		float durov = 8.0f;
	    
		Vector3 center = new Vector3(25.36f, 21.0f, -51.0f);
		
		center.set(25.36f, 16.4f, -53.0f);
		
	    // The castle sphere has radius 8. A hit sends a Call through GameMain carrying the encoded
	    // name and PAGE_SET_CMD, then returns null. A miss falls through to the same plane and
	    // cell rounding as pickCell, so null means either a castle hit or a touch off the grid.
	    if (isWithinDistance(nearPoint, farPoint, center, durov))
		{
	    	Log.v("RayPicking : pickLands", "go to castle loc");
	    	
	    	GameMain.instance.update( new Call('g', Commands.encodeName("GT1MAP"), Commands.PAGE_SET_CMD, new IntField(0)) );
			
	       return null;
		}
		else
		{
			float rapport = -farPoint.y/(nearPoint.y-farPoint.y);
			float x0 = (nearPoint.x-farPoint.x)*rapport + farPoint.x;
			float z0 = rapport*(nearPoint.z-farPoint.z) + farPoint.z;
			
			if ((Math.abs(x0) < linedim*distance*0.5f) && (Math.abs(z0) < linedim*distance*0.5f))
			{      
		    	float dbd = distance/2.0f;    		   	
		        int x=(int)(x0/(dbd));
		        int z=(int)(z0/(dbd));	        
		    	
		    	if (x>0) x++; else x--; if (z>0) z++; else z--; 
		        
		        x=(x/2);
		        z=(z/2);
		                 
		        return new Vector3( x*distance, 0.07f, z*distance );
			}
			else return null;
		}					
	}
	
	public static int [] getViewport()
	{
		// Null until setViewport has run.
		return viewport;
	}
}
