/*
 * Stand-in for toxiclibs' ToxiclibsSupport, which no registry serves: draws Vec3Ds through the
 * sketch it was given.
 */
package toxi.processing;

import processing.core.PApplet;

import toxi.geom.Vec3D;

public class ToxiclibsSupport
{
  private final PApplet sketch;

  public ToxiclibsSupport(PApplet sketch) {
    this.sketch = sketch;
  }

  public void vertex(Vec3D v) {
    sketch.vertex(v.x, v.y, v.z);
  }

  public void line(Vec3D a, Vec3D b) {
    sketch.line(a.x, a.y, a.z, b.x, b.y, b.z);
  }

  public void point(Vec3D v) {
    sketch.point(v.x, v.y, v.z);
  }
}
