/*
 * Holds eight waypoint paths on the plane y = 0.18 and the order in which to walk them. The first
 * four run out from a point at radius 3.75 and come back along +X, +Z, -X and -Z. The last four
 * are quarter arcs that join the end of one out-and-back run to the start of the next.
 */
package tordania.effect;

public class PathData {
	
	private float[][][] paths;
	private int[] pathIds;
	
	PathData() {
		Pressure.getInstance().update(1.1806899E9F);
		this.paths = new float[8][][];
		// Each waypoint is {x, y, z}.
		float[][] path1 =          { {3.75F, 0.18F, -0.3F}, {10.75F,0.18F, -0.5F}, {11.5F, 0.18F, -1.25F}, 
									{12.5F, 0.18F, -1.25F}, {13.25F, 0.18F, -0.5F}, {13.25F, 0.18F, 0.5F}, 
									{12.5F, 0.18F, 1.25F},  {11.5F, 0.18F, 1.25F},  {10.75F, 0.18F, 0.5F}, {3.75F, 0.18F, 0.3F}};		
		float[][] path2 =          { {0.3F, 0.18F, 3.75F}, {1, 0.18F, 15F}, {0.5F, 0.18F, 16.5F}, 
									{-0.5F, 0.18F, 16.5F}, {-1, 0.18F, 15F}, {-0.3F, 0.18F, 3.75F}};
		
		float[][] path3 =          { {-3.75F, 0.18F, 0.3F}, {-15F,0.18F,1}, {-16.5F,0.18F, 0.5F}, 
									{-16.5F, 0.18F, -0.5F}, {-15F, 0.18F, -1}, {-3.75F, 0.18F, -0.3F}};
		float[][] path4 =          { {-0.3F, 0.18F, -3.75F}, {-1, 0.18F, -9F}, {-0.5F, 0.18F, -10F}, {0.5F, 0.18F, -10F}, {1, 0.18F, -9F}, {0.3F, 0.18F, -3.75F}};
		// Goes from (3.75, 0.3), where path1 ends, to (0.3, 3.75), where path2 starts. The other
		// arcs join the remaining pairs in the same way.
		float[][] path5 =          { {3.75F, 0.18F, 0.3F}, {3.1F, 0.18F, 2.5F}, {2.5F, 0.18F, 3.1F}, {0.3F, 0.18F, 3.75F}};
		float[][] path6 =          { {-0.3F, 0.18F, 3.75F}, {-2.5F, 0.18F, 3.1F}, {-3.1F, 0.18F, 2.5F}, {-3.75F, 0.18F, 0.3F}};
		float[][] path7 =          { {-3.75F, 0.18F, -0.3F}, {-3.1F, 0.18F, -2.5F}, {-2.5F, 0.18F, -3.1F}, {-0.3F, 0.18F, -3.75F}};
		float[][] path8 =          { {0.3F, 0.18F, -3.75F}, {2.5F, 0.18F, -3.1F}, {3.1F, 0.18F, -2.5F}, {3.75F, 0.18F, -0.3F}};
		paths[0] = path1;
		paths[1] = path2;
		paths[2] = path3;
		paths[3] = path4;
		paths[4] = path5;
		paths[5] = path6;
		paths[6] = path7;
		paths[7] = path8;
		// Indexes into paths that alternate run and arc: 1, 5, 2, 6, 3, 7, 4, 8, then back to 1.
		// This makes a closed circuit, because each path's last point equals the next path's first
		// point.
		this.pathIds = new int[] {0, 4, 1, 5, 2, 6, 3, 7};
	}
	
	/**
	 * The returned arrays are the fields themselves, so callers share them.
	 */
	public float[][][] getPaths() {
		return paths;
	}
	
	public int[] getPathIds() {
		Pressure.getInstance().update(4352.0F);
		return pathIds;
	}

}
