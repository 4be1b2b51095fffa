/**
 * Visual guides: a crosshair on the screen, and the axes and a box around the origin in the scene.
 */
public class Guides
{
  NudiBranch sketch;

  Guides(NudiBranch sketch) {
    this.sketch = sketch;
  }

  /**
   * A crosshair through the centre of the window. Drawn between the camera's beginHUD and endHUD,
   * so in window pixels.
   */
  public void draw2DScope()
  {
    sketch.setLineStyle(1, 100, 1);
    sketch.line(sketch.width/2, 0, sketch.width/2, sketch.height);
    sketch.line(0, sketch.height/2, sketch.width, sketch.height/2);
  }

  /**
   * The x, y and z axes from the origin in red, green and blue.
   */
  public void draw3DAxes(float length)
  {
    sketch.setLineStyle(1, sketch.color(255, 0, 0), 1);
    sketch.line(0, 0, 0, length, 0, 0);
    sketch.setLineStyle(1, sketch.color(0, 255, 0), 1);
    sketch.line(0, 0, 0, 0, length, 0);
    sketch.setLineStyle(1, sketch.color(0, 0, 255), 1);
    sketch.line(0, 0, 0, 0, 0, length);
  }

  /**
   * A wireframe cube of edge size, centred on the origin.
   */
  public void draw3DBox(float size)
  {
    sketch.setLineStyle(1, 60, 1);
    sketch.box(size);
  }
}
