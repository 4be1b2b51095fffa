/*
 * Starts the sketch through main and checks its OpenGL renderer, its 1200 by 800 window, that the
 * song plays and that frames keep coming, stopping the sketch even when an assertion fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import processing.opengl.PGraphicsOpenGL;

public class StartTest
{
  @Test
  public void mainOpensTheWindowPlaysTheSongAndDrawsFrameAfterFrame() throws Exception {
    RunningSketch running = RunningSketch.start(null);
    try {
      NudiBranch sketch = running.sketch;
      assertTrue(sketch.g instanceof PGraphicsOpenGL);
      assertEquals(1200, sketch.width);
      assertEquals(800, sketch.height);
      assertTrue(sketch.jingle.isPlaying());
      int frame = running.call(() -> sketch.frameCount);
      running.frames(5);
      // Each call in frames waits for a post of its own, so at least five frames pass.
      assertTrue(running.call(() -> sketch.frameCount) >= frame + 5);
    }
    finally {
      running.stop();
    }
  }
}
