/*
 * Binder stub for the location callback interface. Each transaction reads its parcel, finishes the
 * read, wraps the value and dispatches it through the ListenerHolder returned by the dispatcher's
 * d(). Code 1 carries a LocationResult, code 2 a LocationAvailability, and code 3 the end notice,
 * which FusedLocationCallbackStub.release also triggers.
 */
package location.gms;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import app.adapter.DispatchAdapter;
import app.adapter.TaskMapper;
import app.listener.ListenerHolder;
import handlers.ResultHandler;
import binder.BinderStub;
import locations.LocationCallbacks;

public final class LocationCallbackStub extends BinderStub
		                                implements LocationCallbacks {

	public final C1_2 dispatcher;
	
	public static final int FLAGS;
	
	static { FLAGS = 0; }
	
	public LocationCallbackStub(C1_2 da) {
		super( "com.google.android.gms.location.ILocationCallback", 3 );
		dispatcher = da;
	}

	@Override
  	public final boolean onTransact(Parcel data, int code) {
  		C1_2 disp1 = dispatcher;
  		ListenerHolder holder;
    switch(code) {
        case 1:
            LocationResult rsl = (LocationResult)ChannelHost.readParcelable(data, LocationResult.CREATOR);
            ChannelHost.finishRead(data);
            // The holder is fetched again for every transaction instead of being cached.
            holder = disp1.d();
  				TaskMapper opr1 = new TaskMapper(rsl, 19);
  				holder.dispatch(opr1);
            return true;
        case 2:
        	LocationAvailability avl = (LocationAvailability)ChannelHost.readParcelable(data, LocationAvailability.CREATOR);
            ChannelHost.finishRead(data);
            holder = disp1.d();
  				ResultHandler adp = new ResultHandler(avl, 18);
  				holder.dispatch(adp);
            return true;
        case 3:
            notifyEnd();
            return true;
        default:
        	// Codes other than 1 to 3 are reported as unhandled.
        	return false;

    }
  }
  
  /**
   * Dispatches a DispatchAdapter that wraps this stub; it runs both for code 3 and when
   * FusedLocationCallbackStub releases in mode 0.
   */
  public final void notifyEnd() {
  	ListenerHolder holder = dispatcher.d();
  		DispatchAdapter adp = new DispatchAdapter(this, 16);
  	holder.dispatch(adp);
	}
  
}
