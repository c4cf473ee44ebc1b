/*
 * Runs a WorkManager login job that tries the server when a network is available. Otherwise it
 * checks the password against the locally stored user, unless the isAzureLogin flag is set, in
 * which case it fails without an offline check. A successful server call passes the returned user
 * through LoginHelper.hashAndSetPassword, saveUser and fixCorruptedUsers, and then the server's
 * login response decides between success and an incomplete login. Every outcome ends as a
 * LoginStatus whose name is written to the output key LoginStatus. Failures with the flag set also
 * sign out of the application's auth client.
 */
package com.norvovia.read.login;

import app.logs.AppLogger;

import auth.AuthenticationService;

import app.meter.NorvoviaUtil;

import android.content.Context;

import androidx.work.WorkerParameters;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.norvovia.common.R;
import com.norvovia.common.model.User;
import com.norvovia.common.server.dto.LoginResponseDTO;
import com.norvovia.common.tasks.ServerTask;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.db.MeterDatabase;
import com.norvovia.read.server.exception.ServerException;
import com.norvovia.read.server.exception.ServerRequestCancelledException;
import com.norvovia.read.server.exception.ServerSSLException;
import com.norvovia.read.server.exception.ServerStatusException;

import java.util.LinkedHashMap;
import java.util.Map;

import login.LoginHelper;


import login.LoginStatus;

/**
 * Task that logs the user in via {@link AuthenticationService}, falling back to an offline login
 * when there is no network connection or the server cannot be used.
 */
public class LoginTask extends ServerTask {

    public final String login;
    public final String password;
    public final boolean azureLogin;

    /**
     * Login and Password are required input keys, and isAzureLogin defaults to false when it is
     * absent.
     */
    public LoginTask(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);

        final Data inputData = workerParams.getInputData();
        login = inputData.getString("Login");
        password = inputData.getString("Password");
        azureLogin = inputData.getBoolean("isAzureLogin", false);

        if (login == null || password == null) {
            throw new IllegalArgumentException("Required parameters not provided.");
        }
    }

    @Override
    public final Result doActualWork() {
        final AppLogger logger = AppLogger.ErrorReporter;
        logger.info("LoginTask", "Login for " + login + " starts");

        final BaseReadApplication app = (BaseReadApplication) getApplicationContext().getApplicationContext();
        final MeterDatabase database = app.database;
        final AuthenticationService service = app.serverUrl;
        final LoginHelper helper = new LoginHelper(database, service, getApplicationContext());
        // Only a masked placeholder is logged in place of the password.
        final StringBuilder builder = new StringBuilder("login() called with login [").append(login).append("] and password [");
        logger.debug("LoginHelper", builder.append("***").append("]").toString());

        // Connectivity is checked with the context held by the AuthenticationService. Without a
        // network, a flagged login fails at once, while an ordinary one is checked offline by
        // LoginHelper.checkOfflinePassword.
        final boolean networkAvailable = NorvoviaUtil.isNetworkConnected((Context) service.context);
        LoginStatus status;
        if (!networkAvailable) {
            if (azureLogin) {
                status = LoginStatus.LOGIN_NO_NETWORK_CONNECTION;
            } else {
                status = helper.checkOfflinePassword(database.getUser(login), password);
            }
        } else {
            try {
                // The user is hashed and saved before the response is read, so the user is stored
                // even when the login then ends as incomplete or failed.
                final User user = service.login(login, password, azureLogin);
                LoginHelper.hashAndSetPassword(user, password);
                helper.saveUser(user);
                helper.fixCorruptedUsers(user);
                final LoginResponseDTO response = (LoginResponseDTO) service.loginResponse;
                // A missing response gives LOGIN_FAILED. Success needs an authenticated response
                // with neither TOTP forced nor an expired password; for example, an authenticated
                // response with an expired password gives LOGIN_INCOMPLETE.
                if (response == null) {
                    status = LoginStatus.LOGIN_FAILED;
                } else if (!response.isTotpForced() && response.isAuthenticated() && !response.isPasswordExpired()) {
                    status = LoginStatus.LOGIN_SUCCESSFUL;
                } else {
                    status = LoginStatus.LOGIN_INCOMPLETE;
                }
            } catch (final ServerRequestCancelledException | ServerSSLException exc) {
                // Cancellation and SSL errors never fall back to the offline check.
                status = LoginHelper.getLoginStatusForException(exc);
            } catch (final ServerStatusException exc) {
                final String exceptionType = exc.exceptionType;
                // Access denied, disabled and suspended accounts are taken as final answers from
                // the server. Any other status error may still be resolved against the stored user
                // by resolveFailedOnlineLogin.
                if (!"AccessDeniedException".equalsIgnoreCase(exceptionType) && !"DisabledAccountException".equalsIgnoreCase(exceptionType)
                        && !"SuspendedAccountException".equalsIgnoreCase(exceptionType)) {
                    status = helper.resolveFailedOnlineLogin(database.getUser(login), password, exc);
                } else {
                    status = LoginHelper.getLoginStatusForException(exc);
                }
            } catch (final ServerException exc) {
                // Every remaining ServerException also gets the offline fallback.
                status = helper.resolveFailedOnlineLogin(database.getUser(login), password, exc);
            }
        }

        // Only a successful status records the login. Any failure with the flag set signs out,
        // whether it came from the offline path or the online path.
        if (status.isSuccessful()) {
            LoginHelper.recordLoginAndCleanUp(getApplicationContext(), database, login);
        } else if (azureLogin) {
            signOutFromB2C(getApplicationContext());
        }

        AppLogger.ErrorReporter.info("LoginTask", "Login ends: " + status);

        // The status name is the only output value, stored under the key LoginStatus.
        final Map<String, Object> outputData = new LinkedHashMap<>();
        outputData.put("LoginStatus", status.toString());
        final Data data = new Data(outputData);

        AppLogger.ErrorReporter.debug("LoginTask", "Result: " + data);

        return status.isSuccessful() ? Result.success(data) : Result.failure(data);
    }

    @Override
    public final CharSequence getNotificationText() {
        return getString(R.string.login_in_progress);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    private static void signOutFromB2C(final Context context) {
        // Failures from signOut are swallowed, so they cannot replace the login status that is
        // about to be returned.
        try {
            final BaseReadApplication app = (BaseReadApplication) context.getApplicationContext();
            app.getAuthClient().signOut();
        } catch (Exception ignore) {
            // sign-out failures are ignored
        }
    }

}
