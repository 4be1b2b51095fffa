import processing.core.PApplet;
import processing.core.PConstants;

import toxi.geom.Vec3D;
import toxi.processing.ToxiclibsSupport;

/**
 * One link of the chain. Its control point follows the parent's previous position at a fixed
 * distance, and around it a layer of points on an arc turns, opens and closes, and pulses.
 */
public class Segment
{
  // points on each layer's arc
  static final int LAYER_POINTS = 12;
  // control points start within -START_RANGE..START_RANGE on each axis, inside the guide box
  static final float START_RANGE = 200;

  NudiBranch sketch;

  float seed;
  float seedNormal;
  // 1 at the root down to 0 at the tail: the alpha of all the segment draws
  float seedNormalReversed;
  Segment parentSegment;
  Vec3D current = new Vec3D();
  Vec3D previous = new Vec3D();
  Vec3D[] layer = new Vec3D[LAYER_POINTS];

  float segmentScalar;
  float frameCountScalar;
  float seedNormalScalar;
  float layerRadiusOffset;
  float layerRadiusScalar;
  float layerSpeedOffset;
  float layerRadiusOscillator;
  float layerRadiusOscillatorOffset;
  float flappingSpeedNormal;
  float flappingSpeedOffset;
  float maxAngle;
  float frameCount;

  Segment(NudiBranch sketch) {
    this.sketch = sketch;
    for (int k=0; k<LAYER_POINTS; ++k) {
      layer[k] = new Vec3D();
    }
  }

  public void randomizeCurrentControls()
  {
    current.x = sketch.getRandom(-START_RANGE, START_RANGE);
    current.y = sketch.getRandom(-START_RANGE, START_RANGE);
    current.z = sketch.getRandom(-START_RANGE, START_RANGE);
  }

  public void setPreviousControls()
  {
    previous.set(current);
  }

  /**
   * Once a frame, parents before children: remember where the segment was, follow the parent and
   * build the layer.
   */
  public void parse()
  {
    previous.set(current);

    // follow: stay segmentScalar away from where the parent was
    if (parentSegment != this) {
      Vec3D target = parentSegment.previous;
      current.set(target.add(current.sub(target).normalizeTo(segmentScalar)));
    }

    // the layer lies across the body's axis
    Vec3D axis = parentSegment.current.sub(current);
    // a segment that lies on its parent, as the root does, has no axis: take z
    if (axis.isZeroVector()) axis = new Vec3D(0, 0, 1);
    axis.normalizeTo(1);
    Vec3D across = axis.cross(Math.abs(axis.x) < 0.9f ? new Vec3D(1, 0, 0) : new Vec3D(0, 1, 0)).normalizeTo(1);
    Vec3D up = axis.cross(across);

    float radius = layerRadiusOffset + layerRadiusScalar * (layerRadiusOscillatorOffset +
      layerRadiusOscillator * PApplet.sin(PApplet.radians(frameCount * layerSpeedOffset) + seedNormal * PConstants.TWO_PI));
    float twist = frameCount * frameCountScalar + seedNormal * seedNormalScalar;
    // the flapping: the arc opens and closes between 0 and maxAngle
    float open = PApplet.radians(maxAngle) * (0.5f + 0.5f * PApplet.sin(frameCount * flappingSpeedNormal + seed * flappingSpeedOffset));

    for (int k=0; k<LAYER_POINTS; ++k) {
      float angle = twist + open * ((float)k / (LAYER_POINTS-1) - 0.5f);
      layer[k].set(current.add(across.scale(radius * PApplet.cos(angle))).add(up.scale(radius * PApplet.sin(angle))));
    }
  }

  public void drawFillMesh(ToxiclibsSupport gfx)
  {
    sketch.setLineStyle(1, 200, seedNormalReversed);
    sketch.fill(120, 255.0f * seedNormalReversed);
    sketch.beginShape(PConstants.QUADS);
    for (int k=0; k<LAYER_POINTS-1; ++k) {
      gfx.vertex(layer[k]);
      gfx.vertex(layer[k+1]);
      gfx.vertex(parentSegment.layer[k+1]);
      gfx.vertex(parentSegment.layer[k]);
    }
    sketch.endShape();
  }

  public void drawDotMesh(ToxiclibsSupport gfx)
  {
    sketch.setLineStyle(4, 255, seedNormalReversed);
    for (Vec3D point : layer) {
      gfx.point(point);
    }
  }

  public void drawLineTrailMesh(ToxiclibsSupport gfx)
  {
    sketch.setLineStyle(1, 255, seedNormalReversed);
    for (int k=0; k<LAYER_POINTS; ++k) {
      gfx.line(layer[k], parentSegment.layer[k]);
    }
  }

  public void drawLineHairMesh(ToxiclibsSupport gfx)
  {
    sketch.setLineStyle(1, 255, seedNormalReversed);
    for (Vec3D point : layer) {
      gfx.line(current, point);
    }
  }

  public void drawLineCenter(ToxiclibsSupport gfx)
  {
    sketch.setLineStyle(2, 255, seedNormalReversed);
    gfx.line(current, parentSegment.current);
  }
}
