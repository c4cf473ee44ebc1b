/*
 * Mutable key record identified by meter id, key and timestamp. Equality and hashing use all three
 * fields, and two null values count as equal.
 */
package app.keyimport;

import java.util.Objects;

public final class MeterKeyId {
    public String key;
    public Long meterId;
    public Long timestamp;

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        MeterKeyId meterKeyId = (MeterKeyId) other;
        // Same field set as hashCode, so equal objects always hash alike.
        return Objects.equals(this.meterId, meterKeyId.meterId) && Objects.equals(this.key, meterKeyId.key) && Objects.equals(this.timestamp, meterKeyId.timestamp);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.meterId, this.key, this.timestamp);
    }
}
