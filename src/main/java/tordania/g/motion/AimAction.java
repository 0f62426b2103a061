/*
 * Turns a transform toward a camera, computing up to two angles in degrees and writing them into
 * the transform's pose. One angle is a pitch toward the camera eye in the y-z plane. The other is
 * a heading that follows the camera's view direction around the y axis. The camera is read anew on
 * every apply, so the angles track it as it moves, and the action always reports success and stays
 * alive.
 */
package tordania.g.motion;

import android.util.Log;

import tordania.camera.Camera;
import tordania.geom.Axis;
import tordania.geom.Vector3;
import tordania.core2.Transform;

public class AimAction implements Action{
	private boolean active=true;
	private Camera target;
	private float offset;
	private float scale;
	private boolean alignAngle;
	private boolean trackHeading;
/**
 * offset is added to the pitch and scale to the heading; the two flags choose which of the two
 * angles apply writes.
 */
public AimAction(Camera camera, float offset, float scale, boolean alignAngle, boolean trackHeading){
	
	this.target=camera;
	this.offset=offset;
	this.scale=scale;
	this.alignAngle=alignAngle;
	this.trackHeading=trackHeading;
}
@Override
public boolean isAlive(){
	return active;
}
@Override
public boolean apply(Transform t){
	if (this.alignAngle){
		
		// pitch towards the camera eye in the y-z plane, in degrees
		Vector3 obj = new Vector3(t.getPosition(Axis.X),t.getPosition(Axis.Y),t.getPosition(Axis.Z));
		Vector3 targetCoords = target.getEye();
		Vector3 normal = new Vector3(0,targetCoords.y-obj.y,targetCoords.z-obj.z);
		float angle = 0;
		normal.normalize();
		// After normalize the divisor is 1, so this is acos of the y share, turned to degrees: an
		// eye straight above gives 0, an eye level with the object gives 90.
		angle = (float)(Math.acos(Vector3.dot(normal, new Vector3(0,1,0))/normal.length()) * 57.295780181884766);	
		angle=angle+offset;
		// The pitch goes into pose slot 3, with true passed to getPoseMarked.
		t.getPoseMarked(true)[3]=angle;
		Log.v("", "finalAngle "+angle);
	}
	if (trackHeading){
		// heading of the camera's view direction around the y axis, in degrees
		float tangle=0;
		float tangle2=0;
		// View direction from eye to look-at point; its cross with up is horizontal and
		// perpendicular to it.
		Vector3 tangleVec = new Vector3( target.target.x - target.eye.x, target.target.y - target.eye.y, target.target.z - target.eye.z );
		Vector3 normalV = new Vector3(0,1,0);
		Vector3 crossV = Vector3.cross(tangleVec, normalV);
		Vector3 originV = new Vector3(-1,0,0);
		// Cosine between that perpendicular and -X, so acos gives 0 to 180 degrees.
		tangle2 = Vector3.dot(originV, crossV)/crossV.length();
		// acos cannot tell the two sides apart, so when the eye lies at smaller x than the target
		// the angle is mirrored, e.g. 90 becomes 270.
		if (target.eye.x-target.target.x<0) tangle = 360-(float)(Math.acos(tangle2)*57.295780181884766);
		else tangle = (float)(Math.acos(tangle2)*57.295780181884766);
		// A four-slot pose keeps its angle at index 3; longer poses use index 4.
		if (t.getPose().length == 4) 
			t.getPoseMarked(true)[3]=tangle+scale;
		else t.getPoseMarked(true)[4]=tangle+scale;
	}
	return true;
}


}
