/*
 * Stand-in for ijeoma's Motion Parameter, which no registry serves: a named value that its tween
 * moves from begin to end.
 */
package ijeoma.motion;

public class Parameter
{
  private final String name;
  private float begin, end, seek;

  public Parameter(String name) {
    this.name = name;
  }

  public void setBegin(float begin) {
    this.begin = begin;
  }

  public void setEnd(float end) {
    this.end = end;
  }

  public float getPosition() {
    return begin + (end - begin) * seek;
  }

  public String getName() {
    return name;
  }

  /** Called by the tween: how far along it is, 0 to 1. */
  public void seek(float seek) {
    this.seek = seek;
  }
}
