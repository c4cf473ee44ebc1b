/*
 * Runs a WorkManager job that fetches the password policy from the server and, on success, exposes
 * it as JSON output. doActualWork stores the fetched PasswordPolicyDTO in the passwordPolicy field
 * before asking for the success result. buildSuccessData then serialises that field with Gson
 * under the key PasswordPolicy.
 */
package com.norvovia.read.login;

import app.logs.AppLogger;

import auth.AuthenticationService;

import android.content.Context;

import androidx.work.WorkerParameters;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.google.gson.Gson;
import com.norvovia.common.tasks.ServerTask;
import com.norvovia.read.R;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.server.dto.PasswordPolicyDTO;
import com.norvovia.read.server.exception.ServerException;

/**
 * Task that fetches the password policy from the server.
 */
public class PasswordPolicyTask extends ServerTask {

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public PasswordPolicyDTO passwordPolicy;

    public PasswordPolicyTask(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * This reads passwordPolicy, so it carries the policy only after doActualWork has assigned it.
     * Before that, Gson writes the text null.
     */
    @Override
    public final void buildSuccessData(final Data.Builder builder) {
        final String dataJson = new Gson().toJson(passwordPolicy);
        builder.putString("PasswordPolicy", dataJson);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ServerTask
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final Result doActualWork() {
        final BaseReadApplication app = (BaseReadApplication) getApplicationContext().getApplicationContext();
        final AuthenticationService service = app.serverUrl;

        try {
            passwordPolicy = service.getPasswordPolicy();

            return getSuccessResult();
        } catch (final ServerException exc) {
            AppLogger.ErrorReporter.warn("PasswordPolicyTask", "Failed to get password policy.", exc);
            // Any ServerException is logged as a warning, and the job ends with a failed Result
            // that carries no output data.
            return Result.failure();
        }
    }

    @Override
    public final CharSequence getNotificationText() {
        return getString(R.string.getting_password_policy);
    }

}
