/*
 * A background job that submits an authentication code to the AuthenticationService held by the
 * application object, then reports the outcome through the ServerTask base. The code and the
 * remember-device choice are read from the worker's input data during construction. doActualWork
 * calls authenticate, runs the onAuthenticated hook on success, and passes any of the three auth
 * exceptions to getFailureResult. buildFailureData turns those exceptions into user-facing text
 * under the "message" key.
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
import com.norvovia.common.server.ServerAuthentication$AuthServerInvalidCodeException;
import com.norvovia.common.tasks.ServerTask;
import com.norvovia.read.BaseReadApplication;

public class AuthenticateTask extends ServerTask {

    public final AuthenticationService authenticator;

    public final String authCode;

    public final boolean rememberDevice;

    public AuthenticateTask(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        // The service comes from the application's serverUrl field, so the application context
        // must be a BaseReadApplication, or the cast fails with ClassCastException.
        authenticator = ((BaseReadApplication) context.getApplicationContext()).serverUrl;
        Data inputData = workerParameters.getInputData();
        // The code is read under the key "authCde". The constructor throws
        // IllegalArgumentException when it is absent, while a missing rememberDevice defaults to
        // false.
        authCode = inputData.getString("authCde");
        rememberDevice = inputData.getBoolean("rememberDevice", false);
        if (authCode == null) {
            throw new IllegalArgumentException("Required parameters not provided.");
        }
    }

    /**
     * An empty hook that subclasses may override. It runs only after authenticate returns without
     * throwing and before the success result is built, so an exception thrown from it leaves
     * doActualWork instead of becoming a failure result.
     */
    public void onAuthenticated() {
    }

    @Override
    public final void buildFailureData(Data.Builder builder, Exception exception) {
        int messageId;
        // Rethrown so the message can be picked by exception type
        try {
            // The three auth exception classes each extend Exception directly, so their catch
            // order does not matter, but the catch-all must stay last.
            throw exception;
        } catch (ServerAuthentication$AuthServerInvalidCodeException authCodeException) {
            messageId = R.string.authentication_code_invalid;
        } catch (ServerAuthentication$AuthServerException authServerException) {
            messageId = R.string.authentication_server_error;
        } catch (ServerAuthentication$AuthServerConnectionException connectionException) {
            messageId = R.string.authentication_network_error;
        } catch (Exception e) {
            super.buildFailureData(builder, exception);
            messageId = 0;
        }
        builder.putString("message", getString(messageId));
    }

    @Override
    public final void buildSuccessData(Data.Builder builder) {
        builder.putString("message", getString(R.string.authentication_success));
    }

    @Override
    public final Result doActualWork() {
        try {
            authenticator.authenticate(authCode, rememberDevice);
            onAuthenticated();
            return getSuccessResult();
        } catch (ServerAuthentication$AuthServerInvalidCodeException | ServerAuthentication$AuthServerException | ServerAuthentication$AuthServerConnectionException authenticationException) {
            return getFailureResult(authenticationException);
        }
    }

    @Override
    public final CharSequence getNotificationText() {
        return getString(R.string.verifying);
    }
}
