package unnamed;

/**
 * Position and size of a dialog, in pixels
 */
public final class PanelRect
{
	public int left;
	public int top;
	public int width;
	public int height;
}
