/*
 * A full-screen canvas that Handle runs on its own thread and then asks for a result.
 */
import javax.microedition.lcdui.Canvas;

public abstract class ScreenCanvas extends Canvas implements Runnable
{
  public abstract int getReturnValue();

  public abstract void run();
}
