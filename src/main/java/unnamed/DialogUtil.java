package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lanrino.ioioscript.IOIOScript;

/**
 * Styling of dialogs: background image, button colours and bounds
 */
public final class DialogUtil
{
	public static void setBackground(Context context, View view, String image, String options) throws Exception
	{
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), image.startsWith("/android_asset/")
			? BitmapFactory.decodeStream(context.getAssets().open(image.substring(15)))
			: BitmapFactory.decodeFile(Utils.resolveUri(image, IOIOScript.appPath)));
		if (options != null && options.toLowerCase().contains("repeat"))
			drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		view.setBackgroundDrawable(drawable);
	}

	public static void styleButtons(AlertDialog dialog, long buttonColor, long buttonTextColor)
	{
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
		{
			Button button = dialog.getButton(which);
			if (button == null) continue;
			if (buttonColor > -1) button.setBackgroundColor((int) buttonColor);
			if (buttonTextColor > -1) button.setTextColor((int) buttonTextColor);
		}
	}

	public static void setBounds(Dialog dialog, Context context, int left, int top, int width, int height)
	{
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = left;
		params.y = top;
		params.width = width;
		params.height = height;
		dialog.getWindow().setAttributes(params);
	}
}
