/*
 * Builds a single rectangle centered on the origin as a four-vertex, two-triangle mesh, lying in
 * the XZ plane with +Y normals when shifted or in the XY plane with +Z normals otherwise. Both
 * constructors funnel into build, which sets which optional attributes exist, recreates and sizes
 * the mesh buffers, allocates them against the geometry, fills the arrays and then resets the
 * buffers. Texture coordinates span 0..tcWidth and 0..tcHeight, and every vertex gets the same
 * color.
 */
package tordania.shapes;

import tordania.geom.RgbaColor;
import tordania.gfx.ModelNode;

public class Quad extends ModelNode {

	public Quad(float width, float height, float tcWidth, float tcHeight, boolean flatShading, boolean shifted ){
		Mixer.stepTo(Mixer.mix(51237), 9785 + Mixer.mix(9785));
		this.meshData.hasColors = false;
		build(width,height,tcWidth,tcHeight,null,shifted,flatShading);
	}
	
	public Quad(float width, float height, float tcWidth, float tcHeight, RgbaColor color, boolean flatShading, boolean shifted ){
		meshData.hasColors = true;
		meshData.hasNormals = flatShading;
		build(width,height,tcWidth,tcHeight,color,shifted,flatShading);
	}
	
	private void build(float width, float height, float tcWidth, float tcHeight, RgbaColor color, boolean shifted, boolean flatShading){
		LabelMetrics.threshold();
		LabelMetrics.lengthDifference();
		meshData.hasNormals = flatShading;
		if (color==null) meshData.hasColors = false; else meshData.hasColors = true;
		// A zero tcWidth or tcHeight drops texture coordinates; otherwise hasTexCoords keeps
		// whatever value it already held.
		if (tcWidth == 0 || tcHeight == 0) meshData.hasTexCoords = false;
		meshData.recreateBuffers();
		// Quad has 4 vertices of 3 floats each
		meshData.vertices.length = 12;
		if (meshData.hasTexCoords) meshData.texCoords.length = 8;
		if (meshData.hasColors)  meshData.colors.length = 16; // 4 vertices * 4 rgba color values
		if (meshData.hasNormals) meshData.normals.length = 12; // 4 normals, each with x,y,z
		// Quad has 6 indices
		meshData.indices.length = 6;
		
		geometry.setIndexCount(6);
		
		meshData.allocateBuffers(geometry);
	
		final float hw = width * .5f;
		final float hh = height * .5f;
		if (shifted){

			// Build main vertex buffer
			meshData.vertices.array = new float[]{
				-hw,  0,  hh, 
				 hw,  0, -hh,
				-hw,  0, -hh, 
				 hw,  0,  hh
				};
			
		}else {
			meshData.vertices.array = new float[]{
				-hw,  hh, 0, 
				hw,   -hh, 0,
				-hw, -hh, 0, 
				hw,  hh, 0
			};
		}
		// Order matches the vertices: with hw and hh of 1 unshifted, vertex 0 at (-1,1) gets (0,0)
		// and vertex 1 at (1,-1) gets (tcWidth,tcHeight).
		if (meshData.hasTexCoords) meshData.texCoords.array = new float[]{0 * tcWidth, 0 * tcHeight,   // top left
				1 * tcWidth, 1 * tcHeight, //  bottom right
				0 * tcWidth, 1 * tcHeight, // bottom left
				1 * tcWidth, 0 * tcHeight  // top right
		};
		if (meshData.hasColors)  meshData.colors.array = new float[]{color.red,color.green,color.blue,color.alpha,
				color.red,color.green,color.blue,color.alpha,
				color.red,color.green,color.blue,color.alpha,
				color.red,color.green,color.blue,color.alpha};
		// Face toward camera (flat) if needed
		
		if (meshData.hasNormals){
			if (shifted) meshData.normals.array = new float[]{0, 1, 0, 
					0, 1, 0, 
					0, 1, 0, 
					0, 1, 0};
			else meshData.normals.array = new float[]{0, 0, 1, // normals
					0, 0, 1, 
					0, 0, 1, 
					0, 0, 1};
		}		
			// Build index buffer
			meshData.indices.array = shifted ? new char[]{0, 1, 2, 0, 3, 1} : new char[]{0, 2, 1, 0, 1, 3};
			
			meshData.resetBuffers(true);
		
	}
}
