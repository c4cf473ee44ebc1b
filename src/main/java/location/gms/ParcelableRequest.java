/*
 * Immutable request that carries a version, a callback binder, a listener binder, a pending intent
 * and a package name. It writes them as numbered fields inside one header block, and its CREATOR
 * comes from ParcelableFactory.
 */
package location.gms;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.meter2.ParcelWriter;
import creators.ParcelableFactory;
import parcels.ParcelableBase;

public final class ParcelableRequest extends ParcelableBase {

	public static final Parcelable.Creator<ParcelableRequest> CREATOR = new ParcelableFactory( 13 );
	
  public final IBinder callbackBinder;
  public final IBinder listenerBinder;
  public final int version;
  public final String packageName;
  public final PendingIntent pendingIntent;

  public ParcelableRequest(int version1, IBinder binder1, IBinder binder2, PendingIntent pendingIntent1, String str) {
    version = version1;
    callbackBinder = binder1;
    listenerBinder = binder2;
    pendingIntent = pendingIntent1;
    packageName = str;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
   // The value beginHeader returns must be passed to finishHeader, and every field has to be
   // written between the two calls.
   int header = ParcelWriter.beginHeader(parcel,  20293);
   // The header for field 1 declares 4 bytes, which matches the single writeInt after it.
   ParcelWriter.writeHeader(parcel, 1, 4);
   parcel.writeInt(version);
   ParcelWriter.writeBinder(parcel, 2, callbackBinder);
   ParcelWriter.writeBinder(parcel, 3, listenerBinder);
   ParcelWriter.writeParcelable(parcel, 4, pendingIntent, flags);
   // Field ids 1 to 4 and 6 are written, and no field uses id 5.
   ParcelWriter.writeString(parcel,  6, packageName);
   ParcelWriter.finishHeader(parcel,  header);
  }
}
