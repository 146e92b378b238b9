/*
 * Html.fromHtml calls getDrawable once per img source. A source without a leading slash is joined
 * to appPath with a slash; an /android_asset/ path is opened from the APK assets, any other from
 * disk. The result is scaled to the text line height, keeping its aspect ratio, and null is
 * returned when nothing could be decoded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the images of html text (<img src=...>) from the app folder, a file or the assets,
 * sized to the text line times the multiplier.
 */
public class HtmlImageGetter implements Html.ImageGetter {
  private Context context;
  private Paint paint;
  private String appPath;
  private int multiplier;

  public HtmlImageGetter(Context context, Paint paint, String appPath) {
    // Multiplier 1 makes each image one text line tall.
    this(context, paint, appPath, 1);
  }

  public HtmlImageGetter(Context context, Paint paint, String appPath, int multiplier) {
    this.context = context;
    this.paint = paint;
    this.appPath = appPath;
    this.multiplier = multiplier;
  }

  public Drawable getDrawable(String source) {
    String path = source.startsWith("/") ? source : appPath + "/" + source;
    Bitmap bitmap = null;
    try {
      if (path.startsWith("/android_asset/")) {
        // substring(15) drops the 15-character "/android_asset/" prefix, because AssetManager
        // paths are relative to the assets root.
        InputStream in = context.getAssets().open(path.substring(15));
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
      } else
        bitmap = BitmapFactory.decodeFile(path);
    } catch (IOException e) {
      Log.e("Nxt", "Failed to load html image " + path, e);
    }
    // Zero height is refused here because the width below divides by it.
    if (bitmap == null || bitmap.getHeight() == 0)
      return null;

    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
    int height = (int) (paint.getFontSpacing() * multiplier);
    // Width keeps the aspect ratio in integer math: a 200x100 bitmap with font spacing 20 and
    // multiplier 2 gets height 40 and width 200*40/100 = 80.
    drawable.setBounds(0, 0, bitmap.getWidth() * height / bitmap.getHeight(), height);
    return drawable;
  }
}
