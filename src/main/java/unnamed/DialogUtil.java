package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lanrino.ioioscript.IOIOScript;

import java.util.Locale;

/**
 * Styling of the app's dialogs by the theme
 */
public final class DialogUtil
{
	// The image path is relative to the app's folder; options holding "repeat" tile it
	public static void setBackground(Context context, View view, String image, String options)
	{
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(Utils.resolveUri(image, IOIOScript.appPath)));
		if (options != null && options.toLowerCase(Locale.ROOT).contains("repeat"))
			drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		view.setBackgroundDrawable(drawable);
	}

	// Colours of -1 leave the buttons as they are
	public static void styleButtons(AlertDialog dialog, long buttonColor, long buttonTextColor)
	{
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL })
		{
			Button button = dialog.getButton(which);
			if (button == null) continue;
			if (buttonColor > -1) button.setBackgroundColor((int) buttonColor);
			if (buttonTextColor > -1) button.setTextColor((int) buttonTextColor);
		}
	}

	// Places the dialog at left, top (pixels from the top left corner); a width or height of 0 or less keeps the dialog's own
	public static void setBounds(Dialog dialog, Context context, int left, int top, int width, int height)
	{
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = left;
		params.y = top;
		if (width > 0) params.width = width;
		if (height > 0) params.height = height;
		dialog.getWindow().setAttributes(params);
	}
}
