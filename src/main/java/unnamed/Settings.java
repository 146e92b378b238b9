package unnamed;

/**
 * The look of the app's widgets and dialogs. Colours and sizes of -1 and options of null mean
 * "not set", so the platform default is kept.
 */
public final class Settings
{
	public long buttonTextColor = -1;
	public long checkBoxTextColor = -1;
	public long toggleTextColor = -1;
	public long textColor = -1;
	public long backgroundColor = -1;
	public long buttonColor = -1;
	public long titleColor = -1;
	public long dividerColor = -1;
	public String buttonOptions;
	public String checkBoxOptions;
	public String toggleOptions;
	public String backgroundImage;
	public String backgroundOptions;
	public String titleHeightUnit;
	public float titleHeight = -1;
	public boolean dim = true;
	public PanelRect bounds;
	public ColorTint tint;
	public ToggleSkin toggleSkin;
	public CustomStyle buttonStyle;
	public CustomStyle customToggleStyle;

	// The name of the theme ("" is the app's default theme); everything starts unset
	public Settings(String name)
	{
	}
}
