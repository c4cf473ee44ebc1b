package app.documents;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.meter2.DocumentSource;

import java.io.File;

/** A DocumentSource over a plain File. */
public class FileDocumentSource extends DocumentSource {
    public final File file;

    public FileDocumentSource(File file) {
        this.file = file;
    }

    /** Makes the file writable, so that its delete is not refused for a read-only flag. */
    public static void prepareForDelete(File file) {
        if (file.exists() && !file.canWrite()) {
            file.setWritable(true);
        }
    }

    @Override
    public boolean isAccessible() {
        return file.exists() && file.canRead();
    }

    /** Null for a folder; else the MIME type of the extension, or application/octet-stream. */
    @Override
    public String getType() {
        if (file.isDirectory()) return null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }
}
