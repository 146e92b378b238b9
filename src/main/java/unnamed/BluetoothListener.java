/*
 * Receives text read from a Bluetooth connection, tagged with the connection's key.
 */
package unnamed;

public interface BluetoothListener {
	void onBluetoothData(String key, String data);
}
