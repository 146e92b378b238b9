package unnamed;

/**
 * Colours of a toggle button in its plain and checked states.
 */
public final class ToggleSkin {
  public int background;
  public int checkedBackground;
  public int textColor;
  public int checkedTextColor;
}
