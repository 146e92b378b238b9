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

  public ListViewLauncher(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    this.context = paramContext;
    this.items = paramString1;
    this.title = paramString2;
    this.options = paramString3.toLowerCase(Locale.ROOT);
  }

  @Override
  public final void SetId(String paramString)
  {
    this.elementId = paramString;
  }

  public final void open()
  {
    Intent localIntent = new Intent(this.context, ListViewAct.class);
    localIntent.putExtra("string_list", this.items);
    localIntent.putExtra("string_title", this.title);
    ((IOIOScript)this.context).startActivityForResult(localIntent, 99);
  }

  public final void setResult(String paramString)
  {
    ((IOIOScript)this.context).listViewResult = paramString;
  }

  public final void setTag(String paramString)
  {
    this.tag = paramString;
  }
}
