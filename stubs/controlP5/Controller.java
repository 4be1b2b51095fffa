/*
 * Stand-in for controlP5's Controller, which no registry serves: one toggle, slider or button. Once
 * plugged to a target, a slider sets the target's float field of its name, a toggle calls the
 * target's method of its name with the new state, and a button calls that method with no
 * arguments.
 */
package controlP5;

import java.lang.reflect.Method;

import processing.core.PApplet;

public class Controller
{
  static final int TOGGLE = 0;
  static final int SLIDER = 1;
  static final int BUTTON = 2;

  final int kind;
  final String name;
  private final float min, max;
  private final float x, y, w, h;
  private float value;
  private Object target;

  Controller(int kind, String name, float min, float max, float value, float x, float y, float w, float h) {
    this.kind = kind;
    this.name = name;
    this.min = min;
    this.max = max;
    this.value = value;
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }

  public Controller plugTo(Object target) {
    this.target = target;
    return this;
  }

  /** Keeps the value within min..max, shows it, and hands it to the target's field. */
  public void setValue(float value) {
    this.value = Math.max(min, Math.min(max, value));
    if (kind == SLIDER && target != null) {
      try {
        target.getClass().getField(name).setFloat(target, this.value);
      }
      catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    }
  }

  boolean isInside(int mouseX, int mouseY) {
    return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
  }

  /** A press at window x: a toggle flips, a button fires, a slider takes the value under it. */
  void press(int mouseX) {
    if (kind == SLIDER) {
      setValue(min + (max - min) * (mouseX - x) / w);
    }
    else if (kind == TOGGLE) {
      value = 1 - value;
      call(new Class<?>[] { boolean.class }, value == 1);
    }
    else {
      call(new Class<?>[0]);
    }
  }

  private void call(Class<?>[] types, Object... args) {
    if (target == null) return;
    try {
      Method method = target.getClass().getDeclaredMethod(name, types);
      method.setAccessible(true);
      method.invoke(target, args);
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  void draw(PApplet p) {
    p.stroke(90);
    p.fill(30);
    p.rect(x, y, w, h);
    p.noStroke();
    p.fill(0, 110, 210);
    if (kind == SLIDER) {
      p.rect(x, y, w * (value - min) / (max - min), h);
      p.fill(255);
      p.text(name + " " + PApplet.nf(value, 1, 3), x + w + 5, y + h);
    }
    else {
      if (kind == TOGGLE && value == 1) p.rect(x + 3, y + 3, w - 6, h - 6);
      p.fill(255);
      // a toggle's name below it, a button's inside
      p.text(name, x + 3, kind == TOGGLE ? y + h + 12 : y + h - 5);
    }
  }
}
