package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrino.androidscriptfree.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Utils;
import unnamed.HtmlImageGetter;
import unnamed.LinkTouchMovementMethod;
import unnamed.NxtUtils;
import unnamed.HtmlTagHandler;

/**
 * TextView implementation with additional features,
 * including auto-scaling/sizing to fill a bounding box
 */
public class TextViewIF extends TextView implements IBase, View.OnLongClickListener
{
	private Context context;
	private boolean touchEnabled;
	private String elementId;
	private String styleFlags;
	private String upEvent, downEvent, moveEvent, anyEvent;
	private String valueEvent;	
	private String longClickEvent;
	private boolean passThrough = false;
	private boolean longClickFired = false;
	private boolean singleLine = false;
	private ArrayList messages = new ArrayList();
	private int maxLines = 0;
	private boolean autoScale = false;
	private boolean autoSize = false;
	private boolean needsLayout = false;
	private float maxTextSize = 88f;
	private float minTextSize = 0.1f;
	private HtmlImageGetter imageGetter;
	private int multiplier = 1;
	private HtmlTagHandler tagHandler = new HtmlTagHandler();
	private float anchorX = -1, anchorY = -1;
	private String anchorText = "";
	private Typeface customTypeface;
	
    public TextViewIF(Context _context, String _text, String _flags) 
    {
        super(_context);
        touchEnabled = true;
        context = _context;

        // Get style flags if there are some
        styleFlags = _flags.toLowerCase();

        // If this is a linkable view, set link movement and make it multiline
        if (styleFlags.indexOf("link") >= 0)
        {
        	LinkTouchMovementMethod lm = new LinkTouchMovementMethod();
        	setMovementMethod(lm);
        	styleFlags += "multiline";
        	passThrough = true;
        }

		// Log styling
		if (styleFlags.indexOf("log") >= 0)
			styleFlags += ",multiline,left,nowrap";

		// Default color
		if (ChromeClient.theme.textColor > -1)
			setTextColor((int) ChromeClient.theme.textColor);			
        
        // Common flags
        IOIOScript.applyCommonFlags(this, styleFlags);
        
        // Standard justification
        if (styleFlags.indexOf("left") >= 0)
        	setGravity(Gravity.LEFT);
        else if (styleFlags.indexOf("right") >= 0)
        	setGravity(Gravity.RIGHT);
        else
        	setGravity(Gravity.CENTER_HORIZONTAL);

		// Handle monospace (console) mode
		if (styleFlags.indexOf("monospace") >= 0)
		{
			setTypeface(Typeface.MONOSPACE);
			setHorizontallyScrolling(true);
		}
		if (styleFlags.contains("nowrap"))
			setHorizontallyScrolling(true);		

        // Make sure text view is multiline (unless flagged as not)
        if (styleFlags.indexOf("multiline") == -1)
        {
	        setSingleLine(true);
	        singleLine = true;
	    }
        
        // Bold text
        if (styleFlags.indexOf("bold") >= 0)
	        setTypeface(null, Typeface.BOLD);
	            	        	        
        // Custom styling
        if (styleFlags.indexOf("lego") >= 0)
        {
            Drawable customTextboxImage = getResources().getDrawable(R.drawable.lego_textbox);
            setBackgroundDrawable(customTextboxImage);
  			setTextColor(Color.DKGRAY);
        }
        
        // Pass touch events through
        if (styleFlags.indexOf("touchthrough") >= 0)
        	passThrough = true;        
    	        
        // Check for iconography
        if (styleFlags.indexOf("fontawesome") >= 0)
        {
        	// Create normal font awesome rendering
        	customTypeface = Utils.loadTypeface(context, "/android_asset/fonts/fontawesome-webfont.ttf", IOIOScript.appPath);
           	if (customTypeface != null)
        		setTypeface(customTypeface);
        	
        	// Expand font-awesome icon tags
        	_text = Utils.convertFontAwesome(context, _text);
        }

    	// Check for custom auto-scaling (fit to box)
        if (styleFlags.indexOf("autoscale") >= 0)
        	autoScale = true;
        else if (styleFlags.indexOf("autosize") >= 0)
        {
        	autoSize = true;
        	autoScale = true;
        }        
    	        		
        // Make sure we get events
		if (passThrough == false)
		{
	        setLongClickable(true);
	        setOnLongClickListener(this);
	    }
	        
		// Check for scale multiplier
		if (styleFlags.contains("x2"))
			multiplier = 2;
		else if (styleFlags.contains("x3"))
			multiplier = 3;
		else if (styleFlags.contains("x4"))
			multiplier = 4;
	        
        // Create drawable (image) getter for HTML image tags
    	imageGetter = new HtmlImageGetter(_context, getPaint(), IOIOScript.appPath, multiplier);
    	
        // Compound HTML?
        if (styleFlags.indexOf("html") >= 0)
        {
	        // Set text as styled HTML or plain text and setup drawable getter
	        Spanned value = Html.fromHtml(_text, imageGetter, tagHandler);
	        setText(value);
	    }
        else
	        setText(_text);
    }
    
    @Override 
    public void setText (CharSequence text, BufferType type) 
    {
        super.setText(text, type);

        // If it is required to auto-scale the text (fills bounding rectangle) then resize after setting
        if (autoScale)
        	fitTextToBounds(getWidth()-getPaddingLeft()-getPaddingRight(), getHeight()-getPaddingBottom()-getPaddingTop()); 
    }
    
    @Override 
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) 
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    	// Refit text when bounds changed or a refit is pending
    	if (autoScale && (changed || needsLayout))
    		fitTextToBounds(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(), bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
    	super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override 
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);        
        needsLayout = true;
    }    
    
    @Override 
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) 
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsLayout = true;
    }       
    
    @Override
    public void SetId(String _id)
    {
    	elementId = _id;
    }
            
    /**
     * Return the relative Y position of the top of the specified line within the text
     */
    public final float getScaledLineTop(int line)
    {
    	float value = 0;
    	Layout layout = getLayout();
		if (layout != null) 
    	{
			int lineTop = getLayout().getLineTop(line);
    		value = lineTop / (float)IOIOScript.displayHeight;
		}    	
		
    	return value; 
    }
    
    /**
     * Return the html representation of the current text, useful if the text has been modified after setting initially
     */
    public final String getHtml()
    {
    	return Html.toHtml(new android.text.SpannableString(getText()));
    }
    
    /**
     * Set style characteristics of text
     * This is not 'standard' as shadow style is done via
     * theme/style, but we can't use this approach in code
     * and we don't want proliferate styles in XML.
     * Therefore provide direct access to the shadow line
     * for more flexibility.
     */
    public final void setShadow(float _radius, float _dx, float _dy, int _color)
    {
    	this.setShadowLayer(_radius, _dx, _dy, _color);
    }
    
    /**
     * Set the display anchor point (values between 0,0 anchor to top-left, values between 1,1 anchor to bottom-right)
     */
    public final void setAnchor(float _x, float _y, String _text)
    {
    	anchorX = _x;
    	anchorY = _y;
    	anchorText = _text;
    }
            
    /**
     * Apply text size in the given units
     */
    public final void applyFontSize(float _size, String _unit)
    {
    	((IOIOScript)context).applyTextSize(this, _size, _unit);
    	// The resulting size is the upper bound for auto-sizing
    	maxTextSize = getTextSize();
    	needsLayout = true;
    }

    /**
     * Set event to signal for value changes
     */
    public final void setValueEvent(String _value)
    {
    	valueEvent = _value;
    }
     
    /**
     * Append log style text to HTML text display
     */
    public final void appendLog(String _text, String _options)
    {
		String temp = _options.toLowerCase();
		
		// Clear log?
		if (temp.indexOf("clear") >= 0)
			messages.clear();
			
		// Split into multiple lines if needed
		if (_text.length() > 0)
		{
			// Add in new lines when multiple strings must be added
			String lines[] = _text.split("\n");
			
			for (int n=0; n<lines.length; n++)
			{	         				
				// Escape raw chars
	        	lines[n] = NxtUtils.escapeHtml(lines[n], false);	        			         
				
	        	// Add line with optional color
				if (temp.indexOf("red") >= 0)
					messages.add("<font face='Arial' color='#dd2222'>" + lines[n] + "</font><br>");
				else if (temp.indexOf("green") >= 0)
					messages.add("<font face='Arial' color='#009900'>" + lines[n] + "</font><br>");
				else if (temp.indexOf("blue") >= 0)
					messages.add("<font face='Arial' color='#5055ff'>" + lines[n] + "</font><br>");
				else
					messages.add(lines[n] + "<br>");
					
	    	    // Default to the number of visible lines
	            if (maxLines == 0)
	            	maxLines = getVisibleLineCount();
	            	      	     
				// Limit total list length (no limit while the view is not laid out and shows no lines)
				while (maxLines > 0 && messages.size() > maxLines)
				{
					// Remove first item
					messages.remove(0);	
				}
			}
      	} 

	    // Construct log lines
	    String newHtml = "";
	    for (Iterator iter = messages.iterator(); iter.hasNext(); )
	    	newHtml += iter.next();

    	// Set new html
    	setHtmlText(newHtml);
    }
        
    /**
     * Enable or disable touch handling
     */
    public final void setTouchEnabled(boolean _isEnabled)
    {
    	touchEnabled = _isEnabled;
    }
    
    /**
     * Get the character offset of the start of the specified line number
     */
    public final int getLineStartOffset(int _line)
    {
    	int value = 0;
    	
		// We must check layout
		if (getLayout() != null)
		{
        	// Get start of line
        	value = getLayout().getLineStart(_line); 
        }
        
        return value;
    }
    
    /**
     * Get pure text associated with the text view
     */
    public final String getPlainText()
    {
    	return getText().toString();
    }
    
    /**
     * Set textview text properly, expanding icon tags for FontAwesome
     */
    public final void setTextFromScript(String _text)
    {
    	// Check for iconography
        if (styleFlags.indexOf("fontawesome") >= 0)
        	_text = Utils.convertFontAwesome(context, _text);
    	
    	// Always use script handler
    	IOIOScript.setViewText(this, _text);         
    }    
    
    /**
     * Count the number of lines in the text view
     */
    public final int countLines()
    {
    	return getLineCount();
    }
    
    /**
     * Fit text size to the given bounds
     */
    private void fitTextToBounds(int _tvWidth, int _tvHeight)
    {
    	// Only bother if we have some text
    	CharSequence text = getText();   	
        if ( (text == null) || (text.length() == 0))
        	return;
		
		// Check for zero as an easy shortcut
		if ((_tvWidth == 0) || (_tvHeight == 0))
			return;
		
		float textSize = measureTextSize(_tvWidth, _tvHeight, text);
		
		// Set final size
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
        // Do not perform layout next
        needsLayout = false;
    }

    /**
     * Set the maximum number of lines of log output to be stored (default is for the size of the text view)
     */
    public final void setLogMaxLines(int _lines)
    {
    	maxLines = _lines;
    }
    
    /**
     * Set the text with HTML formatting specified in plain text, expanding icons tags for FontAwesome if needed
     */
    public final void setHtmlText(String _text)
    {
    	// Check for iconography
        if (styleFlags.indexOf("fontawesome") >= 0)
        	_text = Utils.convertFontAwesome(context, _text);
    	
        // Change HTML
        Spanned value = Html.fromHtml(_text, imageGetter, tagHandler);
        setText(value);        
    }
    
    /**
     * Get value
     */
    public final float queryScript(String _unit)
    {
    	return ((IOIOScript) context).getTextSize(this, _unit);
    }
    
    /**
     * Get the number of lines that are visible with the current settings
     */
    public final int getVisibleLineCount()
    {
    	return getHeight() / getLineHeight();
    }
    
    /**
     * Set event to signal any touch events
     */
    public final void setAnyEvent(String _value)
    {
    	anyEvent = _value;
    }
         
    /**
     * Set event to signal up events
     */
    public final void setUpEvent(String _value)
    {
    	upEvent = _value;
    }
    
    /**
     * Set event to signal move events
     */
    public final void setMoveEvent(String _value)
    {
    	moveEvent = _value;
    }
    
    /**
     * Set event to signal down events
     */
    public final void setDownEvent(String _value)
    {
    	downEvent = _value;
    }
    
    /**
     * Set event to be fired on long click
     */
    public final void setLongClickEvent(String _value)
    {
    	longClickEvent = _value;
    }    
    
    /**
     * Set the ellipsize mode to use (start, middle, end or marquee)
     */
    public final void setEllipsizeMode(String _value)
    {
    	String temp = _value.toLowerCase();
    	
    	if (temp.indexOf("start") >= 0)
    		setEllipsize(TextUtils.TruncateAt.START);
    	else if (temp.indexOf("marq") >= 0)
    		setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	else if (temp.indexOf("middle") >= 0)
    		setEllipsize(TextUtils.TruncateAt.MIDDLE);
    	else if (temp.indexOf("end") >= 0)
    		setEllipsize(TextUtils.TruncateAt.END);    	
    }
    
    /**
     * Set a custom font for this text view
     */
    public final void setCustomFont(String path)
    {
    	customTypeface = Utils.loadTypeface(context, path, IOIOScript.appPath);
    	if (customTypeface != null)
    		setTypeface(customTypeface);
    }
    
    @Override
    public boolean onLongClick(View view)
    {
    	if (longClickEvent != null)
    	{
    		((IOIOScript)context).fireEvent(elementId, longClickEvent, "{source:_map[\\\"" + elementId + "\\\"]}");
    		longClickFired = true;
    	}
    	return true;
    }
    
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) 
    {
    	boolean value = false;
    	
    	// Are we passing through?
    	if (passThrough == true)
    		value = super.onTouchEvent(event);
    	else if ( (touchEnabled == true) && (getVisibility() != View.INVISIBLE) && (getVisibility() != View.GONE))
    	{
    		// Call super if this is a receiver
    	    super.onTouchEvent(event);
    	    
    	    // Anything to do?
    	    if ( (anyEvent != null) || (upEvent != null) || (moveEvent != null) || (downEvent != null)) 
    	    {
		    	String	action = "";
		    	String	eventName = null;
				switch (event.getAction()) 
				{
					// Button states
					case MotionEvent.ACTION_DOWN: 
						action = "Down";
						eventName = downEvent;
						break;
					case MotionEvent.ACTION_UP: 
						action = "Up";
						eventName = upEvent;
						break;
					case MotionEvent.ACTION_MOVE:
						action = "Move";
						eventName = moveEvent;
						break;
				}
				
				// Get co-ordinates of all three touches (we might only have one or two)
				float x1 = NxtUtils.getXCompat(event, 0) / getWidth();
				float y1 = NxtUtils.getYCompat(event, 0) / getHeight();
				
				float x2 = NxtUtils.getXCompat(event, 1) / getWidth();
				float y2 = NxtUtils.getYCompat(event, 1) / getHeight();
					
				float x3 = NxtUtils.getXCompat(event, 2) / getWidth();
				float y3 = NxtUtils.getYCompat(event, 2) / getHeight();
	
				// Get number of pointers
				int count = NxtUtils.getPointerCountCompat(event);
	
				// Address event if necessary				
				if (anyEvent != null)
					eventName = anyEvent;
																						
				// Update event (skip 'up' if it was due to long click)
				if ( (longClickFired == true) && (eventName == upEvent) )
					longClickFired = false;
				else if ((eventName != null) && (action.length() > 0))
				  ((IOIOScript)context).fireEvent(elementId, eventName, "{source:_map[\\\"" + elementId + "\\\"],action:\\\"" + action + "\\\",count:" + count + ",X:" + x1 + ",Y:" + y1 + ",x:[" + x1 + "," + x2 + "," + x3 +"],y:[" + y1 + "," + y2 + "," + y3 + "]}");				
			}
			
			value = true;
    	}
        else
        	longClickFired = false;
        
        return value; 
    }

	/**
	 * Find the text size that fits the given bounds
	 */
	private float measureTextSize(int _tvWidth, int _tvHeight, CharSequence _text)
	{
		// Get current text size
		TextPaint textPaint = new TextPaint(getPaint());
		float textSize = textPaint.getTextSize();
									
		// Get height/width
		Rect rect = measureBounds(_text, textPaint, _tvWidth, textSize);
		
		// While our size is bigger than the text view
		while ( ((rect.width() > _tvWidth) || (rect.height() > _tvHeight)) && (textSize > minTextSize))
		{
			textSize = Math.max(textSize - 2.0f, minTextSize);
			rect = measureBounds(_text, textPaint, _tvWidth, textSize);
		}			
		
		if (autoSize)
		{		
			// While our size is smaller than the text view (with a 2 pixel tolerance for slack in layout)
			while (	(rect.width() < (_tvWidth-2)) && 
					(rect.height() < (_tvHeight-2)) &&
					(textSize < maxTextSize))
			{
				textSize = Math.min(textSize + 2.0f, maxTextSize);
				rect = measureBounds(_text, textPaint, _tvWidth, textSize);
			}		
		}
			
		return textSize;
	}	
	
	/**
	 * Get the required width and height needs to display the text element
	 */
	private Rect measureBounds(CharSequence _text, TextPaint _paint, int _width, float _size)
	{
		// Check for single line (like a button) to compute required widget size to fit in box
		Rect result = null;
		if (singleLine == true)
		{
			// Set requested size
			_paint.setTextSize(_size);				
			
			// Get height/width
			Rect bounds = new Rect();
        	_paint.getTextBounds( _text.toString(), 0, _text.length(), bounds );
			int width = bounds.width() + Math.abs(bounds.left);
			
			// Add in foot (more pronounced for caps) to make it look nicer
			int height = bounds.height() + Math.abs(bounds.top/2);
			
			// Save result
			result = new Rect(0, 0, width, height);
		}
		else
		{
    		// Set requested size
			_paint.setTextSize(_size);
									
			// Create layout
    		StaticLayout layout = new StaticLayout( _text, _paint, _width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true );
			// The layout is as wide as the box: the text is as wide as its widest line
			int width = 0;
			for (int n = 0; n < layout.getLineCount(); n++)
				width = Math.max(width, (int) Math.ceil(layout.getLineWidth(n)));
			int height = layout.getHeight();
				
			// Do not clip bounds
			result = new Rect(0, 0, width, height);
		}
											
		return result; 
	}	    
    
}
