/*
 * A Scene made of batched ModelGroup segments plus individually drawn child scenes. Items are
 * added to the last group, and a new group is opened once it holds maxSegments items. refresh
 * drops empty groups and rebuilds the rest. setLighting draws the groups, plainly or with the
 * node's transform and controller, and then draws the children. setTransform passes only scale on
 * to the children, and addEffect only sets this node's controller, while propagateController hands
 * a controller to the children.
 */
package tordania.gfx;

import java.util.ArrayList;
import java.util.Iterator;

import tordania.camera.Camera;
import tordania.collision.Collider;
import tordania.g.motion.Action;
import tordania.g.math.Info;
import tordania.g.math.MeshBuffers;
import tordania.g.math.Scene;
import tordania.light.LightSource;
import tordania.geom.Axis;
import tordania.e.texture.TextureSource;
import tordania.core2.PointRotationYTransform;
import tordania.core2.Transform;

public class Node2 implements Scene {
	/**
	 * Holds ModelGroup objects only; every method casts its entries to ModelGroup.
	 */
	public ArrayList segments ;
	private ArrayList children ;	
	/**
	 * When set, new groups are built from this template instead of from startIndex.
	 */
	public TextureSource template;
	private int startIndex=-1;
	private Action controller ;
	private Transform transform;
	/**
	 * Item capacity of each group, not a limit on how many groups exist.
	 */
	private int maxSegments;
	/**
	 * One group is created at once, so segments is never empty right after construction.
	 */
	public Node2(int numSegments, int startIndex){
		segments = new ArrayList();
		children = new ArrayList();
		template = null;
		maxSegments = numSegments;
		this.startIndex= startIndex;
		segments.add(new ModelGroup(this.startIndex ));
		controller=null;
	}
	
	
	
	@Override
	public Collider getRoot() {
		return null;
	}
	/**
	 * Removes the index from every group and drops each child whose appearance index matches;
	 * children without an appearance are kept.
	 */
	public void detach(int index){
		for (int i=0; i<segments.size(); i++)
		((ModelGroup)segments.get(i)).removeItem(index);
		Iterator iter = children.iterator();
		while(iter.hasNext()){
			Scene scene = ((Scene)iter.next());
			if (scene.getAppearance()!=null && scene.getAppearance().getIndex()==index){
				iter.remove();
			}
		}
	}
	
	@Override
	public MeshBuffers getRenderState() {

		return null;


	}
	
	@Override
	public void setCamera(Collider camera) {
		
		
		
	}
	@Override
	public void setLighting(Camera camera, LightSource lightPos) {
		// segments are drawn with the node's transform and controller once either is set
		if (controller==null && transform==null)
		for (int i=0; i<segments.size(); i++)
			((ModelGroup)segments.get(i)).setLighting(camera, lightPos);
			else
				for (int i=0; i<segments.size(); i++)
				((ModelGroup)segments.get(i)).renderWith(camera, lightPos, transform,controller);
			

		// Children are drawn after all groups, each with its own lighting call.
		if (!children.isEmpty())
			for (int i=0; i<children.size(); i++)
				
				((Scene)children.get(i)).setLighting(camera, lightPos);
	}
	@Override
	public void addEffect(Action controller){
		this.controller=controller;
		
	}
	public void addChild(Scene child){
		children.add(child);
	}
	public void addSegment(Scene item, Transform t, int index){
		
		// a full last segment is followed by a fresh one
		if (((ModelGroup)segments.get(segments.size()-1)).items.size()==maxSegments)
		{
			// Only the last group is checked, e.g. with capacity 100 the 101st item opens a second
			// group.
			if (template==null)
				segments.add(new ModelGroup(startIndex));
			else
				segments.add(new ModelGroup(template));
		}
		((ModelGroup)segments.get(segments.size()-1)).addNodeWithIndex(item, t, index);
	}
	
	@Override
	public Info getAppearance() {
		
		return null;
		
	}
	public void addSegmentAt(ModelNode node, int index){
		// Uses the node's own transform field as the item transform.
		addSegment(node,node.transform,index);
	}
	
	@Override
	public void setTransform(Transform t) {
	
		// Kept for drawing the groups; a non-null value switches setLighting to renderWith.
		transform=t;
		
		if (!children.isEmpty()){
			
			for (int i=0; i<children.size(); i++)
			{
				// Each child gets a new transform object, so children never share one with each
				// other or with this node.
				Transform newT = new PointRotationYTransform(0,0,0,0);
				if (((Scene)children.get(i)).getTransform()!=null)
					newT.setValues(((Scene)children.get(i)).getTransform().getPose());
				// Only the parent's scale is passed on; the parent's position and rotation are not
				// applied to children.
				newT.setScale(t.getScale(Axis.X),t.getScale(Axis.Y),t.getScale(Axis.Z));
				((Scene)children.get(i)).setTransform(newT);
				
			}
			
		}
	}
	
	@Override
	public void clear(){
		// Empties the groups only; children stay attached.
		for (int i=0; i<segments.size(); i++){
			((ModelGroup)segments.get(i)).clear();
		
		}
	}
/**
 * Leaves this node's own controller unchanged.
 */
public void propagateController(Action controller){
		
		if (!children.isEmpty())
			for (int i=0; i<children.size(); i++)
				
				((Scene)children.get(i)).addEffect(controller);
	}
@Override
public Transform getTransform() {

	return transform;
}
public void refresh(){
	
	// empty segments are dropped, the rest are rebuilt and flushed
	Iterator i = segments.iterator();
	while(i.hasNext()){
		ModelGroup group = (ModelGroup)i.next();
		// Removing an empty group shifts the position of every later group down by one.
		if (group.items.size()==0)
			i.remove();
		else {
			group.rebuild();
			// Arrays are released right after the rebuild.
			group.getRenderState().releaseArrays();
		}
			
	}
	
}



/**
 * Appends a group even when the last one still has room, which is how build reserves its fixed
 * groups.
 */
public void addDefaultSegment() {
	if (template==null)
		segments.add(new ModelGroup(startIndex));
	else
		segments.add(new ModelGroup(template));
	
}



}
