/*
 * Stand-in for the controlP5 library, which no registry serves: a panel of toggles, sliders and
 * buttons that draws when draw() is called and answers the sketch's mouse in window pixels.
 */
package controlP5;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import processing.core.PApplet;

public class ControlP5
{
  private final PApplet parent;
  private final ArrayList<Controller> controllers = new ArrayList<Controller>();
  // the slider a press landed on, which follows the drag until release
  private Controller dragged;

  public ControlP5(PApplet parent) {
    this.parent = parent;
    parent.registerMouseEvent(this);
  }

  /** The stand-in draws only when draw() is called, which is what false asks for. */
  public void setAutoDraw(boolean autoDraw) {
  }

  public Controller addToggle(String name, boolean value, float x, float y, int w, int h) {
    return add(new Controller(Controller.TOGGLE, name, 0, 1, value ? 1 : 0, x, y, w, h));
  }

  public Controller addSlider(String name, float min, float max, float value, int x, int y, int w, int h) {
    return add(new Controller(Controller.SLIDER, name, min, max, value, x, y, w, h));
  }

  public Controller addButton(String name, float value, int x, int y, int w, int h) {
    return add(new Controller(Controller.BUTTON, name, value, value, value, x, y, w, h));
  }

  private Controller add(Controller controller) {
    controllers.add(controller);
    return controller;
  }

  public Controller controller(String name) {
    for (Controller controller : controllers) {
      if (controller.name.equals(name)) return controller;
    }
    return null;
  }

  public void draw() {
    for (Controller controller : controllers) {
      controller.draw(parent);
    }
  }

  /** Registered with the sketch: a press works the controller under it, a drag moves a slider. */
  public void mouseEvent(MouseEvent event) {
    int x = event.getX();
    int y = event.getY();
    if (event.getID() == MouseEvent.MOUSE_PRESSED) {
      dragged = null;
      for (Controller controller : controllers) {
        if (controller.isInside(x, y)) {
          controller.press(x);
          if (controller.kind == Controller.SLIDER) dragged = controller;
        }
      }
    }
    else if (event.getID() == MouseEvent.MOUSE_DRAGGED && dragged != null) {
      dragged.press(x);
    }
    else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
      dragged = null;
    }
  }
}
