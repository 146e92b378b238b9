package unnamed;

import android.media.MediaPlayer;

/**
 * A media player a script holds; released when the app ends
 */
public final class MediaObject
{
	private MediaPlayer player = new MediaPlayer();

	public void release()
	{
		player.release();
	}
}
