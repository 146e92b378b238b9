/*
 * Runs the recorder's loop on its own thread and logs any exception that ends it, so the exception
 * does not escape the thread.
 */
package unnamed;

import android.util.Log;

final class RecordTask implements Runnable {
	private AudioRecorder recorder;

	RecordTask(AudioRecorder audioRecorder) {
		this.recorder = audioRecorder;
	}

	public final void run() {
		try {
			recorder.recordLoop();
		} catch (Exception e) {
			Log.e(AudioRecorder.TAG, "Record failed:", e);
		}
	}
}
