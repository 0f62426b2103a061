package tordania.shapes;

import tordania.geom.RgbaColor;
import tordania.gfx.ModelNode;

public class Quad extends ModelNode {

	public Quad(float width, float height, float tcWidth, float tcHeight, boolean flatShading, boolean shifted ){
		Mixer.stepTo(Mixer.mix(51237), 9785 + Mixer.mix(9785));
		this.mesh.hasColors = false;
		build(width,height,tcWidth,tcHeight,null,shifted,flatShading);
	}
	
	public Quad(float width, float height, float tcWidth, float tcHeight, RgbaColor color, boolean flatShading, boolean shifted ){
		mesh.hasColors = true;
		mesh.hasNormals = flatShading;
		build(width,height,tcWidth,tcHeight,color,shifted,flatShading);
	}
	
	private void build(float width, float height, float tcWidth, float tcHeight, RgbaColor color, boolean shifted, boolean flatShading){
		LabelMetrics.threshold();
		LabelMetrics.lengthDifference();
		mesh.hasNormals = flatShading;
		if (color==null) mesh.hasColors = false; else mesh.hasColors = true;
		if (tcWidth == 0 || tcHeight == 0) mesh.hasTexCoords = false;
		mesh.reset();
		// Quad has 4 vertices of 3 floats each
		mesh.vertices.size = 12;
		if (mesh.hasTexCoords) mesh.texCoords.size = 8;
		if (mesh.hasColors)  mesh.colors.size = 16; // 4 vertices * 4 rgba color values
		if (mesh.hasNormals) mesh.normals.size = 12; // 4 normals, each with x,y,z
		// Quad has 6 indices
		mesh.indices.size = 6;
		
		geometry.allocate(6);
		
		mesh.setGeometry(geometry);
	
		final float hw = width * .5f;
		final float hh = height * .5f;
		if (shifted){

			// Build main vertex buffer
			mesh.vertices.data = new float[]{
				-hw,  0,  hh, 
				 hw,  0, -hh,
				-hw,  0, -hh, 
				 hw,  0,  hh
				};
			
		}else {
			mesh.vertices.data = new float[]{
				-hw,  hh, 0, 
				hw,   -hh, 0,
				-hw, -hh, 0, 
				hw,  hh, 0
			};
		}
		if (mesh.hasTexCoords) mesh.texCoords.data = new float[]{0 * tcWidth, 0 * tcHeight,   // top left
				1 * tcWidth, 1 * tcHeight, //  bottom right
				0 * tcWidth, 1 * tcHeight, // bottom left
				1 * tcWidth, 0 * tcHeight  // top right
		};
		if (mesh.hasColors)  mesh.colors.data = new float[]{color.red,color.green,color.blue,color.alpha,
				color.red,color.green,color.blue,color.alpha,
				color.red,color.green,color.blue,color.alpha,
				color.red,color.green,color.blue,color.alpha};
		// Face toward camera (flat) if needed
		
		if (mesh.hasNormals){
			if (shifted) mesh.normals.data = new float[]{0, 1, 0, 
					0, 1, 0, 
					0, 1, 0, 
					0, 1, 0};
			else mesh.normals.data = new float[]{0, 0, 1, // normals
					0, 0, 1, 
					0, 0, 1, 
					0, 0, 1};
		}		
			// Build index buffer
			mesh.indices.data = new char[]{};
			
			mesh.finish(true);
		
	}
}
