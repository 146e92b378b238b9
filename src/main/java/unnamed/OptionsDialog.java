package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrino.androidscriptfree.R;
import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IBase;
import com.lanrino.ioioscript.IOIOScript;

import java.util.Locale;

public final class OptionsDialog
  implements IBase, DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener
{
  private String dialogId;
  private String tag;
  private Context context;
  private IOIOScript script;
  private AlertDialog dialog;
  private String title;
  private String itemList;
  private String[] items;
  private String options;
  private String callback;
  private Settings config;

  public OptionsDialog(Context paramContext, String paramString1, String paramString2, Settings paramSettings, String paramString3)
  {
    this.options = paramString3.toLowerCase(Locale.ROOT);
    this.context = paramContext;
    this.script = ((IOIOScript)paramContext);
    this.title = paramString1;
    this.itemList = paramString2;
    this.config = paramSettings;
  }

  @Override
  public final void SetId(String paramString)
  {
    this.dialogId = paramString;
  }

  public final void show()
    throws Exception
  {
    this.items = this.itemList.split(",");
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context, R.style.AlertDialog);
    localBuilder.setTitle(this.title);
    if (this.options.indexOf("single") >= 0)
    {
      localBuilder.setSingleChoiceItems(this.items, -1, this);
    }
    else if (this.options.indexOf("multi") >= 0)
    {
      boolean[] arrayOfBoolean = new boolean[this.items.length];
      localBuilder.setMultiChoiceItems(this.items, arrayOfBoolean, this);
    }
    else
    {
      localBuilder.setItems(this.items, this);
    }
    this.dialog = localBuilder.create();
    boolean dimEnabled = this.config.dim;
    if ((this.options.contains("nodim")) || (!dimEnabled))
      this.dialog.getWindow().clearFlags(2);
    if (this.options.indexOf("nocancel") >= 0)
      this.dialog.setCancelable(false);
    if ((this.options.contains("notitle")) || (this.title == null) || (this.title.length() == 0))
      this.dialog.requestWindowFeature(1);
    if (this.options.contains("autocancel"))
      this.dialog.setCanceledOnTouchOutside(true);
    if (this.options.contains("touchmodal"))
      this.dialog.getWindow().clearFlags(32);
    if (this.options.contains("notouch"))
      this.dialog.getWindow().addFlags(16);
    if (this.options.contains("nofocus"))
      this.dialog.getWindow().addFlags(8);
    if (this.options.contains("touchoutside"))
      this.dialog.getWindow().addFlags(262144);
    if (this.options.contains("system"))
      this.dialog.getWindow().setType(2003);
    if (this.options.contains("secure"))
      this.dialog.getWindow().addFlags(8192);
    if (this.options.contains("showlocked"))
      this.dialog.getWindow().addFlags(524288);
    if (this.options.contains("wakescreen"))
      this.dialog.getWindow().addFlags(2097152);
    if (this.options.contains("screenon"))
      this.dialog.getWindow().addFlags(128);
    if (this.options.contains("fullscreen"))
      this.dialog.getWindow().addFlags(1024);
    if (this.options.contains("overkeys"))
      this.dialog.getWindow().addFlags(131072);
    this.dialog.show();
    if (this.config.backgroundImage != null)
      setPanelBackground(this.config.backgroundImage, this.config.backgroundOptions);
    else if (this.config.backgroundColor > -1L)
      setPanelColor((int)this.config.backgroundColor);
    if (this.config.textColor > -1L)
      setListAdapter((int)this.config.textColor);
    if ((this.title != null) && (this.title.length() > 0))
    {
      if (this.config.titleColor > -1L)
        setTitleColor((int)this.config.titleColor);
      if (this.config.dividerColor > -1L)
        setDividerColor((int)this.config.dividerColor);
      if (this.config.titleHeight > -1.0F)
        setTitleHeight(this.config.titleHeight, this.config.titleHeightUnit);
    }
    PanelRect localPanelRect = ChromeClient.theme.bounds;
    if (localPanelRect != null)
      setBounds(localPanelRect.left, localPanelRect.top, localPanelRect.width, localPanelRect.height);
  }

  public final void setSize(float paramFloat1, float paramFloat2, String paramString)
  {
    boolean bool = paramString.toLowerCase(Locale.ROOT).contains("px");
    float f1 = -2.0F;
    float f2;
    float f3;
    if (bool)
    {
      if (paramFloat1 > -1.0F)
        f2 = (int)paramFloat1;
      else
        f2 = f1;
      if (paramFloat2 > -1.0F)
        f3 = (int)paramFloat2;
      else
        f3 = f1;
    }
    else
    {
      if (paramFloat1 > -1.0F)
        f2 = (int)(paramFloat1 * IOIOScript.displayWidth);
      else
        f2 = f1;
      if (paramFloat2 > -1.0F)
        f3 = (int)(paramFloat2 * IOIOScript.displayHeight);
      else
        f3 = f1;
    }
    this.dialog.getWindow().setLayout((int)f2, (int)f3);
  }

  public final void setTitleHeight(float paramFloat, String paramString)
  {
    int i = this.context.getResources().getIdentifier("title_template", "id", "android");
    LinearLayout localLinearLayout = (LinearLayout)this.dialog.findViewById(i);
    if (localLinearLayout != null)
    {
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)localLinearLayout.getLayoutParams();
      localLayoutParams.setMargins((int)Utils.convertUnits(this.context, 10.0F, "dip"), 0, (int)Utils.convertUnits(this.context, 10.0F, "dip"), 0);
      localLayoutParams.height = (int)Utils.convertUnits(this.context, paramFloat, paramString);
      localLinearLayout.setLayoutParams(localLayoutParams);
    }
  }

  public final void setPanelColor(int paramInt)
  {
    int i = this.context.getResources().getIdentifier("topPanel", "id", "android");
    ((LinearLayout)this.dialog.findViewById(i)).setBackgroundDrawable(new ColorDrawable(paramInt));
    int j = this.context.getResources().getIdentifier("contentPanel", "id", "android");
    ((LinearLayout)this.dialog.findViewById(j)).setBackgroundDrawable(new ColorDrawable(paramInt));
  }

  public final void setBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    DialogUtil.setBounds(this.dialog, this.context, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void setCallback(String paramString)
  {
    this.callback = paramString;
  }

  public final void setPanelBackground(String paramString1, String paramString2)
    throws Exception
  {
    int i = this.context.getResources().getIdentifier("topPanel", "id", "android");
    LinearLayout localLinearLayout1 = (LinearLayout)this.dialog.findViewById(i);
    DialogUtil.setBackground(this.context, localLinearLayout1, paramString1, paramString2);
    int j = this.context.getResources().getIdentifier("contentPanel", "id", "android");
    LinearLayout localLinearLayout2 = (LinearLayout)this.dialog.findViewById(j);
    DialogUtil.setBackground(this.context, localLinearLayout2, paramString1, paramString2);
  }

  public final void hide()
  {
    this.dialog.hide();
  }

  public final void setListAdapter(int paramInt)
  {
    int i = android.R.layout.simple_list_item_1;
    if (this.options.contains("single"))
      i = android.R.layout.simple_list_item_single_choice;
    else if (this.options.contains("multi"))
      i = android.R.layout.simple_list_item_multiple_choice;
    ListView localListView = this.dialog.getListView();
    localListView.setAdapter(new TextColorAdapter(this, this.context, i, this.items, paramInt));
    localListView.invalidateViews();
  }

  public final void setTag(String paramString)
  {
    this.tag = paramString;
  }

  public final void dismiss()
  {
    this.dialog.dismiss();
  }

  public final void setTitleColor(int paramInt)
  {
    int i = this.context.getResources().getIdentifier("android:id/alertTitle", null, null);
    TextView localTextView = (TextView)this.dialog.findViewById(i);
    if (localTextView != null)
      localTextView.setTextColor(paramInt);
  }

  public final void setTitle(String paramString)
  {
    this.dialog.setTitle(paramString);
  }

  public final void setDividerColor(int paramInt)
  {
    int i = this.context.getResources().getIdentifier("android:id/titleDivider", null, null);
    View localView = this.dialog.findViewById(i);
    if (localView != null)
      localView.setBackgroundColor(paramInt);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.callback != null)
      this.script.runScript(this.callback + "(\\\"" + escapeItem(this.items[paramInt]) + "\\\",true)");
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt, boolean paramBoolean)
  {
    if (this.callback != null)
      this.script.runScript(this.callback + "(\\\"" + escapeItem(this.items[paramInt]) + "\\\"," + paramBoolean + ")");
  }

  private static String escapeItem(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder(paramString.length());
    for (int k = 0; k < paramString.length(); k++)
    {
      char c = paramString.charAt(k);
      if ((c < ' ') || (c == '"') || (c == '\'') || (c == '\\') || (c == '<') || (c == '>') || (c == '\u2028') || (c == '\u2029'))
        localStringBuilder.append(String.format(Locale.ROOT, "\\\\u%04x", (int)c));
      else
        localStringBuilder.append(c);
    }
    return localStringBuilder.toString();
  }
}
