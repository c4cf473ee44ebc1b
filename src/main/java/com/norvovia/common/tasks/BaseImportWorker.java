/*
 * Base for foreground import workers. The constructor takes the database from the application. On
 * failure, the output "message" comes from an ErrorException's own text, or else from
 * ImportErrorMapper given the subclass's import phase.
 */
package com.norvovia.common.tasks;

import android.content.Context;
import android.content.pm.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.norvovia.common.R;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.db.MeterDatabase;

import java.util.Set;

import data.transfer.JobStep;
import data.transfer.ImportErrorMapper;

public abstract class BaseImportWorker extends ForegroundWorker {
    private static final String TAG = "BaseImportWorker";

    /**
     * Input data key that subclasses use for the remote path or URI to import from.
     */
    public static final String INPUT_DATA_REMOTE_PATH_OR_URI = "pathOrUri";

    protected MeterDatabase mDb;

    public BaseImportWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        // The application context must be a BaseReadApplication; otherwise the cast throws while
        // the worker is being constructed.
        mDb = ((BaseReadApplication) getApplicationContext()).database;
    }

    @Override
    public void buildFailureData(Data.Builder data, Exception exception) {
        try {
            throw exception;
        }
        catch (ForegroundWorker.ErrorException ex) {
            data.putString("message", ex.getMessage());
            return;
        }
        catch (Exception ex) {
            // getImportPhase lets one exception type map to a different message depending on the
            // step in which it failed.
            int stringId = ImportErrorMapper.getExceptionMessageId(exception, getImportPhase());
            data.putString("message", getString(stringId));
        }
    }

    @Override
    public void buildSuccessData(Data.Builder data) {
        // Every subclass reports the same encryption-keys success text unless it overrides this
        // method.
        data.putString("message", getString(R.string.import_encryption_keys_success));
    }

    @Override
    public int getForegroundServiceType() {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
    }

    @Override
    public CharSequence getNotificationTitle() {
        return getString(R.string.import_devices);
    }

    @Override
    public CharSequence getNotificationText() {
        return getString(R.string.importing);
    }

    @Override
    public int getNotificationIcon() {
        return android.R.drawable.stat_sys_download;
    }

    public abstract JobStep getImportPhase();
    public Set<Long> getExistingDeviceAddresses() { throw null; }
}
