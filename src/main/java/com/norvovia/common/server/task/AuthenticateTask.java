package com.norvovia.common.server.task;

import android.content.Context;

import androidx.work.WorkerParameters;

import auth.AuthenticationService;

import app.work.Data;
import app.work.e_2;
import app.work.s_2;

import com.norvovia.common.R;
import com.norvovia.common.server.ServerAuthentication$AuthServerConnectionException;
import com.norvovia.common.server.ServerAuthentication$AuthServerException;
import com.norvovia.common.server.ServerAuthentication$AuthServerInvalidCodeException;
import com.norvovia.common.tasks.ServerTask;
import com.norvovia.read.BaseReadApplication;

/**
 * Background work that submits an authentication code and reports a localized message in its
 * result data.
 */
public class AuthenticateTask extends ServerTask {

    public final AuthenticationService authenticator;

    public final String authCode;

    public final boolean rememberDevice;

    public AuthenticateTask(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        authenticator = ((BaseReadApplication) context.getApplicationContext()).authenticationService;
        Data inputData = workerParameters.b;
        // The input key must be exactly "authCde". If the key is absent, the null check below
        // throws and the task is not built.
        authCode = inputData.d("authCde");
        rememberDevice = inputData.b("rememberDevice");
        // Only the code is required; rememberDevice is not checked.
        if (authCode == null) {
            throw new IllegalArgumentException("Required parameters not provided.");
        }
    }

    /**
     * Subclass hook that runs only after authenticate returns normally. Anything it throws is not
     * caught by doActualWork.
     */
    public void onAuthenticated() {
    }

    @Override
    public final void buildFailureData(e_2 builder, Exception exception) {
        int messageId;
        // Rethrown so the message can be picked by exception type
        try {
            throw exception;
        } catch (ServerAuthentication$AuthServerInvalidCodeException authCodeException) {
            messageId = R.string.authentication_code_invalid;
        } catch (ServerAuthentication$AuthServerException authServerException) {
            messageId = R.string.authentication_server_error;
        } catch (ServerAuthentication$AuthServerConnectionException connectionException) {
            messageId = R.string.authentication_network_error;
        } catch (Exception e) {
            // Exceptions of other types get the base class's failure data, and messageId then
            // stays 0.
            super.buildFailureData(builder, exception);
            messageId = 0;
        }
        builder.a.put("message", getString(messageId));
    }

    @Override
    public final void buildSuccessData(e_2 builder) {
        builder.a.put("message", getString(R.string.authentication_success));
    }

    @Override
    public final s_2 doActualWork() {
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
