package unnamed;

import android.text.method.LinkMovementMethod;

/**
 * Movement of text views with the "link" option: a touch on a link opens it.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
}
