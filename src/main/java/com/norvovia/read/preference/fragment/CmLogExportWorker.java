/*
 * Uploads each pending log file to the server one at a time and clears the local cache entry for a
 * file once its upload returns. Server failures become ErrorException with a localized message. A
 * ServerStatusException of type InvalidSirtLogDataException is also sent to the error reporter
 * before the export fails.
 */
package com.norvovia.read.preference.fragment;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.preference.fragment.LogExportWorker;
import com.norvovia.common.tasks.ForegroundWorker;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.server.ServerImpl$AuthenticationRequiredException;
import com.norvovia.read.server.exception.ServerException;
import com.norvovia.read.server.exception.ServerStatusException;

import java.util.Collections;

import app.logs.AppLogger;
import app.logs.LogFiles;

import auth.AuthenticationService;

import app.meter.NorvoviaUtil;

public class CmLogExportWorker extends LogExportWorker {

    private static final String TAG = "CmLogExportWorker";

    public CmLogExportWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void exportLogs() throws ForegroundWorker.ErrorException {
        final AuthenticationService authenticationService =
                ((BaseReadApplication) getApplicationContext().getApplicationContext()).serverUrl;

        try {
            // Files are handled one by one. A failure midway leaves earlier files uploaded and
            // cleared and later ones untouched.
            for (final String file : mLogFileNames) {
                authenticationService.uploadLogs(Collections.singletonList(file));
                NorvoviaUtil.clearFileCache(getApplicationContext(),
                    NorvoviaUtil.resolveFile(LogFiles.logDirectory(), file));
            }
        }
        catch (final ServerException exception) {
            if (exception instanceof ServerStatusException) {
                final ServerStatusException se = (ServerStatusException) exception;
                // Calling equalsIgnoreCase on the constant means a null exceptionType simply fails
                // the match.
                if ("InvalidSirtLogDataException".equalsIgnoreCase(se.exceptionType)) {
                    AppLogger.ErrorReporter.logError(
                            new NorvoviaRuntimeException(se.detailMessage, exception),
                            TAG);
                }
            }

            // Every ServerException, whether reported above or not, ends in the same export-failed
            // error.
            throw new ErrorException(getString(ResourceIds.string.toast_export_failed));
        }
        catch (final ServerImpl$AuthenticationRequiredException exception) {
            throw new ErrorException(getString(ResourceIds.string.authentication_required));
        }
    }
}
