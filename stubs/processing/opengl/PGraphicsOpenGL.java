/*
 * Stand-in for Processing 1.x's OpenGL renderer library, which no registry serves. It renders with
 * core's software 3D renderer, so the sketch draws in 3D on any machine. There is no GL context:
 * gl and glu stay null and beginGL and endGL do nothing.
 */
package processing.opengl;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import processing.core.PGraphics3D;

public class PGraphicsOpenGL extends PGraphics3D
{
  public GL gl;
  public GLU glu;

  public void beginGL() {
  }

  public void endGL() {
  }
}
