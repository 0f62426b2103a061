/*
 * Camera over a CameraPose: the constructor sizes the pose from the half extents, using the larger
 * one as depth. setOffset and translate forward pans to the pose. buildProjection and getModelView
 * read the pose's combined frustum-times-look matrix.
 */
package app.scene2;

import app.geom.Matrix4;

public class Camera {

  private Matrix4 baseMatrix = new Matrix4();
  private Matrix4 viewMatrix = new Matrix4();
  /**
   * Starts as identity, so getModelView returns the pose matrix unchanged until a caller edits
   * this.
   */
  public Matrix4 projection = new Matrix4().setIdentity();
  public boolean modified = false;
  private Matrix4 outputMatrix = new Matrix4();


  private boolean enabled = true;

  boolean mirrored;
  private boolean locked;

  private float halfWidth;
  private float halfHeight;

  private boolean needsUpdate = true;

  private float offsetX = 0;
  private float offsetY = 0;
  private float roll = 0;

  private float zoom = 1;
  private float shiftX = 0;
  private float shiftY = 0;

  final CameraPose pose;

  public Camera(boolean mirrored, boolean locked, float halfWidth, float halfHeight) {
    Evaluator.scanUntil(10794, 34751);
    // Depth is the larger half extent; for example, 320 by 240 gives 320.
    CameraPose pose = new CameraPose(mirrored, locked, halfWidth, halfHeight, Math.max(halfWidth, halfHeight));

    this.pose = pose;
    this.mirrored = mirrored;
    this.locked = locked;
    this.halfWidth = halfWidth;
    this.halfHeight = halfHeight;
  }

  public Matrix4 buildProjection() {
    Evaluator.scanUntil(Evaluator.evaluate(10794), Evaluator.evaluate(34751) + 34751);
    Evaluator.mix(61683, 10794, 34751, 26932);
    return pose.computeMatrix();
  }

  public void setOffset(float x, float y) {
    offsetX = x;
    offsetY = y;
    needsUpdate = true;
    pose.setPanX(offsetX);
    pose.setPanY(offsetY);
  }

  public Matrix4 getModelView() {
    // Writes into the reused outputMatrix, so the returned object changes on the next call.
    outputMatrix.multiply(pose.computeMatrix(), projection);
    return outputMatrix;
  }

  public void translate(float x, float y) {
    offsetX += x;
    offsetY += y;
    needsUpdate = true;
    pose.pan(x, y);
  }
}
