/*
 * A card container that places child views and turns touches on itself into script events. Gravity
 * and touch modes are read from a lowercased option string. dispatchTouchEvent can report an event
 * first as a spy, then blocks events while touch is disabled or the card is hidden. onTouchEvent
 * builds a payload of normalized and raw coordinates and fires the matching callback. Its return
 * value decides whether views behind the card also get the event. In service mode there is no
 * script activity, so no events are fired.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DebugFlags;
import unnamed.GestureHelper;
import unnamed.NxtUtils;
import unnamed.Utils;

/**
 * Implement a container based in a {@link android.support.v7.widget.CardView},
 * which allows other elements to be 'placed' and 'wrapped' to the layout.
 */
public class CardLayoutIF extends CardView implements IBase {
    
  private static String Tag = "Nxt";

  private Context context;
  private IOIOScript script;

  private String elementId;

  /**
   * When false, dispatchTouchEvent swallows every event, unless in smartwatch mode.
   */
  private boolean touchEnabled = true;
  private boolean smartwatch;
  private boolean touchThrough;
  private boolean touchSpy;
  // Set while the spy hands an event to onTouchEvent: with the spy on, an event is reported then,
  // and not again when no child takes it
  private boolean spying;
  private boolean unusedFlag = false;

  private String allAction, tapAction, longTapAction;
  private String upAction, downAction, moveAction;
  private GestureHelper gestureHelper;
  
  public CardLayoutIF(Context context, String options) {
    super(context);
    touchThrough = false;
    touchSpy = false;
    this.context = context;

    // Outside service mode the context must be the script activity; in service mode script stays
    // null.
    if (!ChromeClient.serviceMode) {
      script = (IOIOScript) context;
    }

    // The layout helper gets the options before they are lowercased.
    IOIOScript.applyLayoutOptions(this, options, "Wrap");

    options = options.toLowerCase();

    // "left" wins if both "left" and "right" appear; with neither, content is centered
    // horizontally.
    if (options.indexOf("left") >= 0)
      setForegroundGravity(Gravity.LEFT);
    else if (options.indexOf("right") >= 0)
      setForegroundGravity(Gravity.RIGHT);
    else
      setForegroundGravity(Gravity.CENTER_HORIZONTAL);

    // The vertical gravity is added to the horizontal one set above
    int horizontal = getForegroundGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    // "bottom" wins over "vcenter", and the default is top. For example, "right,bottom" gives
    // RIGHT|BOTTOM.
    if (options.indexOf("bottom") >= 0)
      setForegroundGravity(horizontal | Gravity.BOTTOM);
    else if (options.indexOf("vcenter") >= 0)
      setForegroundGravity(horizontal | Gravity.CENTER_VERTICAL);
    else
      setForegroundGravity(horizontal | Gravity.TOP);

    // Smartwatch mode skips the spy and blocking logic in dispatchTouchEvent, and onTouchEvent
    // reports every event it gets.
    if (options.indexOf("smartwatch") >= 0)
        smartwatch = true;


    // selectively allow touch events to pass to underlying
    // widgets
    if (options.indexOf("touchthrough") >= 0)
      touchThrough= true;
    // Spy mode reports events before children see them, and onTouchEvent then always consumes.
    if (options.indexOf("touchspy") >= 0)
      touchSpy = true;

    setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);

  }

  public void SetId(String id) { elementId = id; }

  /**
   * The radius is given in dp and converted to pixels.
   */
  public final void setCornerRadius(float radius) {
    setRadius(Utils.dipToPixels(radius, context));
  }
  public final void setCardColor(int color) {
    setCardBackgroundColor(color);
  }
  public final void attachSource(RegisteredObject owner, RegisteredObject source, int index) {
    IOIOScript.attachSource(this, owner, source, index);
  }
  public final void addChildView(View child) {
    IOIOScript.addChild(this, child, false);
  }

  public final void setAllAction(String action) {
    allAction = action;
  }

  public final void setupGesture(String tapAction, String longAction, int repeat) {
    // One helper is created lazily and set up again on each call. In service mode it receives a
    // null script.
    if (gestureHelper == null) {
      gestureHelper = new GestureHelper();
    }
    gestureHelper.setup(script, this, tapAction, longAction, repeat);
  }

  public final void setTouchEnabled(boolean enable) {
    touchEnabled = enable;
  }

  public final void setCardElevationDp(float dp) {
    setCardElevation(Utils.dipToPixels(dp, context));
  }
  
  public final void addChildViewFront(View child) {
    IOIOScript.addChild(this, child, true);
  }
  public final void setUpAction(String action) {
    upAction = action;
  }
  public final void setTouchThrough(boolean state) { touchThrough = state; }
  /**
   * Moves the child to the top of the drawing order, then asks for a new layout and redraw so the
   * change shows.
   */
  public final void refreshChild(View child) {
    bringChildToFront(child);
    requestLayout();
    invalidate();
  }
  public final void setMoveAction(String action) {
    moveAction = action;
  }
  public final int getChildIndex(View child) {
    return indexOfChild(child);
  }
  public final void setDownAction(String action) {
    downAction = action;
  }

  public boolean dispatchTouchEvent(MotionEvent event) {
    if ( ! smartwatch) {
      // The spy call's return value is ignored, so callbacks run and the event still goes on to
      // the checks and children below.
      if (touchSpy) {
        spying = true;
        onTouchEvent(event);
        spying = false;
      }
      // Returning true marks the event as handled without passing it to children, so hidden or
      // disabled cards stay inert.
      if (!touchEnabled || getVisibility() == View.INVISIBLE || getVisibility() == View.GONE) {
        if (DebugFlags.loggingEnabled) Log.d(Tag, "Blocking touch event for invisible child");
        return true;
      }
    }
    return super.dispatchTouchEvent(event);
  }

  public final void setTapAction(String action) {
    tapAction = action;
  }
  public final void setLongTapAction(String action) {
    longTapAction = action;
  }

  public synchronized boolean onTouchEvent(MotionEvent event) {
    // With spy mode on, events are reported only during the spy pass, which prevents a second
    // report if the base dispatch later calls onTouchEvent.
    if ((allAction != null || upAction != null || moveAction != null || downAction != null) && (spying || !touchSpy || smartwatch)) {
      String action = "";
      String callback = null;

      // Only down, move and up are reported. Cancel and other actions leave the action empty, so
      // nothing fires.
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: action = "Down"; callback = downAction; break;
        case MotionEvent.ACTION_MOVE: action = "Move"; callback = moveAction; break;
        case MotionEvent.ACTION_UP:   action = "Up"; callback = upAction;     break;
      }

      // Coordinates are fractions of the card size: x=150 on a 300-pixel-wide card gives 0.5. A
      // zero width gives Infinity or NaN rather than an exception.
      float x1 = NxtUtils.getXCompat(event, 0)/getWidth();
      float y1 = NxtUtils.getYCompat(event, 0)/getHeight();
      float x2 = NxtUtils.getXCompat(event, 1)/getWidth();
      float y2 = NxtUtils.getYCompat(event, 1)/getHeight();
      float x3 = NxtUtils.getXCompat(event, 2)/getWidth();
      float y3 = NxtUtils.getYCompat(event, 2)/getHeight();
      int count = NxtUtils.getPointerCountCompat(event);
      float rawx = event.getRawX();
      float rawy = event.getRawY();
      // Raw screen coordinates are also given as fractions of the screen size.
      float screenRawX = rawx/IOIOScript.screenWidth;
      float screenRawY = rawy/IOIOScript.screenHeight;
      
      // A set all-action replaces the specific callback for every event type, while the action
      // name still tells the events apart.
      if (allAction != null)
        callback = allAction;
      
      // In service mode there is no script activity to tell
      if (callback != null && action.length() > 0 && script != null)
        script.fireEvent(elementId, callback, 
            "{source:_map[\\\"" + elementId + "\\\"],action:\\\"" + action + 
            "\\\",count:" + (count) +
            ",X:" + (x1) + ",Y:" + (y1) + 
            ",screenX:" + (screenRawX) + ",screenY:" + (screenRawY) +
            ",rawX:" + (rawx) + ",rawY:" + (rawy) + 
            ",x:[" + (x1) + "," + (x2) + "," + (x3) + "],y:[" + (y1) + "," + (y2) + "," + (y3) +  "]}");
    }

    // Spy mode always consumes. Otherwise, with touch-through on or the card hidden, the base
    // class decides, and if it reports the event as unhandled it goes on to views behind the card.
    // Otherwise the card consumes it.
    return touchSpy ? true : touchThrough || getVisibility() == View.INVISIBLE || getVisibility() == View.GONE
            ? super.onTouchEvent(event) : true;
  }
}
