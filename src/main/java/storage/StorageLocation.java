package storage;

import app.files.NameFilter;

/**
 * Filters for listing the app's storage folders.
 */
public final class StorageLocation {

    /** Accepts every file and folder (every name ends with the empty suffix). */
    public static final NameFilter DEFAULT = new NameFilter("");

    private StorageLocation() {
    }
}
