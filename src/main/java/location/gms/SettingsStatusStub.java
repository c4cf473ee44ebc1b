/*
 * Binder stub whose descriptor depends on kind: 1 selects the location-availability status
 * callback, and any other value selects the settings callback. In onTransact, kind 0 reads a
 * SettingsParcel and completes the task with its status and a new SettingsData. Any other kind
 * reads a Status and a LocationAvailability and completes the task with both. Every branch rejects
 * codes other than 1.
 */
package location.gms;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

import app.core.TaskSource;
import app.meter2.TaskUtils;
import binder.BinderStub;
import locations.SettingsData;
import locations.SettingsParcel;

public final class SettingsStatusStub extends BinderStub {

	public final int kind;
	public final TaskSource callback;

    public SettingsStatusStub(int ordinal, TaskSource callback) {
     super( (ordinal==1) ? "com.google.android.gms.location.internal.ILocationAvailabilityStatusCallback" :
                "com.google.android.gms.location.internal.ISettingsCallbacks", 3);
     this.callback = callback;
     kind = ordinal;
    }

    @Override
    public final boolean onTransact(Parcel data, int code) {
        switch (kind) {
        case 0:
			if (code != 1) {
				return false;
			}
			SettingsParcel parcel = (SettingsParcel)ChannelHost.readParcelable(data, SettingsParcel.CREATOR);
			ChannelHost.finishRead(data);
			Status status = parcel.status;

			// The result is a new SettingsData and is not built from the parcel; only the status
			// comes from it.
			SettingsData data1 = new SettingsData();
			TaskUtils.complete(status, data1, callback);
			break;

        default:
       	  if (code != 1) {
				return false;
			}
			// The Status is read before the LocationAvailability, so the sender must write them in
			// that order.
			Status st = (Status) ChannelHost.readParcelable(data, Status.CREATOR);
			LocationAvailability availability = (LocationAvailability) ChannelHost.readParcelable(data, LocationAvailability.CREATOR);
			ChannelHost.finishRead(data);
	        TaskUtils.complete(st, availability, callback);
       break;
        }
        return true;
    }
}
