/*
 * Base for export workers that run in the foreground. It turns the outcome into a "message" string
 * in the worker's output Data. It also supplies the data-sync foreground type, the export
 * notification title and text, and an upload icon. buildFailureData picks the message by
 * rethrowing the exception and catching it by type.
 */
package com.norvovia.common.tasks;

import app.logs.AppLogger;

import app.meter.AppSettings;

import android.content.Context;
import android.content.pm.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.norvovia.common.R;
import com.norvovia.common.exception.CmServerConfigurationMissingException;
import com.norvovia.common.exception.EmailConfigurationMissingException;
import com.norvovia.common.exception.EmailException;
import com.norvovia.common.exception.FileCopyException;
import com.norvovia.common.exception.FileCreationException;
import com.norvovia.common.exception.FtpAuthorizationFailedException;
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException;
import com.norvovia.common.exception.FtpConnectionFailedException;
import com.norvovia.common.exception.FtpInsufficientPermissionException;
import com.norvovia.common.exception.InvalidFileFormatException;
import com.norvovia.common.exception.NoFilesToSendException;
import com.norvovia.common.exception.SmtpConfigurationMissingException;
import com.norvovia.common.exception.UriAccessException;
import com.norvovia.common.model.ExportMethod;

import java.io.IOException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public abstract class BaseExportWorker extends ForegroundWorker {
    private static final String TAG = "BaseExportWorker";

    public BaseExportWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

    }

    @Override
    public void buildFailureData(Data.Builder data, Exception exception) {
        // Logs every failure, including ErrorException, before the message is chosen.
        AppLogger.ErrorReporter.warn(TAG, "Export failed.", exception);

        try {
            // Rethrowing lets catch clauses dispatch on the runtime type. An ErrorException
            // already carries display text and is used as is.
            throw exception;
        } catch (ForegroundWorker.ErrorException ex) {
            data.putString("message", ex.getMessage());
            return;
        }
        catch (Exception ex) {
            AppLogger.ErrorReporter.warn("DataWriter", "Export failed.", exception);
            int stringId;
            // Catch clauses are tried in order, so an exception that matches several clauses gets
            // the message of the first one that matches.
            try {
                throw exception;
            } catch (FileCreationException | FileCopyException ex2) {
                stringId = R.string.sniffing_error_file;
            } catch (IOException ex2) {
                // The same IOException means different things depending on the setting. With
                // LOCAL_STORAGE export it yields the file error; with any other method, such as
                // FTP, it yields server connection failed.
                if (AppSettings.getExportMethod() == ExportMethod.LOCAL_STORAGE) {
                    stringId = R.string.sniffing_error_file;
                } else {
                    stringId = R.string.err_server_connection_failed;
                }
            } catch (FtpAuthorizationFailedException ex2) {
                stringId = R.string.err_dialog_title_ftp_authorization_failed;
            } catch (FtpBadFileOrDirectoryPathException ex2) {
                stringId = R.string.err_dialog_title_cannot_find_path_or_file;
            } catch (FtpConnectionFailedException ex2) {
                stringId = R.string.err_dialog_title_ftp_connection_failed;
            } catch (SmtpConfigurationMissingException ex2) {
                stringId = R.string.err_dialog_smtp_not_configured;
            } catch (EmailConfigurationMissingException ex2) {
                stringId = R.string.err_dialog_email_not_configured;
            } catch (EmailException ex2) {
                stringId = R.string.err_dialog_could_not_send_email;
            } catch (FtpInsufficientPermissionException ex2) {
                stringId = R.string.err_dialog_title_ftp_insufficient_permission;
            } catch (NoFilesToSendException ex2) {
                stringId = R.string.toast_nothing_to_export;
            } catch (UriAccessException ex2) {
                stringId = R.string.err_dialog_export_uri_inaccessible;
            } catch (CmServerConfigurationMissingException ex2) {
                stringId = R.string.err_dialog_cm_server_not_configured;
            } catch (InvalidFileFormatException | InvalidFormatException ex2) {
                stringId = R.string.err_unsupported_import_format;
            } catch (Exception ex2) {
                AppLogger.ErrorReporter.error(new RuntimeException(ex2), "DataWriter");
                stringId = R.string.toast_export_failed;
            }
            // Stores the resolved text, not the resource id, so the output can be read without
            // resources.
            data.putString("message", getString(stringId));
        }
    }

    @Override
    public void buildSuccessData(Data.Builder data) {
        data.putString("message", getString(R.string.toast_export_succeed));
    }


    @Override
    public int getForegroundServiceType() {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
    }

    @Override
    public CharSequence getNotificationTitle() {
        return getString(R.string.export);
    }

    @Override
    public CharSequence getNotificationText() {
        return getString(R.string.dialog_message_exporting_data);
    }

    @Override
    public int getNotificationIcon() {
        return android.R.drawable.stat_sys_upload;
    }
}
