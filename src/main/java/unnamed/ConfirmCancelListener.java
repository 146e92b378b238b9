package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.lanrino.ioioscript.ChromeClient;

/**
 * Cancel button, or back, of a confirm or prompt dialog: cancels the page's JsResult
 */
public final class ConfirmCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
	private JsResult result;

	public ConfirmCancelListener(ChromeClient client, JsResult result)
	{
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		result.cancel();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		result.cancel();
	}
}
