/*
 * Plays a short stroke effect on a textured quad by pointing its texture coordinates at successive
 * cells of a 3x3 atlas. Eight coordinate buffers are built once in the constructor, one for each
 * of the first eight cells, read left to right and top row first. frame starts at 7, showing the
 * last cell, so nothing moves until restart sets it to -1. After that, each advance call steps one
 * frame once delay has passed, until frame 7 again.
 */
package tordania.effect;

import tordania.core.Clock;
import tordania.core.BitmapTexture;
import tordania.gfx.ModelNode;
import tordania.shapes.Quad;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class StrokeAnimation extends ModelNode{
	private FloatBuffer[] uv = null;
	/**
	 * 7 means idle; advance moves only while frame is below 7.
	 */
	private int frame = 7;
	
	private long delay = 25;
	private long last;
	
	public StrokeAnimation(float width, float height, boolean use3d) {
		super(new Quad(width,height, 1,1, null, use3d, true));
		
		ByteBuffer b;
		if(uv==null) {
			// Texture coordinates of the cells of a 3x3 atlas, 8 floats each
			uv = new FloatBuffer[8];
	        
	        // Width of one atlas cell; a cell's column is index % 3 and its row is index / 3.
	        final float uDelta1 = 0.33333334f;
	        final float uDelta2 = 2 * uDelta1;
	        
			// 32 bytes hold 8 floats: one (u, v) pair for each of the quad's four vertices, in
			// native order.
			b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
		    uv[0] = b.asFloatBuffer();
	        // The four pairs follow the same vertex order for every cell; this one spans u and v
	        // from 0 to 1/3.
	        uv[0].put(new float[]{ 
	        		0.0f, 0.0f, 
	        		uDelta1, uDelta1, 
	        		0.0f, uDelta1, 
	        		uDelta1, 0.0f });
	    	b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
			uv[1] = b.asFloatBuffer();
	        uv[1].put(new float[]{ 
	        		uDelta1, 0.0f, 
	        		uDelta2, uDelta1, 
	        		uDelta1, uDelta1, 
	        		uDelta2, 0.0f });
	        
	    	b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
			uv[2] = b.asFloatBuffer();
	        uv[2].put(new float[]{ 
	        		uDelta2, 0.0f, 
	        		1.0f, uDelta1, 
	        		uDelta2, uDelta1, 
	        		1.0f, 0.0f });
	        
	    	b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
			uv[3] = b.asFloatBuffer();
	        // Cells 3 to 5 form the middle row, v from 1/3 to 2/3.
	        uv[3].put(new float[]{ 
	        		0.0f, uDelta1, 
	        		uDelta1, uDelta2, 
	        		0.0f, uDelta2, 
	        		uDelta1, uDelta1 });	        
	        
	    	b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
			uv[4] = b.asFloatBuffer();
	        uv[4].put(new float[]{ 
	        		uDelta1, uDelta1,
	        		uDelta2, uDelta2, 
	        		uDelta1, uDelta2, 
	        		uDelta2, uDelta1 });	           
	        
	    	b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
			uv[5] = b.asFloatBuffer();
	        uv[5].put(new float[]{ 
	        		uDelta2, uDelta1, 
	        		1.0f, uDelta2, 
	        		uDelta2, uDelta2, 
	        		1.0f, uDelta1 });	     
	        
	    	b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
			uv[6] = b.asFloatBuffer();
	        // Cells 6 and 7 use the bottom row, v from 2/3 to 1; the ninth cell is never used.
	        uv[6].put(new float[]{ 
	        		0.0f, uDelta2, 
	        		uDelta1, 1.0f, 
	        		0.0f, 1.0f, 
	        		uDelta1, uDelta2 });	        
	
	    	b = ByteBuffer.allocateDirect(32);
		    b.order(ByteOrder.nativeOrder());
			uv[7] = b.asFloatBuffer();
	        uv[7].put(new float[]{ 
	        		uDelta1, uDelta2, 
	        		uDelta2, 1.0f, 
	        		uDelta1, 1.0f, 
	        		uDelta2, uDelta2 });	        
		}
	    // Texture coordinates stand in for vertex colours in this mesh.
	    this.meshData.hasTexCoords = true;
	    this.meshData.hasColors = false;
	    geometry.setTexture(new BitmapTexture("stroke",true));
	    meshData.texCoords.setOffset(0);
	    // put left the position at 8, so it is rewound before the mesh reads the buffer.
	    uv[7].position(0);
	    this.meshData.texCoords.setBuffer(uv[7]);
	    last = Clock.now();
	}

	public boolean advance(boolean blink2) {
		// At most one frame per call, even if several delays have passed.
		if(frame < 7 && Clock.now()-this.last > delay) {
			this.frame++;
			// The step onto frame 7 forces the returned flag to false; other steps return blink2
			// unchanged.
			if(frame>6)
				blink2 = false;
			
		
			this.uv[frame].position(0);
			this.meshData.texCoords.setBuffer(this.uv[frame], 0, 8, false);
			
			 last = Clock.now();
		}
		return blink2;
	}
	
	public void restart(){
		// -1 makes the next advance show cell 0 and play all eight frames.
		frame = -1;
	}
}
