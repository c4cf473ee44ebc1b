/*
 * Binder stub that accepts only transaction code 1: it reads a LocationParcel, wraps it in a
 * KeysetManagerHolder and dispatches it to the current listener holder.
 */
package location.gms;

import android.os.Parcel;

import app.adapter.KeysetManagerHolder;
import app.listener.ListenerHolder;
import binder.BinderStub;
import locations.LocationParcel;
import locations.LocationUpdateListener;

public final class LocationUpdateStub extends BinderStub
		                        implements LocationUpdateListener {
     /**
      * Must be non-null by the time a code 1 transaction arrives, because dispatch is called on it
      * without a check.
      */
     public ListenerHolder listener;
  	 public static final int FLAGS;
  	 
  	 static {
  	 	FLAGS = 0;
  	 }
  	 
    @Override
    public final boolean onTransact(Parcel data, int code) {
  
		 if (code != 1) {
        return false;
		 }
			LocationParcel parcel = (LocationParcel) ChannelHost.readParcelable(data, LocationParcel.CREATOR);
			ChannelHost.finishRead(data);
			ListenerHolder listener2;
			// The listener is read under this object's lock, and the dispatch runs after the lock
			// is released.
			synchronized(this) {
				listener2 = this.listener;
			}
			KeysetManagerHolder packet = new KeysetManagerHolder(parcel, 15);
			listener2.dispatch(packet);
			return true;
  }
        
  public LocationUpdateStub(String descriptor, int code){
  	super(descriptor, code);
  }
}
