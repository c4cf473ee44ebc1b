/*
 * Maps a log file name to a File in the directory returned by LogFiles.logDirectory(), and the
 * name is appended as given.
 */
package com.norvovia.common.preference.fragment;

import app.logs.LogFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.function.Function;

public final class LogFileResolver implements Function<String, File> {

    @Override public final File apply(String fileName) {
        SimpleDateFormat formatter = LogFiles.FILE_NAME_FORMAT;
        return new File(LogFiles.logDirectory(), fileName);
    }
}
