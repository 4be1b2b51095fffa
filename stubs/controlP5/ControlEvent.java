/*
 * Stand-in for controlP5's ControlEvent, which no registry serves. The sketch only names the type.
 */
package controlP5;

public class ControlEvent
{
}
