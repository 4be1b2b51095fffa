/*
 * Runs one sketch for the whole class, with the short tone from the test classes folder as its
 * song, and checks the creature's motion, its answer to the audio spectrum and where each view
 * draws in the window. State is read and changed only inside running.call, on the animation thread
 * after a frame, so each value matches the frame it came from. Because the sketch is shared, the
 * flags one test sets stay set for the tests after it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import toxi.geom.Vec3D;

/**
 * The creature as the sketch runs it, with a short tone as its song.
 */
public class CreatureTest
{
  static RunningSketch running;
  static NudiBranch sketch;
  // where the body stood on the screen in the frame pixelsWith returned
  float[] body;

  @BeforeClass
  public static void start() throws Exception {
    running = RunningSketch.start(new File("target/test-classes/tone").getAbsolutePath());
    sketch = running.sketch;
  }

  @AfterClass
  public static void stop() {
    running.stop();
  }

  @Test
  public void theRootOrbitsTheOriginAndTheChainTrailsIt() throws Exception {
    // Position, radius and speeder are captured in one call, so they belong to the same frame;
    // with a speeder of 1, for example, x would be rootRadius times sin(pi/2), the full radius.
    float[] before = running.call(() -> new float[] {
      sketch.firstSegment.current.x, sketch.firstSegment.current.y, sketch.firstSegment.current.z,
      sketch.controls.rootRadius, sketch.speeder
    });
    // y and z run on a circle of rootRadius, x at half their rate
    assertEquals(before[3], (float)Math.hypot(before[1], before[2]), 0.01f);
    assertEquals(before[3] * (float)Math.sin(Math.PI * before[4] * 0.5), before[0], 0.01f);
    // This call runs a frame later, after the root has moved on its circle and every segment has
    // followed.
    running.call(() -> {
      assertNotEquals(before[1], sketch.firstSegment.current.y, 0.0001f);
      for (Segment segment : sketch.segmentList) {
        assertEquals(segment.segmentScalar, segment.current.sub(segment.parentSegment.previous).magnitude(), 0.01f);
      }
      return null;
    });
  }

  @Test
  public void theSongShapesTheLayers() throws Exception {
    assertTrue(running.call(() -> {
      boolean shaped = false;
      for (Segment segment : sketch.segmentList) {
        // The band is the distance between the frame count and the seed, wrapped into 32 bands:
        // frame 40 and seed 3 give 37 % 32 = 5.
        int band = Math.abs((int)segment.frameCount - (int)segment.seed) % 32;
        assertEquals(sketch.controls.rootLayerRadiusScalar + (float)Math.sqrt(sketch.fftLog.getAvg(band)) *
          sketch.controls.rootLayerAudioScalar, segment.layerRadiusScalar, 0.0001f);
        // At least one segment has to differ from the plain slider value, which needs a nonzero
        // average in some band and a nonzero rootLayerAudioScalar.
        shaped |= segment.layerRadiusScalar != sketch.controls.rootLayerRadiusScalar;
      }
      return shaped;
    }));
  }

  @Test
  public void eachViewDrawsWhereTheBodyIsAndWithNoneOnlyTheGuidesRemain() throws Exception {
    // the start tween ends, so the panel holds still
    running.frames(160);
    // Two frames with no view must match pixel for pixel, or the loop below would count changes in
    // the guides as drawing.
    int[] guides = pixelsWith(-1, false);
    assertArrayEquals(guides, pixelsWith(-1, false));
    for (int view=0; view<5; ++view) {
      int[] drawn = pixelsWith(view, false);
      float[] box = body;
      int changed = 0;
      for (int i=0; i<drawn.length; ++i) {
        // Only pixels that differ from the guides-only frame count as drawn by the view, and each
        // must fall inside the body's window box.
        if (drawn[i] == guides[i]) continue;
        int x = i % sketch.width;
        int y = i / sketch.width;
        assertTrue("view " + view + " drew at " + x + "," + y, x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]);
        changed++;
      }
      assertTrue("view " + view, changed > 0);
    }
  }

  @Test
  public void theAxesShowOnlyWhileTheGuideIsOnAndTheBoxAlways() throws Exception {
    for (boolean guide : new boolean[] { true, false }) {
      int[] pixels = pixelsWith(-1, guide);
      // the view holds still, so these stand where they stood in that frame
      int[] axis = running.call(() -> new int[] { (int)sketch.screenX(200, 0, 0), (int)sketch.screenY(200, 0, 0) });
      int[] corner = running.call(() -> new int[] { (int)sketch.screenX(200, 200, 200), (int)sketch.screenY(200, 200, 200) });
      boolean red = false;
      boolean box = false;
      for (int dx=-2; dx<=2; ++dx) {
        for (int dy=-2; dy<=2; ++dy) {
          int c = pixels[(axis[1] + dy) * sketch.width + axis[0] + dx];
          // A pixel with red above 150 and green below 80 counts as the red x axis.
          red |= (c >> 16 & 255) > 150 && (c >> 8 & 255) < 80;
          // Near the box corner, any pixel other than gray 5 counts as the box.
          box |= pixels[(corner[1] + dy) * sketch.width + corner[0] + dx] != sketch.color(5);
        }
      }
      assertEquals(guide, red);
      assertTrue(box);
    }
  }

  /**
   * Shows the one view given (none for -1) and the axes as asked, and returns the next frame's
   * pixels.
   */
  private int[] pixelsWith(int view, boolean guide) throws Exception {
    // Flags set in this call take effect in the frame that follows, which the next call waits for.
    running.call(() -> {
      Controls controls = sketch.controls;
      controls.isFillMeshVisible = view == 0;
      controls.isDotMeshVisible = view == 1;
      controls.isLineTrailVisible = view == 2;
      controls.isLineHairVisible = view == 3;
      controls.isLineCenterVisible = view == 4;
      controls.isGuideVisible = guide;
      return null;
    });
    return running.call(() -> {
      body = bodyOnScreen();
      // The box and the pixels come from the same call, so the box fits the frame being read; the
      // clone is a copy that later loadPixels calls leave unchanged.
      sketch.loadPixels();
      return sketch.pixels.clone();
    });
  }

  /** The window box around the points the drawn segments and their parents stand on. */
  private float[] bodyOnScreen() {
    // The minimum corner starts at the largest float and the maximum at the lowest, so the first
    // point sets all four.
    float[] box = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
    for (Segment segment : sketch.segmentList.subList(1, sketch.totalSegments)) {
      for (Vec3D point : segment.layer) add(box, point);
      add(box, segment.current);
    }
    // Three pixels of margin take in the strokes drawn around each projected point.
    int margin = 3;
    box[0] -= margin;
    box[1] -= margin;
    box[2] += margin;
    box[3] += margin;
    return box;
  }

  private void add(float[] box, Vec3D point) {
    float x = sketch.screenX(point.x, point.y, point.z);
    float y = sketch.screenY(point.x, point.y, point.z);
    box[0] = Math.min(box[0], x);
    box[1] = Math.min(box[1], y);
    box[2] = Math.max(box[2], x);
    box[3] = Math.max(box[3], y);
  }
}
