package unnamed;

/**
 * Custom look of buttons (see ButtonStyler) and of toggles (see ToggleStyler, which also uses
 * checkedGlowColor and textColor).
 */
public final class CustomStyle {
  public int topColor;
  public int bottomColor;
  public float cornerRadius;
  public int glowColor;
  public int glowRadius;
  public float borderThickness;

  public int checkedGlowColor;
  public int textColor;
}
