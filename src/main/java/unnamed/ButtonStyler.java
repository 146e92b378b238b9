/*
 * Builds a two-layer background for a view. The lower layer is a solid rounded rectangle in the
 * glow colour. The upper layer, inset by the glow width on every side, is a top-to-bottom gradient
 * face with a border in the glow colour. style only installs what layers builds.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Gives a view the custom button look: a glow (layer 0) around a gradient face (layer 1).
 */
public final class ButtonStyler {

  public static void style(Context context, View view, int topColor, int bottomColor, float cornerRadius,
                           int glowColor, int glowRadius, float borderThickness) {
    view.setBackgroundDrawable(layers(context, topColor, bottomColor, cornerRadius, glowColor, glowRadius, borderThickness));
  }

  // Sizes are in dip; the face keeps index 1 so ButtonIF.setFillColor can recolour it
  static LayerDrawable layers(Context context, int topColor, int bottomColor, float cornerRadius,
                              int glowColor, int glowRadius, float borderThickness) {
    float radius = Utils.dipToPixels(cornerRadius, context);
    int glow = (int) Utils.dipToPixels(glowRadius, context);

    GradientDrawable halo = new GradientDrawable();
    halo.setColor(glowColor);
    // The halo's corners grow by the glow width so its outline stays parallel to the face's:
    // radius 8 dip with a 4 dip glow gives 12 dip.
    halo.setCornerRadius(radius + glow);

    GradientDrawable face = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {topColor, bottomColor});
    face.setCornerRadius(radius);
    face.setStroke((int) Utils.dipToPixels(borderThickness, context), glowColor);

    LayerDrawable layers = new LayerDrawable(new Drawable[] {halo, face});
    layers.setLayerInset(1, glow, glow, glow, glow);
    return layers;
  }
}
