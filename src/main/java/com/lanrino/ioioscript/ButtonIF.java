/*
 * A button whose look and behavior are chosen once, in the constructor, by substring checks on a
 * lowercased option string with the theme's button options appended. The label is shown either as
 * plain text or as parsed HTML, and a label of "ok" or "cancel" is swapped for the theme's
 * translated text. The untranslated-icon label is kept in a field so HTML can be rebuilt after a
 * text size change. Clicks and long clicks record this button's id on the owning script activity
 * and fire whichever action strings were set. The context must be that activity.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lanrino.androidscriptfree.R;

import java.util.Locale;

import unnamed.ButtonStyler;
import unnamed.ColorTint;
import unnamed.HtmlImageGetter;
import unnamed.HtmlTagHandler;
import unnamed.LinkTouchMovementMethod;
import unnamed.Utils;

/**
 * Implement button class.
 */
public class ButtonIF extends Button
  implements View.OnClickListener
  , View.OnLongClickListener
  , IBase {



  private IOIOScript script;
  private String options;
  private String clickAction;
  private String touchAction;
  private String longClickAction;

  private int width, height;
  private Context context;
  private HtmlTagHandler tagHandler;

  private String elementId;
  private HtmlImageGetter imageGetter;
  private String label;


  public ButtonIF(Context context, String label, String options) {
    super(context);
    this.width = 0;
    this.height = 0;
    tagHandler = new HtmlTagHandler();
    // Lowercasing lets every later option check match regardless of case; a null options string
    // throws here.
    this.options = options.toLowerCase(Locale.ROOT);
    this.context = context;
    // The cast throws ClassCastException unless the context is the script activity, which later
    // receives click events and text size requests.
    script = (IOIOScript) context;
    // The field holds the translated label without icon conversion; applyScriptProperty rebuilds
    // HTML from it.
    this.label = translateLabel(label);

    setTextSize(IOIOScript.defaultTextSize);
    setOnClickListener(this);
    setOnLongClickListener(this);

    // The theme options are appended with no separator, e.g. "gray" plus "nosound" gives
    // "graynosound". This still works because every check is a substring search.
    if (ChromeClient.theme.buttonOptions != null)
        this.options += ChromeClient.theme.buttonOptions.toLowerCase(Locale.ROOT);

    // Only values above -1 are applied, so -1 leaves the default text color.
    if (ChromeClient.theme.buttonTextColor > -1) setTextColor((int) ChromeClient.theme.buttonTextColor);

    if (ChromeClient.theme.tint != null) {
      ColorTint style = ChromeClient.theme.tint;
      IOIOScript.applyTint(this, style.blue, style.green, style.red, style.tone);
    }

    if (this.options.contains("nosound"))
      setSoundEffectsEnabled(false);

    if (this.options.indexOf("link") >= 0) {
      setMovementMethod(new LinkTouchMovementMethod());
    }

    // Only the first matching style applies, and because matching is by substring the longer names
    // must come first. "lego-bw" also contains "lego", and "bar-gray" and "grayxs" both contain
    // "gray", so reordering would pick the wrong background.
    if (this.options.indexOf("lego-bw") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.lego_bw));
    } else if (this.options.indexOf("lego-screen") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.lego_screen));
    } else if (this.options.indexOf("lego") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.lego));
      setTextSize(18);
      setTextColor(0xffffFFFF);
      this.setShadowLayer(1, 0, -2, 0x66000000);
    } else if (this.options.indexOf("grayxs") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonxs));
      setTextSize(8);
      setTextColor(0xff444444);
      this.setShadowLayer(1, 0, 2, 0x55FFFFFF);
    } else if (this.options.indexOf("alum") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.list_btn_alum));
      setTextColor(0xff333333);
      this.setShadowLayer(1, 0, 1, 0x88FFFFFF);
      this.setTypeface(null, Typeface.BOLD);
      setTextSize(IOIOScript.defaultTextSize+4);
     } else if (this.options.indexOf("bar-dark") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bar_btn_dark_up));
      setTextColor(0xffffFFFF);
      this.setShadowLayer(1, 0, -2, 0x66000000);
    } else if (this.options.indexOf("bar-green") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bar_btn_green_up));
      setTextColor(0xffffFFFF);
      this.setShadowLayer(1, 0, -2, 0x66000000);
    } else if (this.options.indexOf("bar-gray") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bar_btn_gray_up));
      setTextColor(0xffffFFFF);
      this.setShadowLayer(1, 0, -2, 0x66000000);
    } else if (this.options.indexOf("gray") >= 0) {
      setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button));
      setTextColor(0xff444444);
      this.setShadowLayer(1, 0, 2, 0x55FFFFFF);
      this.setTypeface(null, Typeface.BOLD);
    } else if (this.options.contains("custom")) {
    	// The theme style is applied only when one exists. Unless "nopad" is given, the button
    	// gets 15dip side padding and 7dip bottom padding.
    	setBackgroundDrawable(this.getResources().getDrawable(R.drawable.custom_button));
    	if (ChromeClient.theme.buttonStyle != null)
    		applyCustomStyle(ChromeClient.theme.buttonStyle.topColor, ChromeClient.theme.buttonStyle.bottomColor,
    			ChromeClient.theme.buttonStyle.cornerRadius, ChromeClient.theme.buttonStyle.glowColor,
    			ChromeClient.theme.buttonStyle.glowRadius, ChromeClient.theme.buttonStyle.borderThickness);
    	if (!this.options.contains("nopad"))
            setPadding((int) Utils.convertUnits(context, 15, "dip"), 0,(int) Utils.convertUnits(context, 15, "dip"), (int) Utils.convertUnits(context, 7, "dip"));
	} else if (this.options.indexOf("trans") >= 0) {
        // With "trans" the button is half transparent. A later setEnabledState call overwrites
        // this alpha.
        setAlpha(0.5f);
    }
    // These flags apply on top of whichever style was chosen above. Monospace replaces any bold
    // typeface set by "alum" or "gray".
    if (this.options.contains("singleline"))
      this.setSingleLine(true);

    if (this.options.contains("monospace")) {
      this.setTypeface(Typeface.MONOSPACE);
    }

    if (this.options.indexOf("fontawesome") >= 0) {
      Typeface tf = Utils.loadTypeface(context, "/android_asset/fonts/fontawesome-webfont.ttf", IOIOScript.appPath); // different font
      if (tf != null) this.setTypeface(tf);
      // This assigns the constructor parameter, not the field, so the field keeps the label
      // without icon conversion.
      label = Utils.convertFontAwesome(context, label);
    }

    // The image getter is created even for plain labels, because updateHtmlLabel and
    // applyScriptProperty may parse HTML later.
    imageGetter = new HtmlImageGetter(context, getPaint(), IOIOScript.appPath);
    if (this.options.indexOf("html") >= 0) {
      Spanned spantext = Html.fromHtml(translateLabel(label), imageGetter, tagHandler);
      setText(spantext);
    } else {
      setText(translateLabel(label));
    }

    IOIOScript.applyCommonFlags(this, this.options);
  }
  
  /**
   * The match is exact and case-insensitive: "OK" becomes the OK text and "Ok!" is left alone. A
   * replacement is used only when it is non-null, and a null label throws.
   */
  private static String translateLabel(String label) {
    String translatedLabel = label;
    if (ChromeClient.okButtonText != null && label.toLowerCase(Locale.ROOT).equals("ok"))
        translatedLabel = ChromeClient.okButtonText;
    else if (ChromeClient.cancelButtonText != null && label.toLowerCase(Locale.ROOT).equals("cancel"))
        translatedLabel = ChromeClient.cancelButtonText;
    return translatedLabel;
  }
  
    public void SetId(String Id) { elementId = Id; }

  public final String getLabelText() {
	  return getText().toString();
  }
  
  public final void setShadowStyle(float offset, float x, float y, int shadowcolor) {
	  setShadowLayer(offset, x, y, shadowcolor);
  }
  
  public final void applyScriptProperty(float size, String unit) {
	  script.applyTextSize(this, size, unit);
	  // Only HTML labels are rebuilt, presumably so any inline images are sized to the new text
	  // size. Plain text keeps its characters and only its size changes.
	  if (options.indexOf("html") >= 0) {
	      // The label is kept as given: icons are converted again here, as when it was set
	      Spanned spantext = Html.fromHtml(options.indexOf("fontawesome") >= 0 ? Utils.convertFontAwesome(context, label) : label, imageGetter, tagHandler);
	      setText(spantext);
	  }
  }
  
  public final void setFillColor(int color) {
    if (options.contains("custom")) {
      // The "custom" background is expected to be a layer list whose second layer is a
      // GradientDrawable; any other shape throws ClassCastException. mutate() gives this button
      // its own drawable state, so the color change does not spread to other buttons sharing the
      // resource.
      LayerDrawable layerDrawable = (LayerDrawable)getBackground().getCurrent();
      layerDrawable.mutate();
      GradientDrawable gd = (GradientDrawable)layerDrawable.getDrawable(1); 
      gd.setColor(color);
    } else
      setBackgroundColor(color);
  }
  
  public final void applyCustomStyle(int topColor, int bottomColor, float cornerRadius,
		  						int glowColor, int glowRadius, float borderThickness) {
  	// Styling happens only for "custom" buttons, but the padding below is applied to any button
  	// without "nopad".
  	if (options.contains("custom"))
		ButtonStyler.style(context, this, topColor, bottomColor,
				cornerRadius, glowColor, glowRadius, borderThickness);
    if (!options.contains("nopad"))
        setPadding((int) Utils.convertUnits(context, 15, "dip"), 0,(int) Utils.convertUnits(context, 15, "dip"), (int) Utils.convertUnits(context, 7, "dip"));
 }
  
  public final void setTouchAction(String action) {
	    touchAction = action;
  }

  /**
   * A disabled button is dimmed to 40% opacity and an enabled one returns to full opacity.
   */
  public final void setEnabledState(boolean state) {
    setEnabled(state);
    if (state) {
      setAlpha(1.0f);
    } else {
      setAlpha(0.4f);
    }
  }
  public final void setClickAction(String action) {
	    clickAction = action;
  }
  
  public final void setLongClickAction(String action) {
	    longClickAction = action;
  }
  
  public final void updateLabel(String text) {
    label = translateLabel(text);
    // The stored label is the translated original, while only the displayed text gets icon
    // conversion.
    if (options.indexOf("fontawesome") >= 0) {
      text = Utils.convertFontAwesome(context, text);
    }
    // translateLabel runs again on the converted text, so an "ok" label still shows the translated
    // text.
    IOIOScript.setViewText(this, translateLabel(text));
  }

  public final void updateHtmlLabel(String text) {
    label = translateLabel(text);
    if (options.indexOf("fontawesome") >= 0) {
      text = Utils.convertFontAwesome(context, text);
    }
    // The text is parsed as HTML here even when the "html" option is absent.
    Spanned spantext = Html.fromHtml(translateLabel(text), imageGetter, tagHandler);
    setText(spantext);
  }

  public final float measureProperty(String unit) {
    return script.getTextSize(this, unit);
  }
  
  public final void setFontFromAsset(String assetpath) {
    Typeface tf = Utils.loadTypeface(context, assetpath, IOIOScript.appPath);
    if (tf != null) this.setTypeface(tf);
  }

  public final void setEllipsizeMode(String mode) {
  	String modelc = mode.toLowerCase();
  	// Checks run in order on the default-locale lowercase of the mode, so "marquee" gives MARQUEE.
  	// A mode matching none of the words leaves ellipsizing unchanged.
  	if (modelc.indexOf("start") >= 0)
  		setEllipsize(TextUtils.TruncateAt.START);
  	else if (modelc.indexOf("marq") >= 0)
  		setEllipsize(TextUtils.TruncateAt.MARQUEE);
  	else if (modelc.indexOf("middle") >= 0)
  		setEllipsize(TextUtils.TruncateAt.MIDDLE);
  	else if (modelc.indexOf("end") >= 0)
  		setEllipsize(TextUtils.TruncateAt.END);
  }

  public void onClick(View v) {
    script.lastButtonId = elementId;
    // The id is recorded even when no action is set. The event carries an empty data string.
    if (clickAction != null)
      script.fireEvent(elementId, clickAction, "");
  }

  public boolean onLongClick(View v) {
    script.lastButtonId = elementId;
    if (longClickAction != null)
      script.fireEvent(elementId, longClickAction, "");
    // Returning true consumes the long press, so Android does not also run onClick for it.
    return true;
  }

  /**
   * The requested size is stored in a field before the base class applies it.
   */
  public void setHeight(int h) { height = h; super.setHeight(h); }
  public void setWidth(int w) { width = w; super.setWidth(w); }
  
}
