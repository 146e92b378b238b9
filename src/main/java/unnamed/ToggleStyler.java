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
   * Sizes are in dip; the border is glowColor when off and checkedGlowColor when on.
   */
  public static void applyStyle(Context context, View view, int topColor, int bottomColor, float cornerRadius, int glowColor, int checkedGlowColor, float borderThickness, int textColor) {
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] {android.R.attr.state_checked}, ButtonStyler.layers(context, topColor, bottomColor, cornerRadius, checkedGlowColor, 0, borderThickness));
    states.addState(new int[0], ButtonStyler.layers(context, topColor, bottomColor, cornerRadius, glowColor, 0, borderThickness));
    view.setBackgroundDrawable(states);
    if (view instanceof TextView)
      ((TextView) view).setTextColor(textColor);
  }
}
