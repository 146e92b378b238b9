package com.lanrino.ioioscript;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.DebugFlags;
import unnamed.Utils;
import unnamed.SubtitleListener;

/**
 * Wrapper for VideoView providing simpler API
 */
public class VideoViewIF extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, IBase
{
	private static String logTag = "Nxt";
	private Context context;
	public String elementId;
	private String startEvent;
	private String completionEvent;
	private String errorEvent;
	private String sourceUrl;
	private boolean prepared = false;
	private float leftVolume = 0.5f;
	private float rightVolume = 0.5f;
	private MediaPlayer mediaPlayer;
	private IEvent eventHandler;
	private String styleFlags;
	
	public VideoViewIF(Context context, IEvent _eventHandler, String _flags) 
	{
		super(context);
		this.context = context;
		this.styleFlags = _flags.toLowerCase();
		this.eventHandler = _eventHandler;
						
		setOnPreparedListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);
		
		// Show default controls?
		if (styleFlags.indexOf("controls") >= 0)
		{
			MediaController mediaController = new MediaController(this.context);
			mediaController.setAnchorView(this);
			mediaController.setMediaPlayer(this);
			setMediaController(mediaController);
		}
	}	
	
	/**
	 * Play media in the view
	 */
	public final void playVideo()
	{
		start();
	}	
	
	/**
	 * Add timed-text (srt) subtitles to the video at the specified url
	 */
	public final void addSubtitles(String path)
	{
		try
		{
			if (mediaPlayer != null)
			{
				// Add text source, then find and select track
				mediaPlayer.addTimedTextSource(path, "application/x-subrip");
				int textTrackIndex = findTrackIndex(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, mediaPlayer.getTrackInfo());
				if (textTrackIndex >= 0) 
				{
					mediaPlayer.selectTrack(textTrackIndex);
				} 
				else
				{
					if (DebugFlags.loggingEnabled)
						Log.d(logTag, "Cannot find text track!");
				}
				mediaPlayer.setOnTimedTextListener(new SubtitleListener(this));
			}    			
		}
		catch (Exception ex)
		{
			Log.e(logTag, "Failed to add subtitiles!", ex);
		}
	}
	
	// Seek playback position in seconds
	public final void seekToSeconds(float seconds)
	{
		int ms = (int)(seconds * 1000);
		seekTo(ms);
	}
	
	/**
	 * Set volume levels (left/right in range 0.0 to 1.0)
	 */
	public final void setVolumes(float left, float right)
	{
		leftVolume = left;
		rightVolume = right;
		
		if (mediaPlayer != null)
			mediaPlayer.setVolume(leftVolume, rightVolume);
	}
	
   /**
     * Helper to find the index of the first timed-text track
     */
    private static int findTrackIndex(int mediaTrackType, MediaPlayer.TrackInfo[] trackInfo) 
    {
    	for (int n = 0; n < trackInfo.length; ++n)
    	{
    		if (trackInfo[n].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) 
    		{
    			return n;
    		}
    	}
    	return -1;
    }

	public static String sourceUrlOf(VideoViewIF view)
	{
		return view.sourceUrl;
	}

	public static IEvent eventOf(VideoViewIF view)
	{
		return view.eventHandler;
	}

	public static String getLogTag()
	{
		return logTag;
	}

	@Override
	public void SetId(String _id) 
	{
		elementId = _id;		
	}
	
	/**
	 * Set video file/stream URI
	 */
	public final void setSource(String uri)
	{
		// Check for problem with mp4
		if ( (uri.toLowerCase().contains(".mp4") == true) && (uri.startsWith("/") == false) && (uri.contains(":") == false))
			eventHandler.OnError(".mp4 files cannot be played from APK assets, they must be extracted first");
		
		// Resolve uri using application root
		uri = Utils.resolveUri(uri, IOIOScript.appPath);	
		
		prepared = false;		
		setVideoURI(Uri.parse(uri));
	}
	 
    /**
     * Pause playback of the video view
     */
    public final void pauseVideo()
    {
    	pause();
    }
    
    /**
     * Stop playback of the video (pause and reset to 0 seconds)
     */
    public final void stopVideo()
    {
    	pause();
    	seekTo(0);
    }
	    
    /**
     * Set event to fire signalling the video is prepared
     */
    public final void setStartEvent(String _value)
    {
    	startEvent = _value;
    }
    
    /**
     * Set event to fire signalling completion
     */
    public final void setCompletionEvent(String _value)
    {
    	completionEvent = _value;
    }
    
    /**
     * Set event to fire signalling errors
     */
    public final void setErrorEvent(String _value)
    {
    	errorEvent = _value;
    }
    
    /**
     * Get value indicating if video view is prepared for playback
     */
    public final boolean isPrepared()
    {
    	return prepared;
    }        
	
    /**
     * Get value indicating if the video is currently playing
     */
    public final boolean isVideoPlaying()
    {
    	return isPlaying();
    }

    /**
     * Get the current playback position
     */
    public final float getPositionSeconds()
    {
    	return getCurrentPosition() / 1000f;
    }

    /**
     * Get the duration of the current video in seconds
     */
    public final float getDurationSeconds()
    {
    	return getDuration() / 1000f;
    }

    /**
     * Set the URL for the video source
     */
    public final void setSourceUrl(String _url)
    {
    	sourceUrl = _url;
    }	
    
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		if (DebugFlags.loggingEnabled)
			Log.d(logTag, "Video prepared");
		
		// Are now prepared
		prepared = true;
		
		// Save player for future reference (setting volume etc.)
		this.mediaPlayer = mp;
		
		// Update volume levels
		mp.setVolume(leftVolume, rightVolume);
		
		// Notify we are started
		if (startEvent != null)
			eventHandler.OnEvent(elementId, startEvent, "");
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		if (DebugFlags.loggingEnabled)
			Log.d(logTag, "Video complete");
		
		// Notify we are complete
		if (completionEvent != null)
			eventHandler.OnEvent(elementId, completionEvent, "");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		if (DebugFlags.loggingEnabled)
			Log.d(logTag, "Video error =" + what);
		
		// Notify we have errored
		if (errorEvent != null)
			eventHandler.OnEvent(elementId, errorEvent, "");
		
		// Mark as handled
		return true;
	}
      
}
