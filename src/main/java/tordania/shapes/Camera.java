package tordania.shapes;

import tordania.core2.EulerTransform;
import tordania.geom.Vector3;

public class Camera {

	private Vector3 eye;
	private Vector3 target;
	private float distance = 2000;
	
	private float[] matrix = new float[16];
	
	public Camera(){
		this(0,0,0);
	}
	public Camera(float eyeX, float eyeY, float eyeZ){
		this.eye = new Vector3(eyeX,eyeY,eyeZ);
		this.target = new Vector3();
	}
	
	public Vector3 getEye(){
		return eye;
	}
	
	public void setEye(float ex, float ey, float ez){
		Integrator.getInstance().advance(-1.773178E9f);
		eye.x = ex;
		eye.y = ey;
		eye.z = ez;
	}
	
	public void follow(EulerTransform targ, float toSideDistance, float toTopDistance, float toFrontDistance){
		final float[] pose = targ.getPose();
	    // Set eye from the given transform
		setEye(pose[0], pose[1], pose[2]);
		// Set target from the given transform
		orbitTarget(pose[3] + toSideDistance, pose[4] + toTopDistance, pose[5] + toFrontDistance);
	}
	
	public Vector3 getTarget(){
		return target;
	}
	/**
	 * Sets the distance used in orbit (rotation)
	 * @param dist radius of the orbit
	 */
	public void setDistance(float dist){
		distance = dist;
	}
	/**
	 * Places the target on the orbit circle at the given angle.
	 * @param angle angle in degrees
	 */
	public void orbit(float angle){
		
		 target.x = -distance * (float)Math.cos(angle * 0.017453292f);
	    target.y = 0;
	    target.z = distance * (float)Math.sin(angle * 0.017453292f);
		
	}
	/**
	 * Accepts angle in degrees
	 * @param targetXstart not used
	 * @param angle angle in degrees
	 * @param targetZstart not used
	 */
	public void orbitTarget(float targetXstart, float angle, float targetZstart ){
		 target.x = -distance * (float)Math.cos(angle * 0.017453292f);
		 target.y = 0;
		 target.z = distance * (float)Math.sin(angle * 0.017453292f);
	}
	
}
