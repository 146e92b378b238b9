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
  private long interval = 10000L;
  private boolean running = false;
  private Location lastLocation;
  private IEvent events;

  public GpsListener(Context paramContext, IEvent paramIEvent, String paramString1, String paramString2)
  {
    this.context = paramContext;
    this.events = paramIEvent;
    this.providerFlags = paramString1.toLowerCase();
    this.options = paramString2.toLowerCase();
    this.locationManager = ((LocationManager)this.context.getSystemService("location"));
  }

  @Override
  public void SetId(String paramString)
  {
    this.elementId = paramString;
  }

  public final float distanceTo(float paramFloat1, float paramFloat2)
  {
    Location localLocation = new Location("Any");
    localLocation.setLatitude(paramFloat1);
    localLocation.setLongitude(paramFloat2);
    return this.lastLocation != null ? this.lastLocation.distanceTo(localLocation) : 0.0F;
  }

  public final void startUpdates()
  {
    if (this.providerFlags.indexOf("gps") >= 0)
      this.locationManager.requestLocationUpdates("gps", this.interval, 0.0F, this);
    if (this.providerFlags.indexOf("network") >= 0)
      this.locationManager.requestLocationUpdates("network", this.interval, 0.0F, this);
    this.running = true;
  }

  public final void setInterval(float paramFloat)
  {
    this.interval = (long)(1000.0F * paramFloat);
    if (this.running)
      startUpdates();
  }

  public final void setStatusCallback(String paramString)
  {
    this.statusCallback = paramString;
  }

  public final float bearingTo(float paramFloat1, float paramFloat2)
  {
    Location localLocation = new Location("Any");
    localLocation.setLatitude(paramFloat1);
    localLocation.setLongitude(paramFloat2);
    return this.lastLocation != null ? this.lastLocation.bearingTo(localLocation) : 0.0F;
  }

  public final void stopUpdates()
  {
    this.locationManager.removeUpdates(this);
    this.running = false;
  }

  public final void setCallback(String paramString)
  {
    this.callback = paramString;
  }

  @Override
  public void onLocationChanged(Location paramLocation)
  {
    this.lastLocation = paramLocation;
    float f1 = (float)paramLocation.getLatitude();
    float f2 = (float)paramLocation.getLongitude();
    String str1 = paramLocation.getProvider();
    float f3 = paramLocation.getSpeed();
    float f4 = (float)paramLocation.getAltitude();
    String str2 = "{latitude:" + f1 + ",longitude:" + f2 + ",speed:" + f3 + ",bearing:" + paramLocation.getBearing()
        + ",altitude:" + f4 + ",provider:'" + str1 + "',accuracy:" + paramLocation.getAccuracy() + ",time:"
        + paramLocation.getTime() + "}";
    if (DebugFlags.loggingEnabled)
      Log.d(TAG, str2);
    if (this.callback != null)
      this.events.OnEvent(this.callback + "(" + str2 + ")");
  }

  @Override
  public void onProviderDisabled(String paramString)
  {
  }

  @Override
  public void onProviderEnabled(String paramString)
  {
  }

  @Override
  public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
  {
  }
}
