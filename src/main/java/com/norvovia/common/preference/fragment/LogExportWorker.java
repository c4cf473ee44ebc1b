/*
 * Background work item that sends a given list of log files through the export method currently
 * chosen in the app settings. The file names arrive as input data and are read in the constructor;
 * doActualWork turns an empty list or any export exception into the base class's failure result,
 * and otherwise exportLogs builds the matching exporter, resolves each name to a File and hands
 * the set to that exporter.
 */
package com.norvovia.common.preference.fragment;

import app.meter.AppSettings;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.support.FtpExporter;
import androidx.work.ListenableWorker;

import storage.LocalExporter;
import data.transfer.EmailExporter;
import data.transfer.FileExporter;

import com.norvovia.common.exception.CmServerConfigurationMissingException;
import com.norvovia.common.exception.DataPreparationException;
import com.norvovia.common.exception.EmailException;
import com.norvovia.common.exception.FileCopyException;
import com.norvovia.common.exception.FtpAuthorizationFailedException;
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException;
import com.norvovia.common.exception.FtpConnectionFailedException;
import com.norvovia.common.exception.FtpInsufficientPermissionException;
import com.norvovia.common.exception.NoFilesToSendException;
import com.norvovia.common.exception.UriAccessException;
import com.norvovia.common.tasks.BaseExportWorker;
import com.norvovia.common.tasks.ForegroundWorker;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class LogExportWorker extends BaseExportWorker {
    public static final String TAG_LOG_EXPORT = "LogExport";
    /**
     * Input data key for the String array of log file names; the constructor rejects work that
     * lacks it.
     */
    public static final String INPUT_DATA_LOG_FILE_NAMES = "logFileNames";

    protected final String[] mLogFileNames;

    public LogExportWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        // A missing array throws at construction, so doActualWork can rely on mLogFileNames being
        // non-null.
        mLogFileNames = params.getInputData().getStringArray(INPUT_DATA_LOG_FILE_NAMES);
        if (mLogFileNames == null)
            throw new IllegalArgumentException("Required parameters not provided.");
    }

    @NonNull
    @Override
    public ListenableWorker.Result doActualWork() {
        try {
            // An empty list is turned into NoFilesToSendException so it reports through the same
            // failure path as real export errors.
            if (mLogFileNames.length == 0) {
                throw new NoFilesToSendException();
            } else {
                exportLogs();
            }
        } catch (Exception e) {
            return getFailureResult(e);
        }
        return getSuccessResult();
    }

    public void exportLogs() throws FtpConnectionFailedException,
            FtpAuthorizationFailedException,
            FtpBadFileOrDirectoryPathException,
            EmailException,
            FtpInsufficientPermissionException,
            NoFilesToSendException,
            IOException,
            FileCopyException,
            UriAccessException,
            CmServerConfigurationMissingException,
            DataPreparationException,
            ForegroundWorker.ErrorException {
        Context context = getApplicationContext();
        FileExporter exporter;
        // Local storage gets a LocalExporter with its context assigned through the field, email
        // gets an EmailExporter, and every other method falls through to the FtpExporter.
        switch (AppSettings.getExportMethod()) {
            case LOCAL_STORAGE: {
                LocalExporter localExporter = new LocalExporter();
                exporter = localExporter;
                localExporter.context = context;
                break;
            }
            case EMAIL:
                exporter = new EmailExporter(context);
                break;
            default:
                exporter = new FtpExporter(context);
        }

        // The TreeSet drops duplicate files and orders them by File's natural ordering, so a name
        // listed twice is sent once.
        TreeSet<File> logUris = Arrays.stream(mLogFileNames)
                .map((logFileName) -> new LogFileResolver().apply(logFileName))
                .collect(Collectors.toCollection(TreeSet::new));
        // The exporter receives the whole set in one call, and any exception it throws propagates
        // to doActualWork.
        exporter.exportFiles(logUris);
    }
}
