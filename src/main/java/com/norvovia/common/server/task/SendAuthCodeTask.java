/*
 * A background job that asks the AuthenticationService held by the application object to send an
 * authentication code, then reports the result through the ServerTask base. It reads no input
 * data. Server and connection failures are turned into user-facing text under the "message" key.
 * Unlike the authenticate task, it has no case for an invalid-code exception.
 */
package com.norvovia.common.server.task;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import auth.AuthenticationService;

import com.norvovia.common.R;
import com.norvovia.common.server.ServerAuthentication$AuthServerConnectionException;
import com.norvovia.common.server.ServerAuthentication$AuthServerException;
import com.norvovia.common.tasks.ServerTask;
import com.norvovia.read.BaseReadApplication;

public class SendAuthCodeTask extends ServerTask {

    public final AuthenticationService authenticator;

    public SendAuthCodeTask(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        // The application context must be a BaseReadApplication, or this cast fails with
        // ClassCastException.
        authenticator = ((BaseReadApplication) context.getApplicationContext()).serverUrl;
    }

    @Override
    public final void buildFailureData(Data.Builder builder, Exception exception) {
        int messageId;
        // Rethrown so the message can be picked by exception type
        try {
            throw exception;
        } catch (ServerAuthentication$AuthServerException authServerException) {
            messageId = R.string.authentication_resend_code_server_error;
        } catch (ServerAuthentication$AuthServerConnectionException connectionException) {
            messageId = R.string.authentication_network_error;
        } catch (Exception generalException) {
            super.buildFailureData(builder, exception);
            messageId = 0;
        }
        builder.putString("message", getString(messageId));
    }

    @Override
    public final void buildSuccessData(Data.Builder builder) {
        builder.putString("message", getString(R.string.authentication_code_sent));
    }

    @Override
    public final Result doActualWork() {
        try {
            authenticator.sendAuthCode();
            return getSuccessResult();
        } catch (ServerAuthentication$AuthServerException | ServerAuthentication$AuthServerConnectionException authenticationException) {
            return getFailureResult(authenticationException);
        }
    }

    @Override
    public final CharSequence getNotificationText() {
        // Supplies the text about sending the code for the task's notification.
        return getString(R.string.authentication_code_sending);
    }
}
