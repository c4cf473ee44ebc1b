package com.norvovia.read.routes;

/**
 * Outcome of a sync with the server (SyncTask's "SyncStatus" output).
 */
public enum QueryStatus {
    SUCCESS,
    USER_NOT_AUTHENTICATED,
    ACCESS_DENIED,
    OTHER_SERVER_EXCEPTION,
    ROUTES_REMOVED,
    SERVER_VERSION_MISMATCH
}
