/*
 * Constructing it registers for accelerometer updates at the normal rate. Each reading replaces
 * values with the event's array, which the script reads until stop unregisters the listener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer for a script; stopped when the app ends
 */
public final class SensorObject implements SensorEventListener
{
	private SensorManager manager;
	/**
	 * Null until the first reading arrives.
	 */
	public float[] values;

	public SensorObject(Context context)
	{
		manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop()
	{
		manager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		values = event.values;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
