package unnamed;

import android.graphics.ColorMatrix;

/**
 * Builds the colour matrix that tints a drawable.
 */
public final class ColorMatrixHelper {

  /**
   * Grey level of each pixel scaled by red, green and blue (0-255), plus tone added to every channel.
   */
  public static ColorMatrix create(int red, int tone, int green, int blue) {
    float r = red / 255f, g = green / 255f, b = blue / 255f;
    return new ColorMatrix(new float[] {
        0.3f * r, 0.59f * r, 0.11f * r, 0, tone,
        0.3f * g, 0.59f * g, 0.11f * g, 0, tone,
        0.3f * b, 0.59f * b, 0.11f * b, 0, tone,
        0, 0, 0, 1, 0 });
  }
}
