/*
 * Authentication job for the read application. When onAuthenticated is called, it records the
 * login and runs LoginHelper's clean-up for the application's selectedKey against the
 * application's meter database.
 */
package com.norvovia.read.login;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.norvovia.common.server.task.AuthenticateTask;
import com.norvovia.read.BaseReadApplication;

import login.LoginHelper;

public class ReadAuthenticateTask extends AuthenticateTask {

    public ReadAuthenticateTask(final Context context,
                                final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final void onAuthenticated() {
        final BaseReadApplication app = (BaseReadApplication) getApplicationContext().getApplicationContext();
        LoginHelper.recordLoginAndCleanUp(getApplicationContext(), app.database, app.selectedKey);
    }
}
