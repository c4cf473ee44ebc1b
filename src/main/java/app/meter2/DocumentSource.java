package app.meter2;

import android.net.Uri;

/** A file or folder to import from: a plain File or a document of the Storage Access Framework. */
public abstract class DocumentSource {
    /** Whether the document exists and may be read. */
    public abstract boolean isAccessible();

    /** The MIME type; null for a folder or a document that cannot be found. */
    public abstract String getType();

    public abstract String getName();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract Uri getUri();
}
