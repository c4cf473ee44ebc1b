/*
 * Mutable, serializable readout record whose equals and hashCode cover every field. type and
 * readoutStatus start as NONE and NOT_READ; the other fields start as null or 0.
 */
package app.readout;

import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.model.DbObject;
import com.norvovia.common.model.TelegramPayload;

import java.io.Serializable;
import java.util.Objects;


public final class ReadoutRecord implements DbObject, Serializable {
    /**
     * ReadoutMapper writes 1, 2 and 3 as SUCCESS, FAILED and NOT_CONFIGURED and writes 0 as a null
     * column; any other value makes toContentValues throw.
     */
    public int configurationStatus;

    /**
     * Boxed, so it may be null; equals uses Objects.equals, so two records with null ids count as
     * equal on this field.
     */
    public Integer dbId;
    /**
     * ReadoutMapper.updateRouteDates unboxes this value, so records passed there need a non-null
     * timestamp.
     */
    public Long timestamp;
    public String meterId;
    public Long value;
    public String comment;
    public TelegramPayload payload;

    public String reader;
    public Integer photos;
    public Boolean hasSignature;
    public String signature;

    public ReadoutType type = ReadoutType.NONE;
    public ReadoutStatus readoutStatus = ReadoutStatus.NOT_READ;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReadoutRecord record = (ReadoutRecord) o;
        if (!Objects.equals(dbId, record.dbId)) return false;
        if (!Objects.equals(timestamp, record.timestamp)) return false;
        if (!Objects.equals(this.meterId, record.meterId)) return false;
        if (!Objects.equals(this.type, record.type)) return false;
        // Enum constants are singletons, so the identity comparison gives the same result as
        // Objects.equals.
        if (this.readoutStatus != record.readoutStatus) return false;
        if (!Objects.equals(this.value, record.value)) return false;
        if (!Objects.equals(this.comment, record.comment)) return false;
        if (!Objects.equals(this.payload, record.payload)) return false;
        if (this.configurationStatus != record.configurationStatus) return false;
        if (!Objects.equals(this.reader, record.reader)) return false;
        if (!Objects.equals(photos, record.photos)) return false;
        if (!Objects.equals(hasSignature, record.hasSignature)) return false;
        return Objects.equals(signature, record.signature);
    }

    @Override
    public int hashCode() {
        int result = dbId != null ? dbId.hashCode() : 0;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (meterId != null ? meterId.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (readoutStatus != null ? readoutStatus.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        // 29791 is 31 cubed, and 961 further down is 31 squared. The multipliers differ from a
        // plain 31-per-field chain, but the hash still combines only the fields that equals
        // compares, so equal records hash equally.
        result = 29791 * result + (payload != null ? payload.hashCode() : 0);
        // A status of 0 contributes 0; any other value contributes itself.
        result = 31 * result + (configurationStatus != 0 ? Integer.hashCode(configurationStatus) : 0);
        result = 31 * result + (reader != null ? reader.hashCode() : 0);
        result = 961 * result + (photos != null ? photos.hashCode() : 0);
        result = 31 * result + (hasSignature != null ? hasSignature.hashCode() : 0);
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        // The final multiply by 31 is deterministic, so it does not break the rule that equal
        // records give equal hashes.
        return 31 * result;
    }
}
