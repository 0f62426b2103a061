/*
 * Turns an array of map tiles into scene nodes, where each tile's mode byte decides whether a
 * model is made and which one, and its array index gives its grid position. createBuildings fills
 * slot storage with sphere colliders, createGridBuildings and createCellBuildings lay models out
 * on square grids, and createSimpleBuildings builds one container unless ActionBuilder is ready.
 * Tiles whose header carries an extension also yield CraftProgress entries, collected in the
 * scene's pendingCraft list or a caller's list. createGridBuildings nests the polarity overlay
 * that createPolarityBuildings builds from the same tiles.
 */
package tordania.math.grid;

import app.net.map.Tile;
import tordania.collision.SphereCollider;
import tordania.core.Engine2;
import tordania.core2.PointRotationYTransform;
import tordania.effect.CraftProgress;
import tordania.geom.Axis;
import tordania.geom.Vector3;
import tordania.g.math.GLState;
import tordania.gfx.ModelNode;
import tordania.g.motion.ActionBuilder;
import tordania.gfx.ModelGroup;
import tordania.gfx.Node2;
import tordania.gfx.NodeSlots;
import tordania.picking.PositionUpdater;
import tordania.scene.BaseScene;
import tordania.scene.CastleScene;
import tordania.shader.manager.ShaderType;

import java.util.ArrayList;

public class BuildingFactory {
	
	
	public static NodeSlots createBuildings(Tile[] tiles , BaseScene x) {
		
		// Results are discarded; each of the two computeOffset calls advances
		// NoiseMath.callCounter, which later computeOffset results subtract.
		NoiseMath.findStep(NoiseMath.computeOffset(18954), NoiseMath.computeOffset(90234) + 90234);
		
		
		NodeSlots nodeSlots = (new NodeSlots(tiles.length));
		
		// Keeps the height of the most recent model, so a tile with mode 10 or 49, which gets no
		// model, places its progress marker at the previous model's height, or 3 if none came
		// before.
		float hh = 3;
		
		for(int i=0;i<tiles.length;i++)
		{
			if(tiles[i] != null)
			{
				if((1 <= tiles[i].mode  && tiles[i].mode <= 40) ||(44 == tiles[i].mode) || (46 == tiles[i].mode) ||(49 == tiles[i].mode) ||
				   (52 == tiles[i].mode) || (54 == tiles[i].mode) || (55 == tiles[i].mode) || (59 == tiles[i].mode) || (74 == tiles[i].mode) ||
				   (75 == tiles[i].mode) || (96 == tiles[i].mode) || (101 == tiles[i].mode) || (102 == tiles[i].mode))
				{
						// Modes 49 and 10 pass the outer test but create no model; 101 and 102
						// take their own branch, which does the same slot and collider setup.
						if((49 != tiles[i].mode && 10 != tiles[i].mode) && (101 != tiles[i].mode ) && (102 != tiles[i].mode ) )
						{
							ModelNode b = x.engine.createModel(tiles[i].mode);
							
							// Slot index equals tile index, and the collider is a radius-1 sphere
							// centred on the cell's pose.
							nodeSlots.setSlot(i, b , GridLayout.getCell(i) , new SphereCollider(GridLayout.getCell(i).getPose() , 1));
							byte mm = tiles[i].mode;
							hh = b.getAppearance().getHeight();
							
						}else if(101 == tiles[i].mode || 102 == tiles[i].mode) 
						{
							ModelNode b = x.engine.createModel(tiles[i].mode);
							nodeSlots.setSlot(i, b , GridLayout.getCell(i) , new SphereCollider(GridLayout.getCell(i).getPose() , 1));
							hh = b.getAppearance().getHeight();
							
						}
					// A marker is made only while the extension is unfinished, and sits at model
					// height plus the cell's Y position.
					if(tiles[i].header.extension != null && tiles[i].header.extension.elapsed < tiles[i].header.extension.duration )
					{
						CraftProgress workProgress = new CraftProgress(x.cellSize,x.gridSize,i,tiles[i],x,hh+GridLayout.getCell(i).getPosition(Axis.Y));
						x.pendingCraft.add(workProgress);
					}
				}
				if( tiles[i].mode == 0 )
				{
					if(tiles[i].header.extension != null && tiles[i].header.extension.elapsed < tiles[i].header.extension.duration )
					{
						CraftProgress workProgress = new CraftProgress(x.cellSize,x.gridSize,i,tiles[i],x);
						x.pendingCraft.add(workProgress);
					}
				}
			}
		}
	  return nodeSlots;	
	}

	public static Node2 createGridBuildings(int gridSize,float spacing , Tile[] tiles,GLState vbos , BaseScene scene) {
		
		
		Node2 container = new Node2(150, vbos.getProgram(3) );
		((ModelGroup)container.segments.get(0)).getRenderState().blendEnabled = true;
		// j walks rows and i columns, both centred on zero, while jj counts tiles row by row: with
		// gridSize 5 both run -2 to 2 and jj 0 to 24, but an even size such as 4 gives -1 to 1,
		// reading only 9 tiles.
		for(int j = -(gridSize-1)/2,jj=0;j<=(gridSize-1)/2;j++)
		{
			for(int i = -(gridSize-1)/2;i<=(gridSize-1)/2;i++)
		    {		
				if(tiles[jj] != null)
				{
					// These ranges join the segment at the tile index; modes 103 to 107 instead
					// become separate children placed 0.18 up.
					if((56 <= tiles[jj].mode  && tiles[jj].mode <= 59 ) || (91 <= tiles[jj].mode  && tiles[jj].mode <= 95 ) || (97 <= tiles[jj].mode  && tiles[jj].mode <= 100 ) || ( 108 <= tiles[jj].mode  && tiles[jj].mode <= 116 ))
					{
						ModelNode b = vbos.createModel(tiles[jj].mode);
						b.setTransform(new PointRotationYTransform(i*spacing,0,j*spacing,180));
						b.getAppearance().setIndex(jj);
						  
						container.addSegmentAt(b,jj);
						
					}else if ((103 <= tiles[jj].mode && tiles[jj].mode <= 107 )) 
					{
						ModelNode b = vbos.createModel(tiles[jj].mode);
						b.setTransform(new PointRotationYTransform(i*spacing , 0.18f ,j*spacing,180));
						b.getAppearance().setIndex(jj);
						container.addChild(b);
					}
				}
				jj++;
			}
		}
		
		
		container.setTransform(new PointRotationYTransform(0,0.18f,0,0));
		container.refresh();
		
		// After refresh each segment is named by position and set to the etcalpha shader; segments
		// with no elements are disabled.
		for(int i=0;i<container.segments.size();i++)
        {
			((ModelGroup)container.segments.get(i)).getAppearance().setName("WorldMapBuildings" + i);
			((ModelGroup)container.segments.get(i)).getAppearance().shaderId = Engine2.shaders().findShaderId("etcalpha");
			
			if(((ModelGroup)container.segments.get(i)).getAppearance().elementCount() == 0 ){
				(((ModelGroup)container.segments.get(i)).getAppearance()).setEnabled(false);
			}
		}

        // Modes 109, 110, 112, 113, 115 and 116 lie inside the 108 to 116 range above, so those
        // tiles get both a regular model and a polarity marker.
        container.addChild(BuildingFactory.createPolarityBuildings(gridSize,spacing,tiles,vbos,scene));
		
        return container;
	}
	
	public static Node2 createCellBuildings(int gridSize,float spacing ,Tile[] tiles,ArrayList p, GLState v ,BaseScene  x) {

		
		Node2 modelContainer = new Node2(25,x.engine.getProgram(2));
		Vector3 wc = new Vector3();
		PointRotationYTransform st = new PointRotationYTransform(0,0,0,0);
		
		
		int counter = 0;
		
		for(int gz = 0 ; gz < 3 ; gz ++)
		{
		 for(int gx = 0 ; gx < 3 ; gx++)
		 {
			for(int z=0;z<5;z++) 
			{
				for(int x1=0;x1<5;x1++)
				{
					// A new default segment starts after every 25 counted cells; null tiles are
					// counted too.
					if(counter == 25)
					{
						modelContainer.addDefaultSegment();
						counter = 0;
					}
					// Reads a 15-wide grid as nine 5 by 5 blocks, gz and gx choosing the block and
					// z and x1 the cell: gz 1, gx 2, z 3, x1 4 gives 75 + 10 + 45 + 4 = 134, so
					// tiles needs 225 entries.
					int i = (gz * 25 * 3) + (gx * 5) + (z * 15) + x1;
					
					if(tiles[i] != null)
					{
						if((1 <= tiles[i].mode  && tiles[i].mode <= 40) ||(44 == tiles[i].mode) || (46 == tiles[i].mode) ||
						   (49 == tiles[i].mode) || (52 == tiles[i].mode) || (54 == tiles[i].mode) ||
						   (55 == tiles[i].mode) || (59 == tiles[i].mode) ||(74 == tiles[i].mode) ||
						   (75 == tiles[i].mode) || (96 == tiles[i].mode))
						{
							
							if(49 != tiles[i].mode && 10 != tiles[i].mode)
							{	
								ModelNode b = x.engine.createModel(tiles[i].mode);
								
								wc = PositionUpdater.squareCoords(i, gridSize, spacing);
								// Height is fixed at 0.11 whatever squareCoords returned; mode 37
								// instead sits at 0.095 with a random yaw from 0 up to 180.
								wc.y = 0.11f;
								
								if(37 == tiles[i].mode){
									st = new PointRotationYTransform(wc.x, 0.095f, wc.z,(float)(Math.random()* 180.0f ));
								}else{
									st = new PointRotationYTransform(wc.x, wc.y, wc.z,0);
								}
								
								b.setTransform(st);
								
								b.getAppearance().setIndex(i);
								modelContainer.addSegmentAt(b , i);
							}
							
							// Unlike createBuildings, any extension adds progress, finished or
							// not, modes 10 and 49 included, and entries go to the caller's list
							// p.
							if(tiles[i].header.extension != null)
							{
								CraftProgress workProgress = new CraftProgress(gridSize,spacing,i,tiles[i],x);
								p.add(workProgress);
							}
						}
						else
						{
							// tiles of other modes leave the segment counter unchanged
							continue;
						}
					}
					counter+=1;
				}
			}
		 }
		}
		
		
		
		modelContainer.refresh();
		for(int i=0;i<modelContainer.segments.size();i++)
		{
			((ModelGroup)modelContainer.segments.get(i)).getAppearance().setName("buildings "+i);
		}
		
		return modelContainer;
	}
	
	private static Node2 createPolarityBuildings(int gridSize,float spacing , Tile[] tiles , GLState vbos,BaseScene scene ) {
		
	 int startStamina = 18954;
	 int endStamina = 15445352;
	 int bigStep = 53123;
	 // Of these calls only computeOffset has a side effect, advancing NoiseMath.callCounter; blend
	 // takes its last branch and calls nothing.
	 double sq = NoiseMath.blend(startStamina, endStamina, bigStep);
	 double decay = NoiseMath.computeOffset(startStamina);
	 double step = NoiseMath.findStep(bigStep, (bigStep + 18157));
	 
	 Node2 container = new Node2(150, vbos.getProgram(4));
	 ((ModelGroup)container.segments.get(0)).getRenderState().blendEnabled = true;
	 for(int j = -(gridSize-1)/2,jj=0;j<=(gridSize-1)/2;j++)
	 {
		for(int i = -(gridSize-1)/2;i<=(gridSize-1)/2;i++)
	    {		
			if(tiles[jj] != null)
			{
				// Modes 109, 112 and 115 get the blue marker and 110, 113 and 116 the red one,
				// placed and indexed like the grid models.
				if((109 == tiles[jj].mode  || 112 == tiles[jj].mode || 115 == tiles[jj].mode  ))
				{
					ModelNode b = (ModelNode) vbos.createNamedModel("polarityblue");
					b.setTransform(new PointRotationYTransform(i*spacing,0,j*spacing,180));
					b.getAppearance().setIndex(jj);
					  
					container.addSegmentAt(b,jj);
					
				}else if (110 == tiles[jj].mode || 113 == tiles[jj].mode || 116 == tiles[jj].mode) 
				{
					ModelNode b = (ModelNode) vbos.createNamedModel("polarityred");
					b.setTransform(new PointRotationYTransform(i*spacing,0,j*spacing,180));
					b.getAppearance().setIndex(jj);
					container.addSegmentAt(b,jj);
					
				}
			}
			jj++;
		}
	 }
	 container.setTransform(new PointRotationYTransform(0,0.18f,0,0));
	 container.refresh();
	
	 for(int i=0;i<container.segments.size();i++)
	 {
		 ((ModelGroup)container.segments.get(i)).getAppearance().setName("WorldMapBuildingsPolarity" + i);
		 ((ModelGroup)container.segments.get(i)).getAppearance().shaderId = ShaderType.PerVertexTexturedShader.getId();
	 }
	
	 return container;
	}

	public static Node2 createSimpleBuildings(Tile[] m , BaseScene s) {
		
		// When ActionBuilder is ready the result comes from it alone, so no models, progress
		// entries or guard flags are set here.
		if(ActionBuilder.isReady()){
			return ActionBuilder.build(m, s);
		}
		
		Node2 modelContainer = new Node2(100,Engine2.getInstance().getProgram(1));
		
		// All four guard flags are set true and handed to the scene at the end, which needs s to
		// be a CastleScene or the cast throws.
		boolean activeMap[] = new boolean[4];
		activeMap[0] = (true);
		activeMap[1] = (true);
		activeMap[2] = (true);
		activeMap[3] = (true);
		
		
		for(int i=0;i<m.length;i++)
		{
			if(m[i] != null)
			{
				if((1 <= m[i].mode  && m[i].mode <= 40) ||(44 == m[i].mode) || (46 == m[i].mode) ||(49 == m[i].mode) ||
				   (52 == m[i].mode) || (54 == m[i].mode) || (55 == m[i].mode) || (59 == m[i].mode) || (74 == m[i].mode) ||
				   (75 == m[i].mode) || (96 == m[i].mode) || (101 == m[i].mode) || (102 == m[i].mode))
				{
						if((49 != m[i].mode && 10 != m[i].mode) && (101 != m[i].mode ) && (102 != m[i].mode ) )
						{
							ModelNode b = s.engine.createModel(m[i].mode);
							// Models take their cell transform straight from GridLayout; modes 101
							// and 102 become children rather than indexed segments.
							b.setTransform(GridLayout.getCell(i));
							
							b.getAppearance().setIndex(i);
							
							modelContainer.addSegmentAt(b , i);
							
						}else if(101 == m[i].mode || 102 == m[i].mode) 
						{
							ModelNode b = s.engine.createModel(m[i].mode);
							b.setTransform(GridLayout.getCell(i));
							b.getAppearance().setIndex(i);
							
							modelContainer.addChild(b);
							
						}
					
					if(m[i].header.extension != null)
					{
						CraftProgress workProgress = new CraftProgress(s.cellSize,s.gridSize,i,m[i],s);
						s.pendingCraft.add(workProgress);
					}
				}
				
				if( m[i].mode == 0 )
				{
					if(m[i].header.extension != null)
					{
						CraftProgress workProgress = new CraftProgress(s.cellSize,s.gridSize,i,m[i],s);
						s.pendingCraft.add(workProgress);
					}
				}
			}
		}
		
		
		((CastleScene)s).setGuardsActive(activeMap);
	  
	  
	  modelContainer.refresh();
	  return modelContainer;
	}
}
