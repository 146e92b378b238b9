/*
 * Receives location fixes from the system location service and forwards each one to a script
 * callback as an object-literal string. startUpdates registers this object with the GPS provider,
 * the network provider or both, chosen by the flags text. stopUpdates unregisters it, and
 * setInterval registers again while running so a new period applies. The latest fix is kept so
 * distanceTo and bearingTo can measure from it to a given point.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.lanrino.ioioscript.IBase;
import com.lanrino.ioioscript.IEvent;

public class GpsListener
  implements IBase, LocationListener
{
  private static String TAG = "nxt";
  private Context context;
  private String elementId;
  private String options;
  private String statusCallback;
  private String callback;
  private String providerFlags;
  private LocationManager locationManager;
  /**
   * Minimum time between updates in milliseconds; ten seconds until setInterval changes it.
   */
  private long interval = 10000L;
  /**
   * Set by startUpdates and cleared by stopUpdates; setInterval only registers again while this is
   * true.
   */
  private boolean running = false;
  private Location lastLocation;
  private IEvent events;

  public GpsListener(Context context, IEvent events, String providerFlags, String options)
  {
    this.context = context;
    this.events = events;
    // Lowercased so the substring checks in startUpdates ignore the caller's case; a null argument
    // throws here.
    this.providerFlags = providerFlags.toLowerCase();
    this.options = options.toLowerCase();
    this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
  }

  @Override
  public void SetId(String id)
  {
    this.elementId = id;
  }

  public final float distanceTo(float latitude, float longitude)
  {
    Location target = new Location("Any");
    target.setLatitude(latitude);
    target.setLongitude(longitude);
    // Distance in metres from the last fix, or 0 when no fix has arrived yet.
    return this.lastLocation != null ? this.lastLocation.distanceTo(target) : 0.0F;
  }

  public final void startUpdates()
  {
    // Substring test: flags such as "GPS,Network" register both providers, while flags naming
    // neither register none yet still mark the listener running.
    if (this.providerFlags.indexOf("gps") >= 0)
      this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, this.interval, 0.0F, this);
    if (this.providerFlags.indexOf("network") >= 0)
      this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, this.interval, 0.0F, this);
    this.running = true;
  }

  public final void setInterval(float seconds)
  {
    // Seconds to milliseconds, truncated: 2.5 becomes 2500.
    this.interval = (long)(1000.0F * seconds);
    // Registers the listener again so the new period is used without a separate stop.
    if (this.running)
      startUpdates();
  }

  public final void setStatusCallback(String callback)
  {
    this.statusCallback = callback;
  }

  public final float bearingTo(float latitude, float longitude)
  {
    Location target = new Location("Any");
    target.setLatitude(latitude);
    target.setLongitude(longitude);
    // Bearing in degrees east of true north from the last fix, or 0 before any fix.
    return this.lastLocation != null ? this.lastLocation.bearingTo(target) : 0.0F;
  }

  public final void stopUpdates()
  {
    this.locationManager.removeUpdates(this);
    this.running = false;
  }

  public final void setCallback(String callback)
  {
    this.callback = callback;
  }

  @Override
  public void onLocationChanged(Location location)
  {
    this.lastLocation = location;
    float latitude = (float)location.getLatitude();
    float longitude = (float)location.getLongitude();
    String provider = location.getProvider();
    float speed = location.getSpeed();
    float altitude = (float)location.getAltitude();
    // Keys are unquoted and only the provider name is quoted, in single quotes, so the text reads
    // as a script object literal such as {latitude:51.5,longitude:-0.12,...}.
    String data = "{latitude:" + latitude + ",longitude:" + longitude + ",speed:" + speed + ",bearing:" + location.getBearing()
        + ",altitude:" + altitude + ",provider:'" + provider + "',accuracy:" + location.getAccuracy() + ",time:"
        + location.getTime() + "}";
    if (DebugFlags.loggingEnabled)
      Log.d(TAG, data);
    // With no callback set, the fix is still stored above for distanceTo and bearingTo, but
    // nothing is sent.
    if (this.callback != null)
      this.events.OnEvent(this.callback + "(" + data + ")");
  }

  @Override
  public void onProviderDisabled(String provider)
  {
  }

  @Override
  public void onProviderEnabled(String provider)
  {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
