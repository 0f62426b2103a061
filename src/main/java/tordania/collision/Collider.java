package tordania.collision;

import tordania.camera.Frustum;
import tordania.shapes.Camera;

/**
 * The base collider is never hit by a ray (-1) and is always visible. Subclasses override both.
 */
public class Collider {

	/**
	 * returns distance to ray start from given picking ray, if hit, or -1
	 * otherwise
	 **/
	public float intersectRay(Camera ray) {
		return -1f;
	}

	/** given a Frustum, returns if this object is inside the frustum or not **/
	public boolean isVisibleIn(Frustum frustum) {
		return true;
	}

	public String toString() {

    	String st = "this is parent empty class";

    	return st;
	    	
	}
	
}
