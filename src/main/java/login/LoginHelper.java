/*
 * Supports the login flow: it turns server failures into a LoginStatus, hashes and checks salted
 * passwords for offline login, and maintains the local users table and the per-user database
 * files. A failed online login goes through resolveFailedOnlineLogin, which tries
 * checkOfflinePassword and falls back to getLoginStatusForException when there is no local user.
 * recordLoginAndCleanUp stamps the login time, opens that user's database, deletes stale user
 * files and rows, and refreshes the map list. openRoutesActivity then replaces the current screen.
 * Instance methods share the injected MeterDatabase and Context, while the static ones take them
 * as arguments.
 */
package login;

import app.meter.AppSettings;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import auth.AuthenticationService;
import app.logs.AppLogger;
import app.shell.AppComponent;
import app.util.CommonUtils;

import com.norvovia.common.enums.Permissions;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.model.User;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;
import com.norvovia.read.db.DbHelper;
import com.norvovia.read.db.MeterDatabase;
import com.norvovia.read.login.CertPathAndHostValidatorException;
import com.norvovia.read.routes.RoutesActivity;
import com.norvovia.read.server.exception.NoDataReceivedException;
import com.norvovia.read.server.exception.ServerConnectionException;
import com.norvovia.read.server.exception.ServerException;
import com.norvovia.read.server.exception.ServerHttpException;
import com.norvovia.read.server.exception.ServerJsonException;
import com.norvovia.read.server.exception.ServerNetworkException;
import com.norvovia.read.server.exception.ServerRequestCancelledException;
import com.norvovia.read.server.exception.ServerSSLException;
import com.norvovia.read.server.exception.ServerStatusException;
import com.norvovia.read.server.process.UpdateMapListProcess;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.cert.CRLException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import app.meter2.PasswordHasher;

public final class LoginHelper {
    public final MeterDatabase database;
    public final AuthenticationService userSession;
    public final Context context;

    public LoginHelper(MeterDatabase meterDatabase, AuthenticationService userService, Context context) {
        this.database = meterDatabase;
        this.userSession = userService;
        this.context = context;
    }

    // Maps a failed server call to the login status shown to the user.
    public static LoginStatus getLoginStatusForException(ServerException e) {
        AppLogger.ErrorReporter.error("LoginHelper", "Unable to login", e);
        // Connection, no-data and HTTP failures are grouped here. A retryable ServerHttpException
        // counts as a client version mismatch and the rest as connection failures, so
        // retryable=true gives LOGIN_FAILED_WRONG_VERSION and retryable=false gives
        // LOGIN_CONNECTION_FAILED.
        if ((e instanceof ServerConnectionException) || (e instanceof NoDataReceivedException) || (e instanceof ServerHttpException)) {
            return ((e instanceof ServerHttpException) && ((ServerHttpException) e).retryable) ? LoginStatus.LOGIN_FAILED_WRONG_VERSION : LoginStatus.LOGIN_CONNECTION_FAILED;
        } else if (e instanceof ServerSSLException) {
            // Collects the exception and each of its causes in order, stopping when getCause
            // returns null.
            Throwable th = (ServerSSLException) e;
            ArrayList arrayList = new ArrayList();
            while (th != null) {
                arrayList.add(th);
                th = th.getCause();
            }
            // Check the cause chain starting from the root cause
            Collections.reverse(arrayList);
            // After the reversal the root cause is checked first, and the first cause matching a
            // known certificate error decides the status. For a chain of SSL exception, then
            // CertPathValidatorException, then CertificateExpiredException, the expired cause is
            // checked first and gives LOGIN_FAILED_SSL_EXPIRED_EXCEPTION.
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                LoginStatus loginStatus;
                Throwable th2 = (Throwable) it.next();
                if (th2 instanceof CertificateNotYetValidException) {
                    loginStatus = LoginStatus.LOGIN_FAILED_SSL_NOT_YET_VALID_ERROR;
                } else if (th2 instanceof CertificateExpiredException) {
                    loginStatus = LoginStatus.LOGIN_FAILED_SSL_EXPIRED_EXCEPTION;
                } else if (th2 instanceof CRLException) {
                    loginStatus = LoginStatus.LOGIN_FAILED_SSL_CLR_ERROR;
                } else if (th2 instanceof CertPathValidatorException) {
                    loginStatus = LoginStatus.LOGIN_FAILED_SSL_CERT_PATH_INVALID;
                } else {
                    loginStatus = th2 instanceof CertPathAndHostValidatorException ? LoginStatus.LOGIN_FAILED_SSL_CERT_PATH_AND_HOST_INVALID : null;
                }
                if (loginStatus != null) {
                    return loginStatus;
                }
            }
            // No cause in the chain matched any of the recognised certificate exception types.
            return LoginStatus.LOGIN_FAILED_SSL_UNKNOWN_ERROR;
        } else if (!(e instanceof ServerStatusException)) {
            // Any remaining non-status failure is a missing network, a cancelled request, or
            // otherwise the generic LOGIN_FAILED.
            return e instanceof ServerNetworkException ? LoginStatus.LOGIN_NO_NETWORK_CONNECTION : e instanceof ServerRequestCancelledException ? LoginStatus.LOGIN_CANCELLED : LoginStatus.LOGIN_FAILED;
        } else {
            // The server names its error type as a string, and it is compared without regard to
            // case. An unrecognised type, including null, falls through to wrong login or
            // password.
            String str = ((ServerStatusException) e).exceptionType;
            return "InvalidClientVersionException".equalsIgnoreCase(str) ? LoginStatus.LOGIN_FAILED_WRONG_VERSION : "DisabledAccountException".equalsIgnoreCase(str) ? LoginStatus.LOGIN_TEMPORARY_DISABLED : "SuspendedAccountException".equalsIgnoreCase(str) ? LoginStatus.LOGIN_SUSPENDED : LoginStatus.LOGIN_WRONG_LOGIN_OR_PASSWORD;
        }
    }

    public static void hashAndSetPassword(User user, String password) {
        // BigInteger(130, random) is uniform over 0 to 2^130-1. In base 32 each digit holds 5
        // bits, so the salt has at most 26 characters, and fewer when leading bits are zero.
        SecureRandom secureRandom = new SecureRandom();
        user.setSalt(new BigInteger(130, secureRandom).toString(32));
        // The salt must be set first because the hash is computed from user.getSalt().
        user.setPassword(PasswordHasher.hash(password, user.getSalt()));
    }

    public static void recordLoginAndCleanUp(Context context, MeterDatabase meterDatabase, String login) {
        String info;
        // Expects a users row for this login: with no row the value stays null and unboxing it
        // below throws NullPointerException.
        Cursor cursor = MeterDatabase.queryTable(meterDatabase.usersDbHelper.getReadableDatabase(), "users", new String[]{"lastLogin"}, "login = ?", new String[]{login});
        Long valueOf = null;
        // The catch closes the cursor, records any close failure as suppressed, and rethrows the
        // original error. On success the cursor is closed just after the block.
        try {
            if (cursor.moveToFirst()) {
                valueOf = Long.valueOf(cursor.getLong(0));
            }
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    e.addSuppressed(th2);
                }
            }
            throw e;
        }
        cursor.close();
        long longValue = valueOf;
        StringBuilder sb = new StringBuilder("User [").append(login).append("] last login: ");
        // A stored lastLogin of 0 is logged as NEVER instead of being formatted as a date.
        if (longValue == 0) {
            info = "NEVER";
        } else {
            info = DateFormat.getDateTimeInstance().format(new Date(longValue));
        }
        sb.append(info);
        AppLogger.ErrorReporter.debug("LoginHelper", sb.toString());
        SQLiteDatabase writableDatabase = meterDatabase.usersDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The current user is stamped with the current time before the inactive-user purge below.
        // Because that purge deletes rows with lastLogin earlier than the cutoff, the user logging
        // in now is never removed by it.
        contentValues.put("lastLogin", Long.valueOf(new Date().getTime()));
        writableDatabase.update("users", contentValues, "login=?", new String[]{login});
        meterDatabase.openUserDatabase(login);
        String string = context.getString(R.string.pref_default_maximum_data_age_in_months);
        // The configured age must be an integer string, otherwise parseInt throws
        // NumberFormatException.
        int parseInt = Integer.parseInt(string);
        Calendar instance = Calendar.getInstance();
        // Field 2 is Calendar.MONTH, so the cutoff is now minus the configured number of months.
        // With a value of 6 on 15 August, the cutoff is 15 February.
        instance.add(2, -parseInt);
        Date time = instance.getTime();
        // Every known login's User_<login>.db file that was last modified before the cutoff is
        // deleted. The exists check matters because lastModified returns 0 for a missing file,
        // which would otherwise look older than any cutoff.
        Iterator<String> it = meterDatabase.getUserLogins().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            String concatTriple = CommonUtils.concatTriple("User_", str, ".db");
            File databasePath = context.getDatabasePath(concatTriple);
            Date date = new Date(databasePath.lastModified());
            if (databasePath.exists() && date.before(time)) {
                AppLogger.ErrorReporter.debug("LoginHelper", "Deleting database file: " + concatTriple);
                // A failed delete is only logged, and the loop continues with the next login.
                if (!context.deleteDatabase(concatTriple)) {
                    AppLogger.ErrorReporter.debug("LoginHelper", "Cannot delete db file: " + concatTriple);
                }
            }
        }
        // Remove users that have not logged in since the cutoff date
        int removeInactiveUsers = meterDatabase.usersDbHelper.getWritableDatabase().delete("users", "lastLogin < ?", new String[]{String.valueOf(time.getTime())});
        AppLogger.ErrorReporter.debug("LoginHelper", "Inactive users removed: " + removeInactiveUsers);
        meterDatabase.resetInProgressReadouts();
        // A map list refresh that fails with any of the six caught server exception types is
        // logged as a warning and does not abort the login cleanup.
        try {
            ((UpdateMapListProcess) ((BaseReadApplication) (AppComponent) (Application) context.getApplicationContext()).serverUrl.mapListProcess).updateMapList();
        } catch (NoDataReceivedException e) {
            AppLogger.ErrorReporter.warn("ServerImpl", "Unable to update map list.", e);
        } catch (ServerConnectionException e2) {
            AppLogger.ErrorReporter.warn("ServerImpl", "Unable to update map list.", e2);
        } catch (ServerHttpException e3) {
            AppLogger.ErrorReporter.warn("ServerImpl", "Unable to update map list.", e3);
        } catch (ServerJsonException e4) {
            AppLogger.ErrorReporter.warn("ServerImpl", "Unable to update map list.", e4);
        } catch (ServerStatusException e5) {
            AppLogger.ErrorReporter.warn("ServerImpl", "Unable to update map list.", e5);
        } catch (ServerSSLException e6) {
            AppLogger.ErrorReporter.warn("ServerImpl", "Unable to update map list.", e6);
        }
    }

    /**
     * Logs the selected login, clears the USB updatePending flag, and opens RoutesActivity with
     * auto-sync requested and the version mismatch flag passed on.
     */
    public static void openRoutesActivity(FragmentActivity activity, boolean versionMismatch) {
        BaseReadApplication app = (BaseReadApplication) ((AppComponent) (Application) activity.getApplicationContext());
        AppLogger.ErrorReporter.info("LoginHelper", "Login successful for login [" + app.selectedKey + ']');
        app.usbManager.updatePending = false;
        Intent intent = new Intent(activity, RoutesActivity.class);
        intent.putExtra("RoutesActivity.auto_sync", true);
        intent.putExtra("RoutesActivity.server.versionMismatch", versionMismatch);
        // Finishing the current activity keeps it out of the back stack. startActivity still runs
        // afterwards because finish only schedules the teardown.
        activity.finish();
        activity.startActivity(intent);
        AppLogger.ErrorReporter.verbose("LoginHelper", "RoutesActivity activity started");
    }

    /**
     * Uses the same User_<login>.db naming as the stale-file purge. A missing file is skipped, and
     * a failed delete is only logged.
     */
    public void deleteUserDatabase(String login) {
        String concatTriple = CommonUtils.concatTriple("User_", login, ".db");
        if (this.context.getDatabasePath(concatTriple).exists()) {
            AppLogger.ErrorReporter.debug("LoginHelper", "Deleting database file: " + concatTriple);
            if (!this.context.deleteDatabase(concatTriple)) {
                AppLogger.ErrorReporter.debug("LoginHelper", "Cannot delete mDb file: " + concatTriple);
            }
        }
    }

    // Removes users whose stored id and login no longer point to the same record.
    public void fixCorruptedUsers(User user) {
        int id = user.getId();
        MeterDatabase meterDatabase = this.database;
        SQLiteDatabase readableDatabase = meterDatabase.usersDbHelper.getReadableDatabase();
        User user2 = null;
        Cursor cursor = MeterDatabase.queryTable(readableDatabase, "users", null, "_id = ?", new String[]{String.valueOf(id)});
        try {
            if (cursor.moveToFirst()) {
                user2 = DbHelper.readUser(cursor);
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        cursor.close();
        User queryUser = meterDatabase.getUser(user.getLogin());
        // Whether the two rows are the same record depends on User.equals.
        if (user2 != null && queryUser != null && !user2.equals(queryUser)) {
            AppLogger.ErrorReporter.debug("LoginHelper", "fixing corrupted DB, deleting users in DB: " + user2.getLogin() + ", " + queryUser.getLogin());
            meterDatabase.deleteUser(user2.getId());
            meterDatabase.deleteUser(queryUser.getId());
            deleteUserDatabase(user2.getLogin());
            deleteUserDatabase(queryUser.getLogin());
        } else if (user2 != null && queryUser == null) {
            AppLogger.ErrorReporter.debug("LoginHelper", "fixing corrupted DB, deleting user in DB: " + user2.getLogin());
            meterDatabase.deleteUser(user2.getId());
            deleteUserDatabase(user2.getLogin());
        } else if (user2 == null && queryUser != null) {
            AppLogger.ErrorReporter.debug("LoginHelper", "fixing corrupted DB, deleting user in DB: " + queryUser.getLogin());
            meterDatabase.deleteUser(queryUser.getId());
            deleteUserDatabase(queryUser.getLogin());
        }
    }

    public void saveUser(User user) {
        // The existence check is by login, but the update is keyed by user.getId(). For an
        // existing login, the id passed in must therefore match the stored row's _id, or no row is
        // updated.
        if (this.database.getUser(user.getLogin()) == null) {
            this.database.usersDbHelper.getWritableDatabase().insert("users", null, DbHelper.userToValues(user));
        } else {
            this.database.usersDbHelper.getWritableDatabase().update("users", DbHelper.userToValues(user), "_id = ?", new String[]{String.valueOf(user.getId())});
        }
    }

    public LoginStatus checkOfflinePassword(User user, String password) {
        boolean z;
        // The default result for missing input or a password mismatch.
        LoginStatus loginStatus = LoginStatus.LOGIN_WRONG_LOGIN_OR_PASSWORD;
        if (user == null || password == null) {
            return loginStatus;
        }
        // A stored user without a hash is reported and gives the generic LOGIN_FAILED, not a
        // wrong-password result.
        if (user.getPassword() == null) {
            AppLogger.ErrorReporter.report(new NorvoviaRuntimeException("User.password is null"), "LoginHelper");
            return LoginStatus.LOGIN_FAILED;
        } else {
            // Hashes the entered password with the stored salt and compares it with the stored
            // hash, the same way hashAndSetPassword produced it.
            z = user.getPassword().equals(PasswordHasher.hash(password, user.getSalt()));
        }
        if (!z) {
            return loginStatus;
        }
        String login = user.getLogin();
        long defaultPermissions = Permissions.NO_PERMISSION.getValue();
        // Restores permissions saved in the per-login preferences under the login as key,
        // defaulting to NO_PERMISSION. The long is cast to int before being set.
        user.setPermissions((int) AppSettings.getUserPreferences(login).getLong(login, defaultPermissions));
        // A matching password also makes this user the logged-in user, so a successful check has a
        // side effect.
        AuthenticationService.setLoggedInUser(user);
        return LoginStatus.LOGIN_SUCCESSFUL;
    }

    public LoginStatus resolveFailedOnlineLogin(User user, String password, ServerException exception) {
        AppLogger.ErrorReporter.debug("LoginHelper", "Online login failed due to " + exception.getClass().getSimpleName() + ": " + exception.getMessage() + ", trying to log in offline");
        // With no local user there is nothing to check offline, so the status comes from the
        // server failure alone.
        if (user == null) {
            return getLoginStatusForException(exception);
        }
        LoginStatus loginStatus = checkOfflinePassword(user, password);
        // A successful offline login is upgraded to LOGIN_SUCCESSFUL_WRONG_VERSION under the same
        // two conditions that getLoginStatusForException maps to a wrong version: an
        // InvalidClientVersionException status or a retryable HTTP error. An offline failure
        // returns the offline status, so a wrong password is reported even when the server was
        // unreachable.
        return (loginStatus.equals(LoginStatus.LOGIN_SUCCESSFUL) && (((exception instanceof ServerStatusException) && "InvalidClientVersionException".equalsIgnoreCase(((ServerStatusException) exception).exceptionType)) || ((exception instanceof ServerHttpException) && ((ServerHttpException) exception).retryable))) ? LoginStatus.LOGIN_SUCCESSFUL_WRONG_VERSION : loginStatus;
    }
}
