/*
 * Copies each file of the sorted set, in the set's order, into the export directory stored in
 * settings, and returns how many were copied. exportFiles resolves the stored URI to a
 * DocumentSource once; openTarget then opens one output stream per file, a plain file when the URI
 * has the file scheme or no scheme, otherwise a new document created through DocumentsContract.
 * context must be set before exportFiles runs, since it is passed to the directory lookup and
 * supplies the content resolver.
 */
package storage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.meter.AppSettings;
import app.meter.NorvoviaUtil;
import app.meter2.DocumentSource;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.FileCopyException;
import com.norvovia.common.exception.NoFilesToSendException;
import com.norvovia.common.exception.UriAccessException;

import data.transfer.FileExporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.SortedSet;

/**
 * Exporter of the LOCAL_STORAGE export method: copies the files into the export directory chosen
 * in settings (a file path or a document tree URI). The caller sets context before exporting.
 */
public final class LocalExporter implements FileExporter {
    public Context context;

    @Override
    public int exportFiles(SortedSet<File> files) throws FileCopyException, NoFilesToSendException, UriAccessException, IOException {
        // An empty set is an error, not a count of zero.
        if (files.isEmpty()) {
            throw new NoFilesToSendException();
        }
        Uri dirUri = NorvoviaUtil.parseUri(AppSettings.getString2(ResourceIds.string.key_export_directory, ""));
        DocumentSource directory = NorvoviaUtil.getSourceDirectory(context, dirUri);
        int count = 0;
        for (File file : files) {
            // Both streams are closed after each file, even when the copy fails; a failure ends
            // the loop and propagates, so files already copied stay in the directory and no count
            // is returned.
            try (InputStream in = new FileInputStream(file); OutputStream out = openTarget(directory, file.getName())) {
                NorvoviaUtil.copyStream(in, out);
            }
            count++;
        }
        return count;
    }

    private OutputStream openTarget(DocumentSource directory, String name) throws IOException, FileCopyException {
        Uri dir = directory.getUri();
        if ("file".equals(dir.getScheme()) || dir.getScheme() == null) {
            // A file of the same name already in the directory is overwritten.
            return new FileOutputStream(new File(dir.getPath(), name));
        }
        ContentResolver resolver = context.getContentResolver();
        Uri target = DocumentsContract.createDocument(resolver, dir, "application/octet-stream", name);
        // A null result from createDocument becomes a FileCopyException naming the file and the
        // directory.
        if (target == null) {
            throw new FileCopyException(String.format("Can't create %s in %s.", name, dir));
        }
        return resolver.openOutputStream(target);
    }
}
