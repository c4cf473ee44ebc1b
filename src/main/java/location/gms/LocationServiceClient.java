/*
 * Client for the location manager service. It supplies ServiceClientBase with the service
 * descriptor, the start action, a minimum version and a feature list, and it wraps the connected
 * binder in a LayoutTelegram. Three listener sets are kept, and onDisconnect empties each of them
 * while holding that set's own lock.
 */
package location.gms;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import feature.ApiScope;
import settings.ClientSettings;
import connection.ConnectionListener;
import client.ServiceClientBase;
import locations.Features;
import collection.ListenerSet;

public final class LocationServiceClient extends ServiceClientBase {

  /**
   * Each set is locked on itself when cleared, so other code that changes a set has to hold the
   * same lock to stay consistent with onDisconnect.
   */
  public final ListenerSet listeners = new ListenerSet(0);
  public final ListenerSet pendingIntents = new ListenerSet(0);
  public final ListenerSet clients = new ListenerSet(0);

  public LocationServiceClient(Context ctx, Looper looper, ClientSettings settings, ConnectionListener cb, ConnectionListener listener) {
    super(ctx, looper, 23, settings, cb, listener);
  }

  @Override
  public final int getMinVersion() {
    return 11717000;
  }

  @Override
  public final IInterface createServiceInterface(IBinder binder) {
    // A null binder gives a null interface.
    if (binder == null) {
      return null;
    } else {
      IInterface oif = binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
      // The in-process implementation is reused if it is already a LayoutTelegram; otherwise the
      // remote binder is wrapped.
      return oif instanceof LayoutTelegram ? (LayoutTelegram)oif : new LayoutTelegram(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService", 4);
    }
  }

  @Override
  public final ApiScope[] getApiFeatures() {
    return Features.FEATURES;
  }

  @Override
  public final String getServiceDescriptor() {
    return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
  }

  @Override
  public final String getStartServiceAction() {
    return "com.google.android.location.internal.GoogleLocationManagerService.START";
  }

  @Override
  public final boolean isSecure() {
    return true;
  }

  @Override
  public final void onDisconnect() {
    System.currentTimeMillis();
    synchronized(listeners) {
      listeners.clear();
    }

    synchronized(pendingIntents) {
      pendingIntents.clear();
    }

    synchronized(clients) {
      clients.clear();
    }
  }
}
