/*
 * Stand-in for the PeasyCam library, which no registry serves: a plain orbit camera. It looks at
 * the lookAt point from a fixed distance, starting on the +z side, and a mouse drag turns the view
 * about that point while the camera is active.
 */
package peasy;

import java.awt.event.MouseEvent;

import processing.core.PApplet;
import processing.core.PConstants;

public class PeasyCam
{
  // radians the view turns for each pixel dragged
  private static final float DRAG_SPEED = 0.01f;

  private final PApplet parent;
  private final float distance;
  private float lookAtX, lookAtY, lookAtZ;
  private float rotationX, rotationY;
  private boolean active = true;
  private int lastX, lastY;

  public PeasyCam(PApplet parent, double distance) {
    this.parent = parent;
    this.distance = (float)distance;
    parent.registerPre(this);
    parent.registerMouseEvent(this);
  }

  /** Moves the view to the point at once; the stand-in does not animate. */
  public void lookAt(double x, double y, double z, long animationTimeMillis) {
    lookAtX = (float)x;
    lookAtY = (float)y;
    lookAtZ = (float)z;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  /** Registered with the sketch: applies the camera at the start of every frame. */
  public void pre() {
    parent.camera(0, 0, distance, 0, 0, 0, 0, 1, 0);
    parent.rotateX(rotationX);
    parent.rotateY(rotationY);
    parent.translate(-lookAtX, -lookAtY, -lookAtZ);
  }

  /** Draws in window pixels, with no depth test, until endHUD. */
  public void beginHUD() {
    parent.camera();
    parent.hint(PConstants.DISABLE_DEPTH_TEST);
  }

  public void endHUD() {
    // Core's 3D renderer clears its depth buffer on DISABLE_DEPTH_TEST, so the HUD leaves no depth
    // behind, as OpenGL with the test off writes none.
    parent.hint(PConstants.DISABLE_DEPTH_TEST);
    parent.hint(PConstants.ENABLE_DEPTH_TEST);
    pre();
  }

  /** Registered with the sketch: a drag turns the view. */
  public void mouseEvent(MouseEvent event) {
    if (event.getID() == MouseEvent.MOUSE_DRAGGED && active) {
      rotationY += (event.getX() - lastX) * DRAG_SPEED;
      rotationX -= (event.getY() - lastY) * DRAG_SPEED;
    }
    lastX = event.getX();
    lastY = event.getY();
  }
}
