/*
 * Reads a Bluetooth connection's input stream on its own thread, in chunks of up to 1024 bytes.
 * Each chunk is decoded with the platform charset and passed to the listener under the session
 * key. The loop ends at end of stream, on an IO error (logged only if not cancelled), or after
 * cancel sets the flag and interrupts the thread.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

final class BluetoothListenThread extends Thread {

	private BluetoothConnection connection;
	private volatile boolean cancelled;

	BluetoothListenThread(BluetoothConnection connection, boolean cancelled) {
		this.connection = connection;
		this.cancelled = cancelled;
	}

	@Override
	public final void run() {
		byte[] buffer = new byte[1024];
		while (!this.cancelled) {
			try {
				int read = this.connection.inputStream.read(buffer);
				if (read == -1) {
					break;
				}
				if (DebugFlags.loggingEnabled) {
					Log.d(BluetoothConnection.TAG, "Bluetooth data: " + read + " bytes");
				}
				this.connection.listener.onBluetoothData(this.connection.sessionKey, new String(buffer, 0, read));
			} catch (IOException e) {
				if (!this.cancelled) {
					Log.e(BluetoothConnection.TAG, "Listen failed.", e);
				}
				break;
			}
		}
	}

	final void cancel() {
		this.cancelled = true;
		interrupt();
	}
}
