package unnamed;

/**
 * Custom look of buttons (topColor..borderThickness, see ButtonStyler)
 * and of toggles (or..tc, see ToggleStyler).
 */
public final class CustomStyle {
  public int topColor;
  public int bottomColor;
  public float cornerRadius;
  public int glowColor;
  public int glowRadius;
  public float borderThickness;

  public int or;
  public int ur;
  public float gw;
  public int gc;
  public int ogc;
  public float tu;
  public int tc;
}
