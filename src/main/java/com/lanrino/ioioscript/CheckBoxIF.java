/*
 * A checkbox whose options, lowercased and with the theme's checkbox options appended, pick its
 * drawable, sound and common flags. Each state change records this box's id on the script
 * activity, fires the check action with "true" or "false", and notifies watchers.
 * setCheckedSilently suppresses all of this through the reportChanges flag. The tint methods
 * replace the box graphic with a filtered platform check drawable, keeping the dark or light
 * choice. The context must be the script activity.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Locale;

import unnamed.ColorMatrixHelper;
import unnamed.ColorTint;
import unnamed.Utils;

/**
 * Implement CheckBox element.
 */
public class CheckBoxIF extends CheckBox 
  implements CompoundButton.OnCheckedChangeListener, IBase {


  private String checkAction;
  private String altAction;
  private IOIOScript script;
  /**
   * When false, onCheckedChanged does nothing. setCheckedSilently sets it false only for the
   * duration of one setChecked call.
   */
  private boolean reportChanges;
  
  private String options;
  private Context context;
  
  private String elementId;
  
  public CheckBoxIF(Context context, String options) {
    super(context);
    reportChanges = true;
    this.script = (IOIOScript) context;
    this.options = options.toLowerCase();
    this.context = context;

    setOnCheckedChangeListener(this);
    
    // The theme options are appended without a separator, and the substring checks below still
    // find them.
    if (ChromeClient.theme.checkBoxOptions != null)
        this.options += ChromeClient.theme.checkBoxOptions.toLowerCase(Locale.ROOT);
    if (ChromeClient.theme.checkBoxTextColor > -1) setTextColor((int) ChromeClient.theme.checkBoxTextColor);
    
    // Any option containing "dark" selects the platform's holo light check drawable.
    if (this.options.indexOf("dark") >= 0) {
      int check = Utils.getResourceId(context, "drawable/btn_check_holo_light", "android");
      setButtonDrawable(context.getResources().getDrawable(check));
    }
    // A theme tint replaces the drawable set above with a filtered copy of the same variant.
    if (ChromeClient.theme.tint != null) {
      ColorTint style = ChromeClient.theme.tint;
      setColorMatrixTint(style.blue, style.green, style.red, style.tone); 
    }
    IOIOScript.applyCommonFlags(this, this.options);
    if (this.options.indexOf("nosound") >= 0)
      setSoundEffectsEnabled(false);
  }

  public void SetId(String Id) { elementId = Id; }

  public final void applyScriptProperty(float size, String unit) {
  	script.applyTextSize(this, size, unit);
  }

  /**
   * The parameters arrive blue, green, red, tone, but the helper takes red, tone, green, blue, so
   * the order is rearranged here.
   */
  public final void setColorMatrixTint(int bl, int gl, int rl, int tl) {
    Drawable btn;
    int check;
    if (this.options.indexOf("dark") >= 0) {
      check = Utils.getResourceId(context, "drawable/btn_check_holo_light", "android");
    } else {
      check = Utils.getResourceId(context, "drawable/btn_check_holo_dark", "android");
    }
    btn = getResources().getDrawable(check);
    ColorMatrix colorMatrix = ColorMatrixHelper.create(rl, tl, gl, bl);
    btn.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    setButtonDrawable(btn);
  }
  
  public final void setTintMode(int color, String mode) {
    Drawable btn;
    int check;
    if (this.options.indexOf("dark") >= 0) {
      check = Utils.getResourceId(context, "drawable/btn_check_holo_light", "android");
    } else {
      check = Utils.getResourceId(context, "drawable/btn_check_holo_dark", "android");
    }
    btn = getResources().getDrawable(check);
    // The mode must be an exact enum name such as "SRC_ATOP"; any other string throws
    // IllegalArgumentException.
    btn.setColorFilter(color, PorterDuff.Mode.valueOf(mode));
    setButtonDrawable(btn);
  }
  
  public final void setCheckAction(String action) {
    checkAction = action;
  }
  
  // Change the state without running the check callback
  public final void setCheckedSilently(boolean state) {
    // setChecked calls the listener synchronously, so the flag is already restored when the call
    // returns. The last-id record and the change notification are skipped as well.
    reportChanges = false;
    setChecked(state);
    reportChanges = true;
  }
  
  public final boolean isCheckedValue() {
    return isChecked();
  }
  
  public final String getLabelText() {
	  return (String) getText();
  }
  
  public final void setAltAction(String action) {
	    altAction = action;
	  }
  
  public final void applyStyle(String text) {
	 IOIOScript.setViewText(this, text);
  }
  
  public final float measureProperty(String unit) {
    return script.getTextSize(this, unit);
  }
  
  public void onCheckedChanged(CompoundButton v, boolean state) {
    if (reportChanges) {
      // The id is recorded even when no check action is set.
      script.lastCheckBoxId = elementId;
      if (checkAction != null)
	script.fireEvent(elementId, checkAction, state+"");
      // Watchers are notified after the script event has been sent.
      IOIOScript.notifyViewChanged((View) this, elementId);
    }
  }  
}
