package unnamed;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.util.Log;

import com.lanrino.ioioscript.VideoViewIF;

/**
 * Hands each subtitle of a video to the script: the callback is the name the script gave
 * by VideoViewIF.setSourceUrl, called with the subtitle text.
 */
public final class SubtitleListener implements MediaPlayer.OnTimedTextListener {
  private VideoViewIF view;

  public SubtitleListener(VideoViewIF view) {
    this.view = view;
  }

  public void onTimedText(MediaPlayer mp, TimedText text) {
    String value = (text == null) ? "" : text.getText();
    if (DebugFlags.loggingEnabled) Log.d(VideoViewIF.getLogTag(), "Subtitle: " + value);
    String callback = VideoViewIF.sourceUrlOf(view);
    // Escaped twice: once for the _Run("...") string, once for the string inside it
    if (callback != null)
      VideoViewIF.eventOf(view).OnEvent(view.elementId, callback,
          "\\\"" + NxtUtils.escapeJavaScript(NxtUtils.escapeJavaScript(value)) + "\\\"");
  }
}
