package unnamed;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone to a file for a script; stopped when the app ends
 */
public final class RecorderObject
{
	private MediaRecorder recorder = new MediaRecorder();
	private boolean active;

	public RecorderObject(String file) throws IOException
	{
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file);
		recorder.prepare();
		recorder.start();
		active = true;
	}

	public boolean isActive()
	{
		return active;
	}

	public void stop()
	{
		recorder.stop();
		recorder.release();
		active = false;
	}
}
