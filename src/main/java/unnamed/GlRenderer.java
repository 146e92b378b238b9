package unnamed;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanrino.ioioscript.WebGLViewIF;

import net.tmtg.glesjs.GlesJSLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a WebGLViewIF: the glesjs library runs the view's script and draws its frames,
 * at the view's frame rate, and gets its touches.
 */
public final class GlRenderer implements GLSurfaceView.Renderer {
  private WebGLViewIF view;
  private long lastFrame;

  public GlRenderer(WebGLViewIF view) {
    this.view = view;
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    WebGLViewIF.logInjection();
    GlesJSLib.loadScript(view.scriptName);
  }

  public void onSurfaceChanged(GL10 gl, int width, int height) {
    GlesJSLib.onSurfaceChanged(width, height);
  }

  public void onDrawFrame(GL10 gl) {
    if (view.frameRate > 0) {
      long wait = 1000 / view.frameRate - (SystemClock.uptimeMillis() - lastFrame);
      if (wait > 0) SystemClock.sleep(wait);
    }
    lastFrame = SystemClock.uptimeMillis();
    if (view.rendering)
      GlesJSLib.onDrawFrame();
  }

  // Each pointer goes to the library with its id, position and whether it went down or up
  public final void handleTouch(MotionEvent event) {
    int action = event.getActionMasked();
    int index = event.getActionIndex();
    for (int n = 0; n < event.getPointerCount(); n++) {
      boolean down = action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_POINTER_DOWN && n == index);
      boolean up = action == MotionEvent.ACTION_UP || (action == MotionEvent.ACTION_POINTER_UP && n == index);
      GlesJSLib.onTouchEvent(event.getPointerId(n), event.getX(n), event.getY(n), down, up);
    }
    event.recycle();
  }
}
