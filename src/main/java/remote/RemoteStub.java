/*
 * Binder-side base for RemoteService implementations; _id is fixed at zero.
 */
package remote;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteStub extends Binder implements RemoteService, IInterface
{
    public static final int _id;

    static {
        _id = 0;
    }
}
