package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteProxy implements RemoteService, IInterface
{
    public final IBinder remote;

    public RemoteProxy(IBinder binder)
    {
        remote = binder;
    }

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    // Sends the request and returns the reply; the request parcel is always recycled.
    public final Parcel transactAndRead(Parcel parcel, int code)
        throws RemoteException
    {
        // The reply parcel belongs to the caller on success, who must recycle it; on a runtime
        // or remote exception it is recycled here first.
        Parcel reply = Parcel.obtain();
        try {
        remote.transact(code, parcel, reply, 0);
        reply.readException();
        } catch (RuntimeException | RemoteException exception) {
        reply.recycle();
        throw exception;
        } finally {
        parcel.recycle();
		}

        return reply;
    }
}
