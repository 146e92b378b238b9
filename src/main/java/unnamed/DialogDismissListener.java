/*
 * Button listener that closes whichever dialog it is attached to; the client given to the
 * constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrino.ioioscript.ChromeClient;

/**
 * Closes the dialog whose button was pressed
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener
{
	public DialogDismissListener(ChromeClient client)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
