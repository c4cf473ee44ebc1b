/*
 * Runs a WorkManager job that changes a user's password on the server and reports the outcome as
 * one of the numeric status codes declared here. The constructor reads the login and both
 * passwords from the job's input data. doActualWork looks the user up in the local database by
 * login, sends the change with that user's id, and maps any ServerException to a code.
 * resultForCode then turns the code into output data that holds the constant's own name under the
 * key ChangePasswordStatus, and wraps it in a success or failure Result.
 */
package com.norvovia.read.login;

import app.logs.AppLogger;

import auth.AuthenticationService;

import android.content.Context;

import androidx.work.WorkerParameters;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.norvovia.common.model.User;
import com.norvovia.common.tasks.ServerTask;
import com.norvovia.read.R;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.server.exception.NoDataReceivedException;
import com.norvovia.read.server.exception.ServerConnectionException;
import com.norvovia.read.server.exception.ServerException;
import com.norvovia.read.server.exception.ServerHttpException;
import com.norvovia.read.server.exception.ServerNetworkException;
import com.norvovia.read.server.exception.ServerRequestCancelledException;
import com.norvovia.read.server.exception.ServerSSLException;
import com.norvovia.read.server.exception.ServerStatusException;

import java.security.cert.CRLException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;



/**
 * Task that changes the user's password on the server via {@link AuthenticationService}.
 */
public class ChangePasswordTask extends ServerTask {

    /**
     * These are the status codes passed to resultForCode, and each value has its own case there.
     * Only this code and CHANGE_PASSWORD_SUCCESSFUL_WRONG_VERSION produce a successful Result.
     */
    public static final int CHANGE_PASSWORD_SUCCESSFUL = 1;
    public static final int CHANGE_PASSWORD_FAILED = 2;
    public static final int CHANGE_PASSWORD_WRONG_USER = 3;
    public static final int CHANGE_PASSWORD_NO_NETWORK_CONNECTION = 4;
    public static final int CHANGE_PASSWORD_CONNECTION_FAILED = 5;
    public static final int CHANGE_PASSWORD_CANCELLED = 6;
    public static final int CHANGE_PASSWORD_SUCCESSFUL_WRONG_VERSION = 7;
    public static final int CHANGE_PASSWORD_FAILED_WRONG_VERSION = 8;

    /**
     * convert produces codes 10 to 13, as well as 3 and 8, from the exception type name that the
     * server reports.
     */
    public static final int CHANGE_PASSWORD_INVALID_PASSWORD = 9;
    public static final int CHANGE_PASSWORD_TOO_SHORT_PASSWORD = 10;
    public static final int CHANGE_PASSWORD_PASSWORD_MISSING_SPECIFIC_CHARACTER = 11;
    public static final int CHANGE_PASSWORD_PASSWORD_ALREADY_USED = 12;
    public static final int CHANGE_PASSWORD_SUSPENDED = 13;

    /**
     * Codes 14 to 19 describe certificate failures. doActualWork picks one by walking the cause
     * chain of a ServerSSLException, and uses 19 when no cause matches a checked type.
     */
    public static final int CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_INVALID = 14;
    public static final int CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_AND_HOST_INVALID = 15;
    public static final int CHANGE_PASSWORD_FAILED_SSL_NOT_YET_VALID_ERROR = 16;
    public static final int CHANGE_PASSWORD_FAILED_SSL_EXPIRED_EXCEPTION = 17;
    public static final int CHANGE_PASSWORD_FAILED_SSL_CLR_ERROR = 18;
    public static final int CHANGE_PASSWORD_FAILED_SSL_UNKNOWN_ERROR = 19;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public final String login;
    public final String currentPassword;
    public final String newPassword;

    /**
     * All three input keys, Login, CurrentPassword and NewPassword, must be present. If any is
     * missing, construction fails with IllegalArgumentException, so doActualWork never runs on a
     * half-filled task.
     */
    public ChangePasswordTask(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);

        final Data inputData = workerParams.getInputData();
        login = inputData.getString("Login");
        currentPassword = inputData.getString("CurrentPassword");
        newPassword = inputData.getString("NewPassword");

        if (login == null || currentPassword == null || newPassword == null) {
            throw new IllegalArgumentException("Required parameters not provided.");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ServerTask
    ///////////////////////////////////////////////////////////////////////////

    public static Result resultForCode(final int code) {
        // Turns a status code into the job's Result, with one output entry, ChangePasswordStatus,
        // set to the constant's name. For example, code 10 gives
        // CHANGE_PASSWORD_TOO_SHORT_PASSWORD inside a failed Result, and code 7 gives
        // CHANGE_PASSWORD_SUCCESSFUL_WRONG_VERSION inside a successful one.
        final Data data;
        Map<String, Object> outputData = null;

        switch (code) {
            case CHANGE_PASSWORD_SUCCESSFUL:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_SUCCESSFUL");
                break;
            case CHANGE_PASSWORD_FAILED:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED");
                break;
            case CHANGE_PASSWORD_WRONG_USER:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_WRONG_USER");
                break;
            case CHANGE_PASSWORD_NO_NETWORK_CONNECTION:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_NO_NETWORK_CONNECTION");
                break;
            case CHANGE_PASSWORD_CONNECTION_FAILED:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_CONNECTION_FAILED");
                break;
            case CHANGE_PASSWORD_CANCELLED:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_CANCELLED");
                break;
            case CHANGE_PASSWORD_SUCCESSFUL_WRONG_VERSION:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_SUCCESSFUL_WRONG_VERSION");
                break;
            case CHANGE_PASSWORD_FAILED_WRONG_VERSION:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED_WRONG_VERSION");
                break;
            case CHANGE_PASSWORD_INVALID_PASSWORD:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_INVALID_PASSWORD");
                break;
            case CHANGE_PASSWORD_TOO_SHORT_PASSWORD:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_TOO_SHORT_PASSWORD");
                break;
            case CHANGE_PASSWORD_PASSWORD_MISSING_SPECIFIC_CHARACTER:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_PASSWORD_MISSING_SPECIFIC_CHARACTER");
                break;
            case CHANGE_PASSWORD_PASSWORD_ALREADY_USED:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_PASSWORD_ALREADY_USED");
                break;
            case CHANGE_PASSWORD_SUSPENDED:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_SUSPENDED");
                break;
            case CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_INVALID:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_INVALID");
                break;
            case CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_AND_HOST_INVALID:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_AND_HOST_INVALID");
                break;
            case CHANGE_PASSWORD_FAILED_SSL_NOT_YET_VALID_ERROR:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED_SSL_NOT_YET_VALID_ERROR");
                break;
            case CHANGE_PASSWORD_FAILED_SSL_EXPIRED_EXCEPTION:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED_SSL_EXPIRED_EXCEPTION");
                break;
            case CHANGE_PASSWORD_FAILED_SSL_CLR_ERROR:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED_SSL_CLR_ERROR");
                break;
            case CHANGE_PASSWORD_FAILED_SSL_UNKNOWN_ERROR:
                outputData = new LinkedHashMap<>();
                outputData.put("ChangePasswordStatus", "CHANGE_PASSWORD_FAILED_SSL_UNKNOWN_ERROR");
                break;
            default:
                // Any code outside 1 to 19 throws here. outputData is therefore always set when
                // Data is built below.
                throw null;
        }

        data = new Data(outputData);
        AppLogger.ErrorReporter.debug("ChangePasswordTask", "Result: " + data);

        // Only these two codes count as success. Every other code, including cancellation, returns
        // a failed Result that still carries the status name, so the caller can tell the reasons
        // apart.
        if (code == CHANGE_PASSWORD_SUCCESSFUL || code == CHANGE_PASSWORD_SUCCESSFUL_WRONG_VERSION) {
            return Result.success(data);
        }
        return Result.failure(data);

    }

    @Override
    public final Result doActualWork() {
        // The application object supplies both the AuthenticationService and the local database
        // used to look up the user.
        final BaseReadApplication app = (BaseReadApplication) getApplicationContext().getApplicationContext();
        final AuthenticationService service = app.serverUrl;
        // The server identifies the user by the numeric id stored locally, not by the login
        // string, so the login must already exist in the local database.
        final User user = app.database.getUser(login);
        final int id = user.getId();
        // -1 means no code has been chosen yet. Every path through the try block and its catch
        // replaces it, which resultForCode relies on because it has no case for -1.
        int code = -1;

        try {
            service.changePassword(id, currentPassword, newPassword);
            code = CHANGE_PASSWORD_SUCCESSFUL;
        } catch (final ServerException exc) {
            AppLogger.ErrorReporter.error("ChangePasswordTask", "Unable to login", exc);

            // Connection errors, missing response data and HTTP errors all collapse into
            // CHANGE_PASSWORD_CONNECTION_FAILED.
            if (exc instanceof ServerConnectionException || exc instanceof NoDataReceivedException || exc instanceof ServerHttpException) {
                code = CHANGE_PASSWORD_CONNECTION_FAILED;
            } else if (exc instanceof ServerSSLException) {
                // Causes are scanned innermost first, so the deepest recognised certificate error
                // decides the code. For example, a ServerSSLException wrapping a handshake error
                // that wraps a CertificateExpiredException yields code 17. Within one cause the
                // checks run in the order below, and the first match stops the loop.
                for (final Throwable e : collectCausesChain((ServerSSLException) exc)) {
                    if (e instanceof CertificateNotYetValidException) {
                        code = CHANGE_PASSWORD_FAILED_SSL_NOT_YET_VALID_ERROR;
                        break;
                    }

                    if (e instanceof CertificateExpiredException) {
                        code = CHANGE_PASSWORD_FAILED_SSL_EXPIRED_EXCEPTION;
                        break;
                    }

                    if (e instanceof CRLException) {
                        code = CHANGE_PASSWORD_FAILED_SSL_CLR_ERROR;
                        break;
                    }

                    if (e instanceof CertPathValidatorException) {
                        code = CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_INVALID;
                        break;
                    }

                    if (e instanceof CertPathAndHostValidatorException) {
                        code = CHANGE_PASSWORD_FAILED_SSL_CERT_PATH_AND_HOST_INVALID;
                        break;
                    }
                }
                // if could not find more concrete error - set the errors that involves all the CertificateExceptions
                if (code == -1) {
                    code = CHANGE_PASSWORD_FAILED_SSL_UNKNOWN_ERROR;
                }

            } else if (exc instanceof ServerStatusException) {
                // A server-side rejection carries an exception type name, which convert maps to a
                // specific code.
                code = convert((ServerStatusException) exc);
            } else if (exc instanceof ServerNetworkException) {
                code = CHANGE_PASSWORD_NO_NETWORK_CONNECTION;
            } else if (exc instanceof ServerRequestCancelledException) {
                code = CHANGE_PASSWORD_CANCELLED;
            } else {
                code = CHANGE_PASSWORD_FAILED;
            }
        }

        return resultForCode(code);
    }

    /**
     * Text shown in the progress notification while the change runs.
     */
    @Override
    public final CharSequence getNotificationText() {
        return getString(R.string.change_password_in_progress);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    private static int convert(final ServerStatusException e) {
        // Compares the server's exception type name without regard to case, so
        // "PASSWORDUSEDEXCEPTION" still gives code 12. Any other name falls through to
        // CHANGE_PASSWORD_WRONG_USER. That includes null, because equalsIgnoreCase returns false
        // for a null argument.
        final String element = e.exceptionType;
        int status;
        if ("InvalidClientVersionException".equalsIgnoreCase(element)) {
            status = CHANGE_PASSWORD_FAILED_WRONG_VERSION;
        } else if ("SuspendedAccountException".equalsIgnoreCase(element)) {
            status = CHANGE_PASSWORD_SUSPENDED;
        } else if ("TooShortPasswordException".equalsIgnoreCase(element)) {
            status = CHANGE_PASSWORD_TOO_SHORT_PASSWORD;
        } else if ("PasswordUsedException".equalsIgnoreCase(element)) {
            status = CHANGE_PASSWORD_PASSWORD_ALREADY_USED;
        } else if ("PasswordMissingSpecificCharacterException".equalsIgnoreCase(element)) {
            status = CHANGE_PASSWORD_PASSWORD_MISSING_SPECIFIC_CHARACTER;
        } else {
            status = CHANGE_PASSWORD_WRONG_USER;
        }

        return status;
    }

    /**
     * Returns the cause chain of the given exception, innermost cause first.
     */
    static List<Throwable> collectCausesChain(final Throwable e) {
        // Follows getCause links from e outward, so before the reverse e is first and the
        // innermost cause is last. For an exception A caused by B caused by C, the list is A, B,
        // C, and the method returns C, B, A.
        final List<Throwable> chain = new ArrayList<>();
        for (Throwable t = e; t != null; t = t.getCause()) {
            chain.add(t);
        }
        Collections.reverse(chain);
        return chain;
    }

}
