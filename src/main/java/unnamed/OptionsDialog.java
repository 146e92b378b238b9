/*
 * Shows an alert dialog that lists comma-separated items and reports each pick to a script
 * function. show builds the dialog as a plain, single-choice or multi-choice list according to the
 * options text and applies the window flags that text names. It then displays the dialog and
 * styles it from the Settings object and the shared theme bounds. The click listeners turn the
 * tapped item into call text that the IOIOScript activity runs, escaping the item first. The other
 * methods work through dialog and items, so they need show to have run first.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
  /**
   * Filled by show from itemList; click positions and the coloured adapter both index this array.
   */
  private String[] items;
  private String options;
  private String callback;
  private Settings config;

  public OptionsDialog(Context context, String title, String itemList, Settings config, String options)
  {
    // Lowercased once so every substring check in show and setListAdapter ignores the caller's
    // case.
    this.options = options.toLowerCase(Locale.ROOT);
    this.context = context;
    this.script = (IOIOScript) context;
    this.title = title;
    this.itemList = itemList;
    this.config = config;
  }

  @Override
  public final void SetId(String id)
  {
    this.dialogId = id;
  }

  public final void show()
    throws Exception
  {
    // Splits on commas only: "Red, Green" yields "Red" and " Green" with its leading space, and an
    // empty list yields one empty item.
    this.items = this.itemList.split(",");
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AlertDialog);
    builder.setTitle(this.title);
    // "single" is checked before "multi"; with neither, the dialog is a plain list, and a tap
    // closes it and calls the two-argument onClick.
    if (this.options.indexOf("single") >= 0)
    {
      // -1 leaves no item preselected.
      builder.setSingleChoiceItems(this.items, -1, this);
    }
    else if (this.options.indexOf("multi") >= 0)
    {
      // All items start unchecked.
      boolean[] checked = new boolean[this.items.length];
      builder.setMultiChoiceItems(this.items, checked, this);
    }
    else
    {
      builder.setItems(this.items, this);
    }
    this.dialog = builder.create();
    // Dimming is dropped either by the option or by the dim setting in Settings.
    if ((this.options.contains("nodim")) || (!this.config.dim))
      this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    if (this.options.indexOf("nocancel") >= 0)
      this.dialog.setCancelable(false);
    // requestWindowFeature has to come before the dialog is shown, so the title is dropped here
    // rather than after show.
    if ((this.options.contains("notitle")) || (this.title == null) || (this.title.length() == 0))
      this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (this.options.contains("autocancel"))
      this.dialog.setCanceledOnTouchOutside(true);
    if (this.options.contains("touchmodal"))
      this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    if (this.options.contains("notouch"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    if (this.options.contains("nofocus"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    if (this.options.contains("touchoutside"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    if (this.options.contains("system"))
      this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    if (this.options.contains("secure"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    if (this.options.contains("showlocked"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    if (this.options.contains("wakescreen"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    if (this.options.contains("screenon"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (this.options.contains("fullscreen"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    if (this.options.contains("overkeys"))
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    // The panel, title and list views styled below are looked up only after the dialog is shown,
    // so these steps follow this call.
    this.dialog.show();
    // A background image takes precedence over a background colour; for each colour or height
    // setting, a value of -1 or lower leaves that part unstyled.
    if (this.config.backgroundImage != null)
      setPanelBackground(this.config.backgroundImage, this.config.backgroundOptions);
    else if (this.config.backgroundColor > -1L)
      setPanelColor((int)this.config.backgroundColor);
    if (this.config.textColor > -1L)
      setListAdapter((int)this.config.textColor);
    // Title colour, divider colour and title height are applied only when the title text is
    // non-empty, even if "notitle" removed the title bar.
    if ((this.title != null) && (this.title.length() > 0))
    {
      if (this.config.titleColor > -1L)
        setTitleColor((int)this.config.titleColor);
      if (this.config.dividerColor > -1L)
        setDividerColor((int)this.config.dividerColor);
      if (this.config.titleHeight > -1.0F)
        setTitleHeight(this.config.titleHeight, this.config.titleHeightUnit);
    }
    // Bounds come from the shared ChromeClient theme, not from this dialog's Settings.
    PanelRect bounds = ChromeClient.theme.bounds;
    if (bounds != null)
      setBounds(bounds.left, bounds.top, bounds.width, bounds.height);
  }

  public final void setSize(float width, float height, String unit)
  {
    // Any unit containing "px" means pixels; otherwise the sizes are fractions of the display,
    // e.g. width 0.5 on a 1080-pixel-wide display gives 540.
    boolean pixels = unit.toLowerCase(Locale.ROOT).contains("px");
    float wrap = WindowManager.LayoutParams.WRAP_CONTENT;
    float w;
    float h;
    if (pixels)
    {
      // A value of -1 or lower selects WRAP_CONTENT; anything above it is used, truncated to whole
      // pixels.
      if (width > -1.0F)
        w = (int)width;
      else
        w = wrap;
      if (height > -1.0F)
        h = (int)height;
      else
        h = wrap;
    }
    else
    {
      if (width > -1.0F)
        w = (int)(width * IOIOScript.displayWidth);
      else
        w = wrap;
      if (height > -1.0F)
        h = (int)(height * IOIOScript.displayHeight);
      else
        h = wrap;
    }
    this.dialog.getWindow().setLayout((int)w, (int)h);
  }

  public final void setTitleHeight(float height, String unit)
  {
    // The title bar is looked up by the framework's id name; if no such view is found, nothing
    // changes.
    int titleId = this.context.getResources().getIdentifier("title_template", "id", "android");
    LinearLayout layout = (LinearLayout)this.dialog.findViewById(titleId);
    if (layout != null)
    {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
      // Adds 10 dip of margin on the left and right alongside the requested height, both converted
      // to pixels with Utils.convertUnits.
      params.setMargins((int)Utils.convertUnits(this.context, 10.0F, "dip"), 0, (int)Utils.convertUnits(this.context, 10.0F, "dip"), 0);
      params.height = (int)Utils.convertUnits(this.context, height, unit);
      layout.setLayoutParams(params);
    }
  }

  /**
   * Colours both the title panel and the content panel, which are found by framework id names.
   */
  public final void setPanelColor(int color)
  {
    int topPanelId = this.context.getResources().getIdentifier("topPanel", "id", "android");
    ((LinearLayout)this.dialog.findViewById(topPanelId)).setBackgroundDrawable(new ColorDrawable(color));
    int contentPanelId = this.context.getResources().getIdentifier("contentPanel", "id", "android");
    ((LinearLayout)this.dialog.findViewById(contentPanelId)).setBackgroundDrawable(new ColorDrawable(color));
  }

  public final void setBounds(int left, int top, int width, int height)
  {
    DialogUtil.setBounds(this.dialog, this.context, left, top, width, height);
  }

  public final void setCallback(String callback)
  {
    this.callback = callback;
  }

  /**
   * Applies the same image and options to both panels through DialogUtil.setBackground.
   */
  public final void setPanelBackground(String image, String options)
    throws Exception
  {
    int topPanelId = this.context.getResources().getIdentifier("topPanel", "id", "android");
    LinearLayout topPanel = (LinearLayout)this.dialog.findViewById(topPanelId);
    DialogUtil.setBackground(this.context, topPanel, image, options);
    int contentPanelId = this.context.getResources().getIdentifier("contentPanel", "id", "android");
    LinearLayout contentPanel = (LinearLayout)this.dialog.findViewById(contentPanelId);
    DialogUtil.setBackground(this.context, contentPanel, image, options);
  }

  public final void hide()
  {
    this.dialog.hide();
  }

  public final void setListAdapter(int textColor)
  {
    // The row layout has to match the dialog's choice mode so radio buttons or check boxes still
    // appear once the adapter is replaced; "single" is checked before "multi", in the same order
    // as show.
    int layout = android.R.layout.simple_list_item_1;
    if (this.options.contains("single"))
      layout = android.R.layout.simple_list_item_single_choice;
    else if (this.options.contains("multi"))
      layout = android.R.layout.simple_list_item_multiple_choice;
    ListView list = this.dialog.getListView();
    // The new adapter uses the same items array, so click positions still index this.items.
    list.setAdapter(new TextColorAdapter(this, this.context, layout, this.items, textColor));
    // Redraws the rows already on screen so they take the new colour.
    list.invalidateViews();
  }

  public final void setTag(String tag)
  {
    this.tag = tag;
  }

  public final void dismiss()
  {
    this.dialog.dismiss();
  }

  public final void setTitleColor(int color)
  {
    // Uses the full "package:type/name" form, so the type and package arguments are null; if no
    // view is found, nothing changes.
    int id = this.context.getResources().getIdentifier("android:id/alertTitle", null, null);
    TextView titleView = (TextView)this.dialog.findViewById(id);
    if (titleView != null)
      titleView.setTextColor(color);
  }

  public final void setTitle(String title)
  {
    this.dialog.setTitle(title);
  }

  public final void setDividerColor(int color)
  {
    int id = this.context.getResources().getIdentifier("android:id/titleDivider", null, null);
    View divider = this.dialog.findViewById(id);
    if (divider != null)
      divider.setBackgroundColor(color);
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Plain and single-choice taps always report true; for callback onPick and item Red, the text
    // run is onPick(\"Red\",true), with backslash-quote pairs around the escaped item.
    if (this.callback != null)
      this.script.runScript(this.callback + "(\\\"" + escapeItem(this.items[which]) + "\\\",true)");
  }

  @Override
  public final void onClick(DialogInterface dialog, int which, boolean isChecked)
  {
    // Multi-choice taps pass the new checked state as the second argument, e.g.
    // onPick(\"Red\",false) when unchecking.
    if (this.callback != null)
      this.script.runScript(this.callback + "(\\\"" + escapeItem(this.items[which]) + "\\\"," + isChecked + ")");
  }

  private static String escapeItem(String item)
  {
    StringBuilder sb = new StringBuilder(item.length());
    for (int n = 0; n < item.length(); n++)
    {
      char c = item.charAt(n);
      if ((c < ' ') || (c == '"') || (c == '\'') || (c == '\\') || (c == '<') || (c == '>') || (c == '\u2028') || (c == '\u2029'))
        sb.append(String.format(Locale.ROOT, "\\\\u%04x", (int)c));
      else
        sb.append(c);
    }
    return sb.toString();
  }
}
