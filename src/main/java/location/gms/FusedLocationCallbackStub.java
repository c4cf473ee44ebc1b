/*
 * Binder stub for the fused location provider callback that turns incoming transactions into task
 * completions. Code 1 reads a StatusParcel and completes the TaskSource, with a null result in
 * mode 0 and the stored Boolean in mode 1. Code 2 calls release, which in mode 0 sends the end
 * notice through the stored LocationCallbackStub and in mode 1 does nothing.
 */
package location.gms;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import app.core.TaskSource;
import app.meter2.TaskUtils;
import binder.BinderStub;

public final class FusedLocationCallbackStub extends BinderStub
		                                     implements FusedCallbacks {

  public FusedLocationCallbackStub() {
  	super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 3);
  }
	public FusedLocationCallbackStub(TaskSource callback, LocationCallbackStub lcs) {
  	super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 3);
		mode = 0;
  	this.callback = callback;
  	target = lcs;
  }
	public FusedLocationCallbackStub(Boolean cust, TaskSource src) {
		super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 3);
		mode = 1;
		target = cust;
		callback = src;
	}

	@Override
	public final boolean onTransact(Parcel data, int code) {

     switch(code) {
        case 1:
            // The parcel is read and the read is finished before the result is dispatched.
            StatusParcel parcel = (StatusParcel)ChannelHost.readParcelable(data, StatusParcel.CREATOR);
            ChannelHost.finishRead(data);
            onResult( parcel );
            return true;
        case 2:
            release();
            return true;
        default:
            // Any other code is reported as unhandled.
            return false;
     }
	}
	
	public TaskSource callback;
	public Object target;
	/**
	 * Set to 0 by the LocationCallbackStub constructor and to 1 by the Boolean one; it also
	 * decides how target is cast.
	 */
	public int mode;

	private void reset() {
  }

	@Override
	public final void onResult(StatusParcel stp) {
     switch(mode) {
        case 0:
            Status status = stp.status;
            TaskUtils.complete(status, null, callback);
            return;
        default:
            Status st2 = stp.status;
            Boolean cust = (Boolean)target;
            TaskSource src2 = callback;
            TaskUtils.complete(st2, cust, src2);
            return;
     }
	}

	@Override
  public final void release()
  {
     switch(mode) {
       case 0:
         ((LocationCallbackStub) target).notifyEnd();
         return;
       default:
           return;
     }
  }
}
