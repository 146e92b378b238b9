/*
 * Set as a prompt dialog's positive button, it reads the input field of the dialog's view and
 * confirms the WebView's JsPromptResult with that text. The client argument is unused.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.lanrino.androidscriptfree.R;
import com.lanrino.ioioscript.ChromeClient;

/**
 * OK of a prompt dialog: gives the page the typed text
 */
public final class PromptOkListener implements DialogInterface.OnClickListener
{
	private View view;
	private JsPromptResult result;

	public PromptOkListener(ChromeClient client, View view, JsPromptResult result)
	{
		this.view = view;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// view must be the layout holding prompt_input_field, or findViewById returns null here.
		result.confirm(((EditText) view.findViewById(R.id.prompt_input_field)).getText().toString());
	}
}
