/**
 * Base class for the sketch's helpers: console tracing and random numbers.
 */
public class BoilerPlate
{
  /**
   * Prints the message on a line of its own to standard out.
   */
  public void tracer(String message)
  {
    System.out.println(message);
  }

  public float getRandom(float a, float b)
  {
    // Returns a value in [a, b), because Math.random() never reaches 1.
    return (float)Math.random() * (b-a) + a;
  }
}
