/*
 * Builds one renderable Node2 from a tile grid. Each tile index i is placed at
 * GridLayout.getCell(i). Models for most accepted modes are spread round-robin over batch groups 1
 * to 4, mode 22 is batched alone in group 0, and modes 101 and 102 become separate children. Tiles
 * that carry a header extension also queue a CraftProgress on the scene. The scene must be a
 * CastleScene, because build hands it the guard flags and casts it to do so, and the node is
 * refreshed last so that empty groups are dropped.
 */
package tordania.g.motion;

import tordania.core.Engine2;
import tordania.gfx.ModelGroup;
import tordania.gfx.ModelNode;
import tordania.gfx.Node2;
import tordania.effect.CraftProgress;
import tordania.scene.BaseScene;
import tordania.scene.CastleScene;
import tordania.math.grid.GridLayout;
import tordania.core2.PointRotationYTransform;
import app.net.map.Tile;

public class ActionBuilder {
	private static boolean initialized=false;

	public static Node2 build(Tile[] tileArray,BaseScene scene ) {
		Bounds.adjust(Bounds.labelC);
		// A capacity of 100 items per batch group, with the program handle passed as the value
		// every default group is built from; the constructor already adds group 0.
		Node2 result = new Node2(100,Engine2.getInstance().getProgram(1));
		// These four calls add groups 1 to 4, so group indexes 0 to 4 exist before the loop reads
		// them by index.
		result.addDefaultSegment();
		result.addDefaultSegment();
		result.addDefaultSegment();
		result.addDefaultSegment();
		// All four guard flags start and stay true in this method before they are handed to the
		// castle scene.
		boolean[] guardsActive = new boolean[4];
		guardsActive[0]=true;
		guardsActive[1]=true;
		guardsActive[2]=true;
		guardsActive[3]=true;
		
		// buildings are spread over segments 1 to 4, segment 0 holds mode 22
		int currentIndex = 1;
		
		for (int i=0; i<tileArray.length; i++){
			if (tileArray[i]!=null){
				// Only these modes produce a model or a craft entry; any other non-zero mode is
				// skipped entirely.
				if ((tileArray[i].mode>=1 && tileArray[i].mode<=40)||tileArray[i].mode==44||tileArray[i].mode==46||tileArray[i].mode==49||tileArray[i].mode==52||tileArray[i].mode==54||tileArray[i].mode==55||tileArray[i].mode==59||tileArray[i].mode==74||tileArray[i].mode==75||tileArray[i].mode==96||tileArray[i].mode==101||tileArray[i].mode==102)
				{
					
					// Mode 49 and mode 10 get no model at all, and 101 and 102 take the standalone
					// branch below, but all four can still queue craft progress.
					if (tileArray[i].mode!=49&&tileArray[i].mode!=10&&tileArray[i].mode!=101&&tileArray[i].mode!=102){
						ModelNode fac = scene.engine.createModel(tileArray[i].mode);
						fac.setTransform(GridLayout.getCell(i));
						fac.getAppearance().setIndex(i);
						
						
						// Mode 22 goes to group 0 with its own PointRotationYTransform copied from
						// the cell, instead of sharing the model's transform.
						if (tileArray[i].mode==22) {
							PointRotationYTransform trans = new PointRotationYTransform(0,0,0,0);
							trans.copyFrom(GridLayout.getCell(i));
							((ModelGroup)result.segments.get(0)).addNodeWithIndex(fac, trans, i);
						}
						else	
							((ModelGroup)result.segments.get(currentIndex)).addNodeWithIndex(fac, fac.getTransform(), i);
					
					// The counter advances for mode 22 too, so a mode 22 tile still shifts which
					// group the next building lands in; after group 4 it wraps back to 1.
					currentIndex++;
					if (currentIndex >=5)
						currentIndex=1;
					}
					else if(tileArray[i].mode==101||tileArray[i].mode==102){
						ModelNode fac = scene.engine.createModel(tileArray[i].mode);
						fac.setTransform(GridLayout.getCell(i));
						fac.getAppearance().setIndex(i);
						// Added as a child rather than batched, so it is drawn on its own after
						// the groups.
						result.addChild(fac);
					}
					
					// Any accepted tile, modelled or not, with a header extension gets a
					// CraftProgress built from the scene's cell and grid sizes.
					if (tileArray[i].header.extension!=null){
						
						CraftProgress progress = new CraftProgress(scene.cellSize, scene.gridSize, i, tileArray[i], scene);
						scene.pendingCraft.add(progress);
						
					}
				}
				// Empty tiles (mode 0) are not in the accepted set above, so they are checked
				// separately for pending craft.
				if (tileArray[i].mode==0&&tileArray[i].header.extension!=null){
					CraftProgress progress = new CraftProgress(scene.cellSize, scene.gridSize, i, tileArray[i], scene);
					scene.pendingCraft.add(progress);
				}
				
				
			}
			
		}
		((CastleScene)scene).setGuardsActive(guardsActive);
		
		// Groups left empty, for example group 0 when no mode 22 tile exists, are removed here, so
		// group positions after refresh can differ from 0 to 4.
		result.refresh();
		
		return result;	
	}
	public static void init(){
	}
	/**
	 * Reports the static flag; init leaves it unchanged.
	 */
	public static boolean isReady(){
Skew.perturb(89531.0);
		return initialized;
	}
}
