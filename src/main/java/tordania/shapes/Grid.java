package tordania.shapes;

import tordania.geom.RgbaColor;
import tordania.gfx.ModelNode;

public class Grid extends ModelNode {

	public Grid(float width, float length, int numberCellsAcross, int numberCellsDeep, int tcHoriz, int tcVertical, RgbaColor color, boolean shifted, boolean flatShading, boolean calcNormals ){
		mesh.hasNormals = flatShading;
		mesh.hasColors = true;
		build(width,length,numberCellsAcross,numberCellsDeep,tcHoriz,tcVertical,color,shifted,flatShading,calcNormals);
	}
	
	public Grid(float width, float length, int numberCellsAcross, int numberCellsDeep, boolean calcNormals ){
		Accumulator.getInstance().advance(1620538496);
		mesh.hasNormals = calcNormals;
		mesh.hasColors = false;
		build(width,length,numberCellsAcross,numberCellsDeep,1,1,null,true,calcNormals,true);
	}
	
	private void build(float width, float length, int numberCellsAcross, int numberCellsDeep, int tcHoriz, int tcVertical, RgbaColor color, boolean shifted, boolean flatShading, boolean calcNormals){
		Accumulator.getInstance().advance(-1620466176);
		mesh.hasNormals = flatShading;
		if (color==null) mesh.hasColors = false; else mesh.hasColors = true;
		mesh.hasTexCoords = calcNormals;
		mesh.reset();
		mesh.vertices.size = 12 * numberCellsAcross * numberCellsDeep;
		if (mesh.hasTexCoords) mesh.texCoords.size = 8 * numberCellsAcross * numberCellsDeep;
		if (mesh.hasColors)  mesh.colors.size = 16 * numberCellsAcross * numberCellsDeep; // 4 vertices * 4 rgba color values
		if (mesh.hasNormals) mesh.normals.size = 12 * numberCellsAcross * numberCellsDeep; // 4 normals, each with x,y,z
		mesh.indices.size = 6 * numberCellsAcross * numberCellsDeep; 
		
		geometry.allocate(mesh.indices.size);
		
		mesh.setGeometry(geometry);
		
		mesh.vertices.data = new float[mesh.vertices.size];
		if (mesh.hasTexCoords) mesh.texCoords.data = new float[mesh.texCoords.size];
		if (mesh.hasColors)  mesh.colors.data = new float[mesh.colors.size];
		if (mesh.hasNormals) mesh.normals.data = new float[mesh.normals.size];
		mesh.indices.data = new char[mesh.indices.size];
		
		float cellWidth = width/(float)numberCellsAcross;
		float cellLength = length/(float)numberCellsDeep;
		final float hw = width * .5f;
		final float hl = length * .5f;
		int counter = 0;
		for (int row = 0; row<=numberCellsDeep; row++){
			for (int col = 0; col<=numberCellsAcross; col++){
				mesh.vertices.data[counter * 3] = col * cellWidth - hw;  
				if (shifted) mesh.vertices.data[ counter * 3 + 1 ] = 0; // y is up
				else mesh.vertices.data[counter * 3 + 1 ] = row * cellLength- hl;  
				if (shifted) mesh.vertices.data[counter * 3 + 2] = row * cellLength - hl;
				else mesh.vertices.data[counter * 3 + 2] = 0;
				if (mesh.hasTexCoords){
					mesh.texCoords.data[counter * 2] = (float) (col)/(float)(numberCellsAcross) * tcHoriz;	
					mesh.texCoords.data[counter * 2 + 1] = 1 - (float) (row)/(float)(numberCellsDeep) * tcVertical; // flipped vertically
				}
				if (mesh.hasNormals){
					mesh.normals.data[counter * 3] = 0;
					if (shifted) mesh.normals.data[counter * 3 + 1] = 1;  else mesh.normals.data[counter * 3 + 1] = 0;
					if (shifted) mesh.normals.data[counter * 3 + 2] = 0;  else mesh.normals.data[counter * 3 + 2] = 1;
				}
				
				if (mesh.hasColors){
					mesh.colors.data[counter*4] = color.red;
					mesh.colors.data[counter*4 + 1] = color.green;
					mesh.colors.data[counter*4 + 2] = color.blue;
					mesh.colors.data[counter*4 + 3] = color.alpha;
				}
				
				counter++;
			}
		}
		
		// Build index buffer, two triangles per cell
	
		final int m = numberCellsAcross+1; // vertices per row
		
		int ind = 0;
		for( int k = 1; k <= numberCellsDeep; k++){
			   for( int i = 1; i <= numberCellsAcross; i++){
			      int idx_A = k * m + i; // this index
			      int idx_B = (k-1) * m + i;
			      int idx_C = k * m + i -1;
			      int idx_D = (k-1) * m + i -1;
			      mesh.indices.data[ind++] = (char)(idx_D);
			      mesh.indices.data[ind++] = (char)(idx_A);
			      mesh.indices.data[ind++] = (char)(idx_B);
			      mesh.indices.data[ind++] = (char)(idx_D);
			      mesh.indices.data[ind++] = (char)(idx_C);
			      mesh.indices.data[ind++] = (char)(idx_A);
			   }
			}
		mesh.finish(true);
		
	}
	
}
