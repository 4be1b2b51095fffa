/*
 * Stand-in for toxiclibs' Vec3D, which no registry serves: a 3D vector with the operations this
 * sketch uses. The methods that return a Vec3D and are not named for a change in place return a
 * new vector.
 */
package toxi.geom;

public class Vec3D
{
  public float x, y, z;

  public Vec3D() {
  }

  public Vec3D(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vec3D set(Vec3D v) {
    x = v.x;
    y = v.y;
    z = v.z;
    return this;
  }

  public Vec3D add(Vec3D v) {
    return new Vec3D(x + v.x, y + v.y, z + v.z);
  }

  public Vec3D sub(Vec3D v) {
    return new Vec3D(x - v.x, y - v.y, z - v.z);
  }

  public Vec3D scale(float s) {
    return new Vec3D(x * s, y * s, z * s);
  }

  public Vec3D cross(Vec3D v) {
    return new Vec3D(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
  }

  public float magnitude() {
    return (float)Math.sqrt(x * x + y * y + z * z);
  }

  public boolean isZeroVector() {
    return x == 0 && y == 0 && z == 0;
  }

  /** Scales this vector in place to the given length; a zero vector stays zero. */
  public Vec3D normalizeTo(float length) {
    float m = magnitude();
    if (m > 0) {
      set(scale(length / m));
    }
    return this;
  }
}
