package unnamed;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Gives a toggle the custom look: the button face of ButtonStyler whose border glows in
 * one colour when off and another when on.
 */
public final class ToggleStyler {

  /**
   * or/ur: top and bottom colour, gw: corner radius (dip), gc/ogc: glow colour off/on,
   * tu: glow thickness (dip), tc: text colour.
   */
  public static void applyStyle(Context context, View view, int or, int ur, float gw, int gc, int ogc, float tu, int tc) {
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] {android.R.attr.state_checked}, ButtonStyler.layers(context, or, ur, gw, ogc, 0, tu));
    states.addState(new int[0], ButtonStyler.layers(context, or, ur, gw, gc, 0, tu));
    view.setBackgroundDrawable(states);
    if (view instanceof TextView)
      ((TextView) view).setTextColor(tc);
  }
}
