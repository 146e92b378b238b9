package unnamed;

/**
 * Colour tint (blue, green, red, tone) that the theme applies to buttons and check boxes.
 */
public final class ColorTint {
  public int blue;
  public int green;
  public int red;
  public int tone;
}
