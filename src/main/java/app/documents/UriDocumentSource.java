/*
 * Answers each DocumentSource query for a content URI by asking the content resolver one column at
 * a time. The type, folder and file checks all go through rawType, which prefers the provider's
 * document MIME column and falls back to the resolver's getType. Context and uri must be set
 * before any call.
 */
package app.documents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import app.meter2.DocumentSource;

/** A DocumentSource over a content URI (a document picked through the Storage Access Framework). */
public class UriDocumentSource extends DocumentSource {
    public Context context;
    public Uri uri;

    public UriDocumentSource() {
    }

    public UriDocumentSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Gives the first row's value of the one column, or null when the cursor is null or empty, the
     * value is null, or the query throws.
     */
    private String query(String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // a provider without the column, or a document that is gone
        }
        return null;
    }

    /** The MIME type the provider gives, the folder type included. */
    private String rawType() {
        String type = query(DocumentsContract.Document.COLUMN_MIME_TYPE);
        return type != null ? type : context.getContentResolver().getType(uri);
    }

    @Override
    public boolean isAccessible() {
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        String type = rawType();
        // An empty type counts as inaccessible, as a null one does.
        return type != null && !type.isEmpty();
    }

    @Override
    public String getType() {
        String type = rawType();
        // A folder gives null here, as in FileDocumentSource.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(type) ? null : type;
    }

    @Override
    public String getName() {
        return query(OpenableColumns.DISPLAY_NAME);
    }

    @Override
    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(rawType());
    }

    @Override
    public boolean isFile() {
        String type = rawType();
        // With a null type, both isFile and isDirectory are false.
        return type != null && !type.isEmpty() && !DocumentsContract.Document.MIME_TYPE_DIR.equals(type);
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
