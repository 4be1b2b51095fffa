import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the sketch as a user does, through NudiBranch.main, and runs test code on its animation
 * thread after a frame, where the sketch's state is whole.
 */
public class RunningSketch
{
  final NudiBranch sketch;
  private final Frame frame;
  private final ConcurrentLinkedQueue<FutureTask<?>> tasks = new ConcurrentLinkedQueue<FutureTask<?>>();

  /** Starts the sketch with the song of the folder given, or the shipped song where it is null. */
  static RunningSketch start(String songFolder) throws Exception {
    String workingDirectory = System.getProperty("user.dir");
    if (songFolder != null) System.setProperty("user.dir", songFolder);
    try {
      NudiBranch.main(new String[0]);
    }
    finally {
      System.setProperty("user.dir", workingDirectory);
    }
    for (Frame frame : Frame.getFrames()) {
      if (frame.isDisplayable() && frame.getComponent(0) instanceof NudiBranch) {
        return new RunningSketch(frame);
      }
    }
    throw new AssertionError("no sketch window");
  }

  private RunningSketch(Frame frame) throws Exception {
    this.frame = frame;
    sketch = (NudiBranch)frame.getComponent(0);
    long deadline = System.currentTimeMillis() + 20000;
    while (sketch.frameCount < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50);
    sketch.registerPost(this);
  }

  /** Registered with the sketch: runs the waiting test code after each frame. */
  public void post() {
    // only the code that waited for this frame: what it queues waits for the next
    for (int n = tasks.size(); n > 0; --n) tasks.poll().run();
  }

  /** Runs the code after the next frame and returns its result. */
  <T> T call(Callable<T> code) throws Exception {
    FutureTask<T> task = new FutureTask<T>(code);
    tasks.add(task);
    return task.get(20, TimeUnit.SECONDS);
  }

  void frames(int count) throws Exception {
    for (int i=0; i<count; ++i) call(() -> null);
  }

  /** Presses the mouse at x, y, drags it to toX, and releases it there, as a user would. */
  void drag(int x, int y, int toX) throws Exception {
    post(MouseEvent.MOUSE_PRESSED, x, y);
    if (toX != x) post(MouseEvent.MOUSE_DRAGGED, toX, y);
    post(MouseEvent.MOUSE_RELEASED, toX, y);
    EventQueue.invokeAndWait(() -> { });
    // the sketch handles them after the draw of this frame or the next; the one after draws with them
    frames(3);
  }

  void click(int x, int y) throws Exception {
    drag(x, y, x);
  }

  private void post(int id, int x, int y) {
    int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
      new MouseEvent(sketch, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1));
  }

  /** Ends the sketch without its exit(), which would end the test JVM. */
  void stop() {
    sketch.stop();
    sketch.minim.stop();
    frame.dispose();
  }
}
