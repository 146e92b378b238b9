/*
 * Opens the ListViewAct screen with an item list and a title passed as intent extras, and lets a
 * script store the chosen result on the hosting activity. The context must be the IOIOScript
 * activity, because both open and setResult cast it to that type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanrino.ioioscript.IBase;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ListViewAct;

import java.util.Locale;

public final class ListViewLauncher
  implements IBase
{
  private Context context;
  private String tag;
  private String title;
  private String items;
  private String elementId;
  private String options;

  public ListViewLauncher(Context context, String items, String title, String options)
  {
    this.context = context;
    this.items = items;
    this.title = title;
    this.options = options.toLowerCase(Locale.ROOT);
  }

  @Override
  public final void SetId(String id)
  {
    this.elementId = id;
  }

  public final void open()
  {
    Intent intent = new Intent(this.context, ListViewAct.class);
    // The items travel as one unsplit string; request code 99 below tags the result that comes
    // back to the hosting activity.
    intent.putExtra("string_list", this.items);
    intent.putExtra("string_title", this.title);
    ((IOIOScript)this.context).startActivityForResult(intent, 99);
  }

  public final void setResult(String result)
  {
    ((IOIOScript)this.context).listViewResult = result;
  }

  public final void setTag(String tag)
  {
    this.tag = tag;
  }
}
