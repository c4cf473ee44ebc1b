/*
 * Immutable key record where a null address or key becomes an empty string but a null timestamp
 * stays null.
 */
package app.keyimport;

public final class KeyEntry {
    public final String address;
    public final String key;
    public final String timestamp;

    public KeyEntry(String address, String key, String timestamp) {
        if (address == null) {
            address = "";
        }
        this.address = address;
        this.key = key == null ? "" : key;
        this.timestamp = timestamp;
    }
}
