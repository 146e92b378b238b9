/*
 * Manages one RFCOMM connection to a Bluetooth device. connectTo finds the device by address or by
 * bonded name, opens and connects a socket, and keeps its input and output streams in fields.
 * send, receive and readByte use those streams directly, so connectTo must succeed first. Each I/O
 * failure closes the socket before the error is passed on, after which isSocketOpen reports false.
 * startListening stores a session key and listener, then creates and starts a
 * BluetoothListenThread, and stopListening cancels it.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.UUID;

public final class BluetoothConnection {

	static String TAG = "Nxt";
	public String deviceName;
	public String deviceAddress;
	OutputStream outputStream;
	InputStream inputStream;
	BluetoothAdapter adapter;
	BluetoothListener listener;
	private Context context;
	private BluetoothDevice remoteDevice;
	private BluetoothListenThread listenThread;
	BluetoothSocket socket;
	String sessionKey;

	public BluetoothConnection(Context context) {
		this.context = context;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public static void requestEnable(Activity activity) {
		activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
	}

	/**
	 * Compares against bonded device names, ignoring case. The first match wins, and null means no
	 * name matched.
	 */
	private String findAddressByName(String name) {
		if (DebugFlags.loggingEnabled) {
			Log.d(TAG, "Finding BT address for " + name);
		}
		for (BluetoothDevice next : this.adapter.getBondedDevices()) {
			if (next.getName().compareToIgnoreCase(name) == 0) {
				return next.getAddress();
			}
		}
		return null;
	}

	/**
	 * Returns the count from InputStream.read, which is -1 at end of stream. An IOException closes
	 * the socket and is rethrown unchecked.
	 */
	public final int receive(byte[] buffer) {
		int read;
		try {
			if (DebugFlags.loggingEnabled) {
				Log.d(TAG, "Receiving socket data...");
			}
			read = this.inputStream.read(buffer);
		} catch (IOException e) {
			Log.e(TAG, "Receive failed.", e);
			closeSocket();
			throw new RuntimeException(e);
		}
		Log.v(TAG, "IN: " + buffer);
		return read;
	}

	public final void startListening(String key, BluetoothListener bluetoothListener) {
		this.sessionKey = key;
		this.listener = bluetoothListener;
		this.listenThread = new BluetoothListenThread(this, false);
		this.listenThread.start();
	}

	/**
	 * Synchronized, so concurrent callers cannot interleave their writes. Each call writes the
	 * whole array and flushes it, and a failure closes the socket and is rethrown unchecked.
	 */
	public final synchronized void send(byte[] data, boolean flag) {
		try {
			if (DebugFlags.loggingEnabled) {
				Log.d(TAG, "Sending socket data...");
			}
			this.outputStream.write(data);
			this.outputStream.flush();
		} catch (IOException e) {
			Log.e(TAG, "Send failed.", e);
			closeSocket();
			throw new RuntimeException(e);
		}
		Log.v(TAG, "OUT: " + data);
	}

	public final boolean isBluetoothEnabled() {
		return this.adapter.isEnabled();
	}

	public final boolean hasBondedDevice(String name) {
		if (DebugFlags.loggingEnabled) {
			Log.d(TAG, "Finding BT device.");
		}
		Iterator<BluetoothDevice> it = this.adapter.getBondedDevices().iterator();
		while (it.hasNext()) {
			if (it.next().getName().compareToIgnoreCase(name) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any earlier socket is closed first. Returns false when Bluetooth is off, the device cannot
	 * be found or connecting fails with an IOException. Reflection errors reach the caller.
	 */
	public final boolean connectTo(String address, int channel) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		try {
			closeSocket();
			if (!this.adapter.isEnabled()) {
				if (DebugFlags.loggingEnabled) {
					Log.d(TAG, "Bluetooth not enabled!");
				}
				return false;
			}
			// A value without a colon is taken as a device name and looked up among bonded
			// devices; a colon-separated value is used as an address.
			if (address.indexOf(":") == -1) {
				address = findAddressByName(address);
			}
			this.remoteDevice = (address == null) ? null : this.adapter.getRemoteDevice(address);
			if (this.remoteDevice == null) {
				if (DebugFlags.loggingEnabled) {
					Log.d(TAG, "Bluetooth device '" + address + "' not found!");
				}
				return false;
			}
			if (DebugFlags.loggingEnabled) {
				Log.d(TAG, "Opening BT socket...");
			}
			UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
			// Channel 0 connects through the service record for the UUID. Any other value opens an
			// insecure socket on a fixed channel through the hidden createInsecureRfcommSocket
			// method, and negative channels become 1.
			if (channel == 0) {
				if (DebugFlags.loggingEnabled) {
					Log.d(TAG, "Connecting with createRfcommSocketToServiceRecord.");
				}
				this.socket = this.remoteDevice.createRfcommSocketToServiceRecord(uuid);
			} else {
				if (DebugFlags.loggingEnabled) {
					Log.d(TAG, "Connecting with createInsecureRfcommSocket.");
				}
				Method method = this.remoteDevice.getClass().getMethod("createInsecureRfcommSocket", Integer.TYPE);
				if (channel <= 0) {
					channel = 1;
				}
				this.socket = (BluetoothSocket) method.invoke(this.remoteDevice, channel);
			}
			// connect blocks until it succeeds or throws. The streams are fetched only after that.
			this.socket.connect();
			this.outputStream = this.socket.getOutputStream();
			this.inputStream = this.socket.getInputStream();
			if (DebugFlags.loggingEnabled) {
				Log.d(TAG, "Connected.");
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "Connection failed!", e);
			closeSocket();
			return false;
		}
	}

	public final boolean isSocketOpen() {
		return this.socket != null;
	}

	/**
	 * Does nothing once the socket is null, so it can be called repeatedly.
	 */
	public final void closeSocket() {
		try {
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to close socket.", e);
		}
	}

	public final void stopListening() {
		this.listenThread.cancel();
	}

	/**
	 * Returns the byte as a signed value, so 200 comes back as -56. A failure closes the socket
	 * and rethrows.
	 */
	public final byte readByte() throws IOException {
		try {
			int value = this.inputStream.read();
			// The end of the stream is the remote side closing the connection, not a byte
			if (value == -1) throw new EOFException();
			return (byte) value;
		} catch (IOException e) {
			Log.e(TAG, "Read failed.", e);
			closeSocket();
			throw e;
		}
	}
}
