/*
 * Binder stub that receives the FIDO2 app callback over IPC. onTransact unpacks an optional Status
 * and an optional PendingIntent from transaction code 1 and passes them to onResult. onResult
 * hands both to CallbackDelivery together with the stored ResultCallback. mode is switched on in
 * onResult, but both branches make the same call.
 */
package app.fido;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.core.ResultCallback;

import app.meter2.CallbackDelivery;

import callbacks.Fido2Callback;
import callbacks.Fido2Codes;

import com.google.android.gms.common.api.Status;

import com.graphhopper.StringFormatter;

public final class Fido2CallbackStub extends Binder implements Fido2Callback, IInterface {
    public final int mode;
    public final ResultCallback callback;

    public Fido2CallbackStub(int mode, ResultCallback callback) {
        super();
        this.mode = mode;
        this.callback = callback;
        // Registers this object as the local implementation for the IFido2AppCallbacks descriptor,
        // which getInterfaceDescriptor returns for the enforceInterface check below.
        attachInterface(this, "com.google.android.gms.fido.fido2.internal.regular.IFido2AppCallbacks");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is IBinder.LAST_CALL_TRANSACTION. Codes above it are system transactions and go
        // to Binder first; codes within the user range must start with the matching interface
        // token.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (code == 1) {
            Parcelable.Creator<Status> creator = Status.CREATOR;
            int fidoCode = Fido2Codes.code;
            // Each parcelable is preceded by an int flag: 0 means null, and any other value means
            // the object follows in the parcel.
            Status status = data.readInt() == 0 ? null : creator.createFromParcel(data);
            Parcelable.Creator<PendingIntent> intentCreator = PendingIntent.CREATOR;
            PendingIntent pendingIntent = data.readInt() != 0 ? intentCreator.createFromParcel(data) : null;
            // Bytes still unread after both fields make the call fail with BadParcelableException,
            // reporting the leftover size rather than ignoring it.
            int dataAvail = data.dataAvail();
            if (dataAvail > 0) {
                throw new BadParcelableException(StringFormatter.concat(dataAvail,
                        "Parcel data not fully consumed, unread size: "));
            }
            onResult(status, pendingIntent);
            return true;
        }
        // Any code other than 1 returns false, so Binder reports it as unhandled.
        return false;
    }

    @Override
    public final void onResult(Status status, PendingIntent pendingIntent) {
        switch (this.mode) {
            case 0:
                CallbackDelivery.deliver(status, pendingIntent, this.callback);
                return;
            default:
                CallbackDelivery.deliver(status, pendingIntent, this.callback);
                return;
        }
    }
}
