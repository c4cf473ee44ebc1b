/*
 * Abstract base for server workers. It fixes the data-sync foreground type, the server
 * notification title and the sync icon. It sets neither the notification text nor the work itself.
 */
package com.norvovia.common.tasks;

import android.content.Context;
import android.content.pm.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.norvovia.common.R;
import com.norvovia.common.ResourceIds;

/**
 * Basic structure for a server task.
 */
public abstract class ServerTask extends ForegroundWorker {
    public ServerTask(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public int getForegroundServiceType() {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
    }

    @Override
    public CharSequence getNotificationTitle() {
        return getString(R.string.cm_server);
    }

    @Override
    public int getNotificationIcon() {
        return ResourceIds.drawable.settings_icon_sync;
    }
}
