/*
 * Stand-in for ijeoma's Motion library, which no registry serves. After setup, every tween created
 * advances one step at the start of each of that sketch's frames.
 */
package ijeoma.motion;

import java.util.ArrayList;

import ijeoma.motion.tween.Tween;

import processing.core.PApplet;

public class Motion
{
  // the sketch set up last, which the tweens created after it follow
  private static Motion current;
  private final ArrayList<Tween> tweens = new ArrayList<Tween>();

  public static void setup(PApplet parent) {
    current = new Motion();
    parent.registerPre(current);
  }

  /** Called by each new tween: it steps with the frames of the sketch set up last. */
  public static void add(Tween tween) {
    current.tweens.add(tween);
  }

  /** Registered with the sketch. */
  public void pre() {
    for (Tween tween : tweens) {
      tween.update();
    }
  }
}
