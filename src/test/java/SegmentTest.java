/*
 * Checks Segment.parse on its own, with no sketch, since parse reads only the segment's fields and
 * its parent's. The root is its own parent, which skips the follow step and leaves a zero axis, so
 * its layer turns around z at the origin and each point's length is its distance from the centre.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import toxi.geom.Vec3D;

/**
 * The rules a segment's parse rests on. The root lies at the origin, so its layer takes the z axis.
 */
public class SegmentTest
{
  private static final float EPSILON = 0.001f;

  /**
   * JUnit builds a new instance for each test, so each test gets a fresh root with every control
   * at zero.
   */
  private final Segment root = new Segment(null);

  public SegmentTest() {
    root.parentSegment = root;
  }

  @Test
  public void aSegmentEndsSegmentScalarFromItsParentsPreviousSpotFromFarOrNear() {
    Segment child = new Segment(null);
    child.parentSegment = root;
    child.segmentScalar = 25;
    child.current.set(new Vec3D(100, 0, 0));
    child.parse();
    // From (100,0,0) toward the origin, scaled to 25, the segment lands on (25,0,0); from (0,5,0)
    // it is pushed out to (0,25,0).
    assertEquals(25, child.current.x, EPSILON);
    assertEquals(100, child.previous.x, EPSILON);
    child.current.set(new Vec3D(0, 5, 0));
    child.parse();
    assertEquals(25, child.current.y, EPSILON);
    assertEquals(0, child.current.x, EPSILON);
  }

  @Test
  public void theArcOpensToMaxAngleWithTheFlapAndClosesIntoARingAt360() {
    root.layerRadiusOffset = 10;
    root.seed = 1;
    root.maxAngle = 90;
    // the flap fully open: sin(seed * flappingSpeedOffset) is 1
    root.flappingSpeedOffset = (float)Math.PI / 2;
    root.parse();
    // With radius 10 and the arc open pi/2, the ends sit at -pi/4 and pi/4, so the angle between
    // them is pi/2.
    assertEquals(Math.PI / 2, angle(root.layer[0], root.layer[Segment.LAYER_POINTS-1]), EPSILON);
    // and closed: every point at the same spot
    root.flappingSpeedOffset = -(float)Math.PI / 2;
    root.parse();
    assertEquals(0, root.layer[0].sub(root.layer[Segment.LAYER_POINTS-1]).magnitude(), EPSILON);
    root.maxAngle = 360;
    root.flappingSpeedOffset = (float)Math.PI / 2;
    root.parse();
    assertEquals(0, root.layer[0].sub(root.layer[Segment.LAYER_POINTS-1]).magnitude(), EPSILON);
    // At 360 the ends meet at plus and minus pi; the middle point, k 5, sits at 2pi(5/11 - 0.5) =
    // -pi/11, about 2.86 from an end, within 0.3 of pi.
    assertEquals(Math.PI, angle(root.layer[0], root.layer[(Segment.LAYER_POINTS-1) / 2]), 0.3);
  }

  @Test
  public void theRadiusPulsesWithTheOscillatorAroundItsOffset() {
    root.layerRadiusOffset = 10;
    root.layerRadiusScalar = 2;
    root.layerRadiusOscillatorOffset = 3;
    root.layerRadiusOscillator = 4;
    // sin(radians(90)) is 1, and half a turn of seedNormal makes it -1
    root.frameCount = 90;
    root.layerSpeedOffset = 1;
    root.parse();
    // The radius is 10 + 2 * (3 + 4 * sin(pi/2)) = 24, and with seedNormal 0.5 the sine is -1,
    // which gives 8.
    assertEquals(10 + 2 * (3 + 4), root.layer[0].magnitude(), EPSILON);
    root.seedNormal = 0.5f;
    root.parse();
    assertEquals(10 + 2 * (3 - 4), root.layer[0].magnitude(), EPSILON);
  }

  @Test
  public void aSegmentWithNoAxisLaysItsLayerAcrossZ() {
    root.layerRadiusOffset = 10;
    root.maxAngle = 360;
    root.current.set(new Vec3D(5, 5, 5));
    root.parse();
    for (Vec3D point : root.layer) {
      assertEquals(10, point.sub(root.current).magnitude(), EPSILON);
      // z crossed with x is y, and z crossed with y is -x, so the ring lies flat at z 5.
      assertEquals(5, point.z, EPSILON);
    }
  }

  private static double angle(Vec3D a, Vec3D b) {
    return Math.acos((a.x * b.x + a.y * b.y + a.z * b.z) / (a.magnitude() * b.magnitude()));
  }
}
