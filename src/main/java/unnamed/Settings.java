package unnamed;

/**
 * The theme: styling that widgets and dialogs take; a colour or size of -1 is not set
 */
public final class Settings
{
	public String buttonOptions, checkBoxOptions, toggleOptions;
	public long buttonTextColor = -1, checkBoxTextColor = -1, toggleTextColor = -1, textColor = -1;
	public long backgroundColor = -1, buttonColor = -1, titleColor = -1, dividerColor = -1;
	public String backgroundImage, backgroundOptions;
	public float titleHeight = -1;
	public String titleHeightUnit = "px";
	public boolean dim = true;
	public PanelRect bounds;
	public ColorTint tint;
	public ToggleSkin toggleSkin;
	public CustomStyle buttonStyle, customToggleStyle;

	public Settings(String name)
	{
	}
}
