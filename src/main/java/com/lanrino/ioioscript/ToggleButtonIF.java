package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.lanrino.androidscriptfree.R;

import java.util.Locale;

import unnamed.CustomStyle;
import unnamed.Utils;
import unnamed.ToggleSkin;
import unnamed.ToggleStyler;

/**
 * ToggleButton implementation with additional features
 */
public class ToggleButtonIF extends ToggleButton implements IBase, CompoundButton.OnCheckedChangeListener
{
	private Context context;
	private String elementId;
	private String styleFlags;
	private String toggleEvent;
	private IOIOScript script;
	private boolean reportChanges = true;
	private String tagName;
	
    public ToggleButtonIF(Context _context, String _text, String _flags) 
    {
        super(_context);
        
        script = (IOIOScript) _context;

        // Store flags
        styleFlags = _flags.toLowerCase();
        context = _context;

        // Set label text
        setLabelText(_text);
                    
		// Check for default toggle styling
		if (ChromeClient.theme.toggleOptions != null)
			 styleFlags += ChromeClient.theme.toggleOptions.toLowerCase(Locale.ROOT);

		// Default color
		if (ChromeClient.theme.toggleTextColor > -1)
			setTextColor((int) ChromeClient.theme.toggleTextColor);	
		
		// Disable toggle sound?
		if (styleFlags.indexOf("nosound") >= 0)
			setSoundEffectsEnabled(false);
			
        // Check for toggle styling
       	ToggleSkin skin = ChromeClient.theme.toggleSkin;
 		if (skin != null)        	
        	IOIOScript.applyToggleSkin(this, skin.background, skin.checkedBackground, skin.textColor, skin.checkedTextColor);

		// Check for custom styling
        if (styleFlags.indexOf("custom") >= 0)
        {
            Drawable customTextboxImage = getResources().getDrawable(R.drawable.custom_toggle);
            setBackgroundDrawable(customTextboxImage);
            
    		// Check for custom styling
        	CustomStyle style = ChromeClient.theme.customToggleStyle; 
    		if (style != null)
    			applyCustomStyle(style.topColor, style.bottomColor, style.cornerRadius, style.glowColor, style.checkedGlowColor, style.borderThickness, style.textColor);   		
  				
  			// Apply default padding based on DPI?
			if (styleFlags.contains("nopad") == false)
				setPadding((int) Utils.convertUnits(context, 15f, "dip"), 0, (int) Utils.convertUnits(context, 15f, "dip"), (int) Utils.convertUnits(context, 7f, "dip"));
        }
                
        // Handle events
        setOnCheckedChangeListener(this);
        
        // Common flags
        IOIOScript.applyCommonFlags(this, styleFlags);
    }
    
    @Override
    public void SetId(String _id)
    {
    	elementId = _id;
    }
    
    /**
     * Apply custom toggle styling
     */
    public final void applyCustomStyle(int topColor, int bottomColor, float cornerRadius, int glowColor, int checkedGlowColor, float borderThickness, int textColor)
    {
   		// Check for custom styling
    	if (styleFlags.contains("custom") == true)
    		ToggleStyler.applyStyle(context, this, topColor, bottomColor, cornerRadius, glowColor, checkedGlowColor, borderThickness, textColor);
    	
    	// Re-apply default padding based on DPI?
		if (styleFlags.contains("nopad") == false)
			setPadding((int) Utils.convertUnits(context, 15f, "dip"), 0, (int) Utils.convertUnits(context, 15f, "dip"), (int) Utils.convertUnits(context, 7f, "dip"));
    } 
    
    /**
     * Apply a text size in the given units
     */
    public final void setScriptValue(float _size, String _unit)
    {
    	script.applyTextSize(this, _size, _unit);
    }    
    
    /**
     * Set event to signal changes in state
     */
    public final void setToggleEvent(String _event)
    {
    	toggleEvent = _event;
    }
    
    /**
     * Set state directly without causing event
     */
    public final void setCheckedSilently(boolean _state)
    {
    	reportChanges = false;
    	setChecked(_state);
    	reportChanges = true;
    }
    
    /**
     * Get current state
     */
    public final boolean getCheckedState()
    {
    	return isChecked();
    }
    
    /**
     * Get current label
     */
    public final String getLabel()
    {
    	return (String) this.getText();
    }
    
    /**
     * Set tag for extra storage
     */
    public final void setTagName(String _name)
    {
    	tagName = _name;
    }
    
    /**
     * Set text of button, including the on/off versions
     */
    public final void setLabelText(String _text)
    {
        setText(_text);
        setTextOn(_text);
        setTextOff(_text);
    }        
        
    /**
     * Get a value
     */
    public final float queryScriptValue(String _unit)
    {
    	return script.getTextSize(this, _unit);
    }        
    
    @Override    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {  
    	// Fire if enabled
    	if ((reportChanges == true) && (toggleEvent != null))
		{    
    		script.eventSourceId = elementId;
    		script.fireEvent(elementId, toggleEvent, "" + isChecked);
    	}
    }    
 
}
