package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.lanrino.ioioscript.ChromeClient;

/**
 * OK of an alert or confirm dialog: confirms the page's JsResult
 */
public final class AlertOkListener implements DialogInterface.OnClickListener
{
	private JsResult result;

	public AlertOkListener(ChromeClient client, JsResult result)
	{
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		result.confirm();
	}
}
