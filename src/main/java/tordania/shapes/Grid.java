/*
 * Builds a flat grid mesh centered on the origin, with (numberCellsAcross+1) by
 * (numberCellsDeep+1) shared vertices and two triangles per cell, lying in the XZ plane when
 * shifted or the XY plane otherwise. Both constructors funnel into build, which decides the
 * optional attributes, sizes and allocates buffers, fills every per-vertex array in one row-major
 * pass, then writes indices and resets the buffers.
 */
package tordania.shapes;

import tordania.geom.RgbaColor;
import tordania.gfx.ModelNode;

public class Grid extends ModelNode {

	public Grid(float width, float length, int numberCellsAcross, int numberCellsDeep, int tcHoriz, int tcVertical, RgbaColor color, boolean shifted, boolean flatShading, boolean calcNormals ){
		meshData.hasNormals = flatShading;
		meshData.hasColors = true;
		build(width,length,numberCellsAcross,numberCellsDeep,tcHoriz,tcVertical,color,shifted,flatShading,calcNormals);
	}
	
	public Grid(float width, float length, int numberCellsAcross, int numberCellsDeep, boolean calcNormals ){
		Accumulator.getInstance().advance(1620538496);
		meshData.hasNormals = calcNormals;
		meshData.hasColors = false;
		// Passes calcNormals as flatShading and true as calcNormals, so build enables normals per
		// the argument and always enables texture coordinates, recomputing the flags set just
		// above.
		build(width,length,numberCellsAcross,numberCellsDeep,1,1,null,true,calcNormals,true);
	}
	
	private void build(float width, float length, int numberCellsAcross, int numberCellsDeep, int tcHoriz, int tcVertical, RgbaColor color, boolean shifted, boolean flatShading, boolean calcNormals){
		Accumulator.getInstance().advance(-1620466176);
		meshData.hasNormals = flatShading;
		if (color==null) meshData.hasColors = false; else meshData.hasColors = true;
		// hasTexCoords follows the calcNormals argument, while hasNormals follows flatShading.
		meshData.hasTexCoords = calcNormals;
		meshData.recreateBuffers();
		// Lengths are counted per cell: a 2×2 grid gets 48 vertex floats, 32 texture floats and 24
		// indices.
		meshData.vertices.length = 12 * numberCellsAcross * numberCellsDeep;
		if (meshData.hasTexCoords) meshData.texCoords.length = 8 * numberCellsAcross * numberCellsDeep;
		if (meshData.hasColors)  meshData.colors.length = 16 * numberCellsAcross * numberCellsDeep; // 4 vertices * 4 rgba color values
		if (meshData.hasNormals) meshData.normals.length = 12 * numberCellsAcross * numberCellsDeep; // 4 normals, each with x,y,z
		meshData.indices.length = 6 * numberCellsAcross * numberCellsDeep; 
		
		geometry.setIndexCount(meshData.indices.length);
		
		meshData.allocateBuffers(geometry);
		
		meshData.vertices.array = new float[meshData.vertices.length];
		if (meshData.hasTexCoords) meshData.texCoords.array = new float[meshData.texCoords.length];
		if (meshData.hasColors)  meshData.colors.array = new float[meshData.colors.length];
		if (meshData.hasNormals) meshData.normals.array = new float[meshData.normals.length];
		// Indices are 16-bit chars, so each vertex number cast below keeps only its low 16 bits.
		meshData.indices.array = new char[meshData.indices.length];
		
		float cellWidth = width/(float)numberCellsAcross;
		float cellLength = length/(float)numberCellsDeep;
		final float hw = width * .5f;
		final float hl = length * .5f;
		int counter = 0;
		// Row-major walk: with 2 cells across, row 1, col 0 has counter 3, so its x sits at array
		// index 9.
		for (int row = 0; row<=numberCellsDeep; row++){
			for (int col = 0; col<=numberCellsAcross; col++){
				meshData.vertices.array[counter * 3] = col * cellWidth - hw;  
				// Shifted grids lie flat with rows along z; unshifted ones stand upright with rows
				// along y.
				if (shifted) meshData.vertices.array[ counter * 3 + 1 ] = 0; // y is up
				else meshData.vertices.array[counter * 3 + 1 ] = row * cellLength- hl;  
				if (shifted) meshData.vertices.array[counter * 3 + 2] = row * cellLength - hl;
				else meshData.vertices.array[counter * 3 + 2] = 0;
				if (meshData.hasTexCoords){
					meshData.texCoords.array[counter * 2] = (float) (col)/(float)(numberCellsAcross) * tcHoriz;	
					// Row 0 maps to v = 1 and the last row to 1 - tcVertical.
					meshData.texCoords.array[counter * 2 + 1] = 1 - (float) (row)/(float)(numberCellsDeep) * tcVertical; // flipped vertically
				}
				if (meshData.hasNormals){
					meshData.normals.array[counter * 3] = 0;
					if (shifted) meshData.normals.array[counter * 3 + 1] = 1;  else meshData.normals.array[counter * 3 + 1] = 0;
					if (shifted) meshData.normals.array[counter * 3 + 2] = 0;  else meshData.normals.array[counter * 3 + 2] = 1;
				}
				
				if (meshData.hasColors){
					meshData.colors.array[counter*4] = color.red;
					meshData.colors.array[counter*4 + 1] = color.green;
					meshData.colors.array[counter*4 + 2] = color.blue;
					meshData.colors.array[counter*4 + 3] = color.alpha;
				}
				
				counter++;
			}
		}
		
		// Build index buffer, two triangles per cell
	
		final int m = numberCellsAcross+1; // vertices per row
		
		int ind = 0;
		for( int k = 1; k <= numberCellsDeep; k++){
			   for( int i = 1; i <= numberCellsAcross; i++){
			      // With 2 cells across (m = 3), cell k=1, i=1 gives A=4, D=0, and B=1, C=3 when
			      // shifted or B=3, C=1 otherwise.
			      int idx_A = k * m + i; // this index
			      int idx_B = shifted ? (k-1) * m + i : k * m + i -1;
			      int idx_C = shifted ? k * m + i -1 : (k-1) * m + i;
			      int idx_D = (k-1) * m + i -1;
			      // Triangles D-A-B and D-C-A split each cell along its D–A diagonal; swapping B
			      // and C flips the winding between the two layouts.
			      meshData.indices.array[ind++] = (char)(idx_D);
			      meshData.indices.array[ind++] = (char)(idx_A);
			      meshData.indices.array[ind++] = (char)(idx_B);
			      meshData.indices.array[ind++] = (char)(idx_D);
			      meshData.indices.array[ind++] = (char)(idx_C);
			      meshData.indices.array[ind++] = (char)(idx_A);
			   }
			}
		meshData.resetBuffers(true);
		
	}
	
}
