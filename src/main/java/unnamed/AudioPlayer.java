/*
 * Wraps the platform MediaPlayer so a caller can load audio from resources, assets, content URIs,
 * network streams or plain files, and can control it in seconds rather than milliseconds. The
 * constructor registers the player as its own prepared, completion and seek-complete listener.
 * Each of those callbacks forwards a named event, tagged with the id from SetId, to the IEvent
 * listener, but only when that event name has been set. load resets the player, resolves the path,
 * sets the data source and starts asynchronous preparation, so isPrepared stays false until
 * onPrepared runs.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IBase;
import com.lanrino.ioioscript.IEvent;
import com.lanrino.ioioscript.IOIOScript;

public final class AudioPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, IBase {

    private static String TAG = "Nxt";
    private String eventId;
    private String startEvent;
    private String preparedEvent;
    private String completionEvent;
    private String seekEvent;
    private Context context;
    private IEvent eventListener;
    /**
     * Cleared only at the start of load and set only by onPrepared.
     */
    private boolean prepared = false;

    public AudioPlayer(Context context, IEvent listener) {
        this.context = context;
        this.eventListener = listener;
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnSeekCompleteListener(this);
    }

    public final void SetId(String id) {
        this.eventId = id;
    }

    public final void releasePlayer() {
        release();
    }

    /**
     * A value of -1 or less plays from the current position. Any larger value seeks first, so 2.5
     * seeks to 2500 ms. Any exception from seeking or starting goes to OnError instead of to the
     * caller.
     */
    public final void play(float seconds) {
        try {
            if (seconds > -1.0f) {
                seekSeconds(seconds);
            }
            start();
        } catch (Exception e) {
            this.eventListener.OnError("Play failed: " + e.toString());
        }
    }

    public final void setVolume2(float left, float right) {
        setVolume(left, right);
    }

    public final void setStartEvent(String event) {
        this.startEvent = event;
    }

    /**
     * caseCheckPath is used only for plain file paths, where Utils.fileNameMatches must accept it
     * or load throws.
     */
    public final void load(String path, String caseCheckPath) throws Exception {
        this.prepared = false;
        // reset returns the player to idle, so a new data source can be set even after an earlier
        // load or playback.
        reset();
        // This only reports a warning; the load still goes on after OnError.
        if (path.toLowerCase().contains(".wav") && !path.startsWith("/") && !path.contains(":")) {
            this.eventListener.OnError(".wav files cannot be played from APK assets, use .mp3 or .ogg");
        }
        // Absolute paths, content URIs and network URLs keep their form, and with remapping on,
        // /Assets/ is rewritten into the /android_asset/user/ tree. Any other path counts as
        // relative and gets the base path in front, so sounds/a.mp3 becomes the base path followed
        // by sounds/a.mp3.
        if (path.startsWith("/") || path.startsWith("content:") || path.startsWith("http") || path.startsWith("rtsp")) {
            if (ChromeClient.remapAssets && path.startsWith("/Assets/")) {
                path = path.replace("/Assets/", "/android_asset/user/");
            }
        } else {
            path = IOIOScript.basePath + path;
        }
        if (DebugFlags.loggingEnabled) {
            Log.d(TAG, "  File path = " + path);
        }
        // Prefixes are matched case-insensitively, but the substrings passed on keep the original
        // case.
        String lowerPath = path.toLowerCase();
        if (lowerPath.startsWith("/res/")) {
            // substring(5) drops the leading /res/, which leaves the resource name for
            // Utils.getResourceId.
            AssetFileDescriptor resFd = this.context.getResources().openRawResourceFd(Utils.getResourceId(this.context, path.substring(5)));
            // The start offset and length select the entry inside the packaged file rather than
            // the whole file.
            setDataSource(resFd.getFileDescriptor(), resFd.getStartOffset(), resFd.getLength());
            resFd.close();
        } else if (lowerPath.startsWith("/sys/")) {
            AssetFileDescriptor openFd = this.context.getAssets().openFd(path.substring(5));
            setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            openFd.close();
        } else if (lowerPath.startsWith("/assets/")) {
            // Spaces become underscores before the 8-character prefix is cut, so /Assets/my
            // song.mp3 opens the asset my_song.mp3.
            AssetFileDescriptor openFd = this.context.getAssets().openFd(path.replace(" ", "_").substring(8));
            setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            openFd.close();
        } else if (lowerPath.startsWith("/android_asset/")) {
            // The prefix is 15 characters long. Remapped /Assets/ paths land here too, so
            // /Assets/a.ogg opens the asset user/a.ogg.
            AssetFileDescriptor openFd = this.context.getAssets().openFd(path.replace(" ", "_").substring(15));
            setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            openFd.close();
        } else if (lowerPath.startsWith("content:")) {
            setDataSource(this.context, Uri.parse(path));
        } else if (lowerPath.startsWith("http") || lowerPath.startsWith("rtsp")) {
            setDataSource(this.context, Uri.parse(path));
        } else {
            // A mismatch throws before any data source is set, so the player stays reset and
            // unprepared.
            if (!Utils.fileNameMatches(path, caseCheckPath)) {
                if (DebugFlags.loggingEnabled) {
                    Log.d(TAG, "File name mismatch " + path);
                }
                throw new Exception("File name mismatch! File names are case sensitive - " + path);
            }
            setDataSource(path);
        }
        // Preparation finishes in onPrepared, so play should wait for isPrepared or the prepared
        // event.
        prepareAsync();
    }

    public final void setLooping2(boolean looping) {
        setLooping(looping);
    }

    public final void pause2() {
        pause();
    }

    /**
     * Truncates to whole milliseconds, so 1.2345 seconds seeks to 1234 ms.
     */
    public final void seekSeconds(float seconds) {
        seekTo((int) (seconds * 1000.0f));
    }

    public final void setPreparedEvent(String event) {
        this.preparedEvent = event;
    }

    /**
     * Does nothing unless playing, so a paused player keeps its position. A playing one pauses and
     * rewinds to the start.
     */
    public final void stopPlayback() {
        if (isPlaying()) {
            pause();
            seekTo(0);
        }
    }

    public final void setCompletionEvent(String event) {
        this.completionEvent = event;
    }

    public final void setSeekEvent(String event) {
        this.seekEvent = event;
    }

    public final boolean isPrepared() {
        return this.prepared;
    }

    public final boolean isPlayingNow() {
        return isPlaying();
    }

    public final boolean isLoopEnabled() {
        return isLooping();
    }

    /**
     * Converts milliseconds to seconds, so 1500 becomes 1.5.
     */
    public final float getPositionSeconds() {
        return ((float) getCurrentPosition()) / 1000.0f;
    }

    public final float getDurationSeconds() {
        return ((float) getDuration()) / 1000.0f;
    }

    /**
     * All three callbacks send an empty payload and stay silent while their event name is null.
     */
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (this.completionEvent != null) {
            this.eventListener.OnEvent(this.eventId, this.completionEvent, "");
        }
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.prepared = true;
        if (this.preparedEvent != null) {
            this.eventListener.OnEvent(this.eventId, this.preparedEvent, "");
        }
    }

    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        if (this.seekEvent != null) {
            this.eventListener.OnEvent(this.eventId, this.seekEvent, "");
        }
    }
}
