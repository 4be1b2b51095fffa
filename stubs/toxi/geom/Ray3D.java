/*
 * Stand-in for toxiclibs' Ray3D, which no registry serves. The sketch only creates one and uses it
 * as a Vec3D.
 */
package toxi.geom;

public class Ray3D extends Vec3D
{
}
