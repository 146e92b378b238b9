package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanrino.ioioscript.IOIOScript;

/**
 * Tap and long tap on a view run script functions; a long tap repeats every
 * 'repeat' ms while held (0 = once).
 */
public final class GestureHelper extends GestureDetector.SimpleOnGestureListener
  implements View.OnTouchListener, Runnable {
  private IOIOScript script;
  private View view;
  private String tapAction, longAction;
  private int repeat;
  private GestureDetector detector;

  public final void setup(IOIOScript script, View view, String tapAction, String longAction, int repeat) {
    this.script = script;
    this.view = view;
    this.tapAction = tapAction;
    this.longAction = longAction;
    this.repeat = repeat;
    if (detector == null)
      detector = new GestureDetector(view.getContext(), this);
    view.setOnTouchListener(this);
  }

  public boolean onTouch(View v, MotionEvent event) {
    detector.onTouchEvent(event);
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
      view.removeCallbacks(this);
    // The view still gets the event for its own touch callbacks
    return false;
  }

  public boolean onSingleTapUp(MotionEvent event) {
    if (tapAction != null && tapAction.length() > 0)
      script.runScript(tapAction + "()");
    return true;
  }

  public void onLongPress(MotionEvent event) {
    run();
  }

  public void run() {
    if (longAction == null || longAction.length() == 0)
      return;
    script.runScript(longAction + "()");
    if (repeat > 0)
      view.postDelayed(this, repeat);
  }
}
