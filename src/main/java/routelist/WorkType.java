/*
 * Names three kinds of background work: sync, photo sync and processing.
 */
package routelist;

public enum WorkType {
    SYNC,
    PHOTO_SYNC,
    PROCESSING
}
