/*
 * Stand-in for ijeoma's Motion Tween, which no registry serves: moves its parameters from begin to
 * end over a duration in frames, one frame a step.
 */
package ijeoma.motion.tween;

import java.util.ArrayList;

import ijeoma.motion.Motion;
import ijeoma.motion.Parameter;

public class Tween
{
  private final ArrayList<Parameter> parameters = new ArrayList<Parameter>();
  private float duration;
  private float time;

  public Tween() {
    Motion.add(this);
  }

  public void addParameter(Parameter parameter) {
    parameters.add(parameter);
  }

  public void setDuration(float frames) {
    duration = frames;
  }

  public Parameter getParameter(String name) {
    for (Parameter parameter : parameters) {
      if (parameter.getName().equals(name)) return parameter;
    }
    return null;
  }

  /** Starts over from the beginning. */
  public void play() {
    time = 0;
    seekParameters();
  }

  /** 0 at the start, exactly 1 at the end, where it stays. */
  public float getSeekPosition() {
    return duration > 0 ? time / duration : 1;
  }

  /** One frame's step, from Motion. */
  public void update() {
    time = Math.min(time + 1, duration);
    seekParameters();
  }

  private void seekParameters() {
    for (Parameter parameter : parameters) {
      parameter.seek(getSeekPosition());
    }
  }
}
