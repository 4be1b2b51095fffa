/*
 * Drives the sketch's control panel with mouse clicks, drags and a key press posted to the AWT
 * event queue, then reads the Controls fields on the animation thread to see where tweens and
 * controllers left them. Each test starts a fresh sketch with the shipped song and disposes of it
 * afterwards, so no flag or slider change carries over. SLIDERS, DEFAULTS and RANGES are parallel
 * arrays indexed the same way, and index 1, rootRadius, is the one the tests single out.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The panel as a user works it, with clicks posted at the controllers' rectangles.
 */
public class ControlsTest
{
  // the sliders, their defaults in setAsDefaultSliders, and their ranges in randomizeSliders
  static final String[] SLIDERS = { "rootSpeed", "rootRadius", "rootScalar", "rootFrameCountScalar",
    "rootSeedNormalScalar", "rootLayerRadiusOffset", "rootLayerAudioScalar", "rootLayerRadiusScalar",
    "rootLayerSpeedOffset", "rootLayerRadiusOscillator", "rootLayerRadiusOscillatorOffset",
    "rootFlappingSpeedNormal", "rootFlappingSpeedOffset", "rootMaxAngle" };
  static final float[] DEFAULTS = { 0.25f, 400, 25, 0, 0, 0, 15, 150, 5, 0.5f, 0.75f, 0.125f, 0.25f, 90 };
  static final float[][] RANGES = { { 0.25f, 0.5f }, { 300, 800 }, { 25, 100 }, { -0.25f, 0.25f },
    { 0, 10 }, { 0, 100 }, { -10, 10 }, { -100, 100 }, { 0, 15 }, { 0, 5 }, { 0, 5 }, { 0, 0.25f },
    { -10, 10 }, { 0, 360 } };
  // frames a tween takes, and a few more
  static final int TWEEN = 155;
  // the centres of the two buttons, and the row of the rootRadius slider
  static final int BUTTON_X = 150, RANDOMIZE_Y = 565, DEFAULT_Y = 590, RADIUS_Y = 116;

  RunningSketch running;
  NudiBranch sketch;

  @Before
  public void start() throws Exception {
    running = RunningSketch.start(null);
    sketch = running.sketch;
  }

  @After
  public void stop() {
    running.stop();
  }

  @Test
  public void theSlidersGlideFromZeroToTheDefaultsAtStart() throws Exception {
    // Read right after start, the radius lies strictly between 0 and its default 400, which shows
    // the start tween is under way, neither finished nor unstarted.
    float radius = sliders()[1];
    assertTrue(radius > 0 && radius < 400);
    running.frames(TWEEN);
    assertArrayEquals(DEFAULTS, sliders(), 0.0001f);
  }

  @Test
  public void theRandomizeButtonAndTheSpaceKeyEaseTheSlidersIntoTheirRanges() throws Exception {
    running.frames(TWEEN);
    float[] before = sliders();
    running.click(BUTTON_X, RANDOMIZE_Y);
    running.frames(TWEEN);
    float[] randomized = sliders();
    assertInRanges(before, randomized);
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
      new KeyEvent(sketch, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
    running.frames(TWEEN);
    assertInRanges(randomized, sliders());
  }

  @Test
  public void theDefaultButtonEasesTheSlidersBack() throws Exception {
    running.frames(TWEEN);
    running.click(BUTTON_X, RANDOMIZE_Y);
    running.frames(TWEEN);
    running.click(BUTTON_X, DEFAULT_Y);
    running.frames(TWEEN);
    assertArrayEquals(DEFAULTS, sliders(), 0.0001f);
  }

  @Test
  public void eachToggleFlipsItsFlag() throws Exception {
    assertArrayEquals(new boolean[] { false, true, false, false, false, false }, flags());
    // The six toggles sit in a row at y 45, 130 pixels apart from x 60: 60, 190, 320, 450, 580 and
    // 710.
    for (int toggle=0; toggle<6; ++toggle) {
      running.click(60 + 130 * toggle, 45);
    }
    assertArrayEquals(new boolean[] { true, false, true, true, true, true }, flags());
  }

  @Test
  public void aSliderDraggedAfterTheTweenKeepsItsValueAndOneDraggedDuringItIsOverwritten() throws Exception {
    // Dragged during the start tween, the slider sets the field, but the tween's next step
    // overwrites it, so the value ends away from 500.
    running.drag(50, RADIUS_Y, 155);
    assertNotEquals(500, sketch.controls.rootRadius, 1);
    running.frames(TWEEN);
    // After the tween the same drag to x 155 is the last write, so the field keeps the 500 it
    // sets.
    running.drag(50, RADIUS_Y, 155);
    running.frames(5);
    assertEquals(500, sketch.controls.rootRadius, 0.001f);
  }

  @Test
  public void setValueKeepsTheSliderInItsRangeAndSetsTheFieldOfItsName() throws Exception {
    running.frames(TWEEN);
    // Controller.setValue clamps to the slider's range before it sets the field, so 400 lands on
    // the top, 360, and -5 on the bottom, 0.
    assertEquals(360, running.call(() -> {
      sketch.controls.controlP5.controller("rootMaxAngle").setValue(400);
      return sketch.controls.rootMaxAngle;
    }), 0);
    assertEquals(0, running.call(() -> {
      sketch.controls.controlP5.controller("rootMaxAngle").setValue(-5);
      return sketch.controls.rootMaxAngle;
    }), 0);
  }

  private float[] sliders() throws Exception {
    // All fourteen values are read in one call, so they come from the same frame; getField finds
    // only public fields.
    return running.call(() -> {
      float[] values = new float[SLIDERS.length];
      for (int i=0; i<SLIDERS.length; ++i) {
        values[i] = Controls.class.getField(SLIDERS[i]).getFloat(sketch.controls);
      }
      return values;
    });
  }

  private boolean[] flags() throws Exception {
    return running.call(() -> {
      Controls c = sketch.controls;
      return new boolean[] { c.isGuideVisible, c.isFillMeshVisible, c.isDotMeshVisible,
        c.isLineTrailVisible, c.isLineHairVisible, c.isLineCenterVisible };
    });
  }

  private static void assertInRanges(float[] begin, float[] values) {
    for (int i=0; i<SLIDERS.length; ++i) {
      assertTrue(SLIDERS[i] + " " + values[i], values[i] >= RANGES[i][0] && values[i] <= RANGES[i][1]);
    }
    // Only rootRadius has to move from where it began, as the sign that the ease ran.
    assertNotEquals(begin[1], values[1], 0.0001f);
  }
}
