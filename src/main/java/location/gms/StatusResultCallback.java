package location.gms;

import com.google.android.gms.common.api.Status;

import app.core.TaskSource;
import app.meter2.TaskUtils;
import connection.ResultCallback;

/**
 * Completes the task source with the received status and the stored value.
 */
public final class StatusResultCallback extends ResultCallback {
    /**
     * Passed unchanged as the result value whatever the status is.
     */
    public final Boolean available;
    public final TaskSource callback;

    public StatusResultCallback(Boolean value, TaskSource source) {
        super();
        available = value;
        callback = source;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtils.complete(status, available, callback);
    }
}
