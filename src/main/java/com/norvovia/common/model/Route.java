/*
 * Holds one route record as mutable fields with getters and setters, and implements DbObject. A
 * route is either built empty with an empty meter-assignment list and then filled through setters,
 * or copied field by field from another route. equals and hashCode read the same sixteen scalar
 * fields in the same order and both leave out the meter-assignment list. As a result, two routes
 * whose assignments differ but whose other fields match compare equal and hash alike.
 */
package com.norvovia.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field except the assignment list may be null, and no method here checks values or the
 * order in which setters are called.
 */
public class Route implements DbObject {

    /**
     * Only defines the four constants; nothing in this class moves a route between them or checks
     * that a change of status makes sense.
     */
    public enum Status {
            DEFINED,
            ASSIGNED,
            IN_PROGRESS,
            FINISHED
    }

    /**
     * Stored and compared like the other fields; no code here acts on the chosen option.
     */
    public enum RequirePhoto {
            NOT_REQUIRED,
            ALL_MANUAL,
            MANUAL_OUT_OF_EXPECTED_RANGE
    }

    private String description;
    private Long finishedDate;
    private Boolean forceReadoutLocation;
    private Integer id;
    private Long lastSyncDate;
    /**
     * The only field with no setter and the only one left out of equals and hashCode, so changing
     * its contents never changes a route's equality or hash.
     */
    private List<MeterAssignment> meterAssignments;
    private String name;
    private Boolean prefillReadoutValue;
    private Long readingDate;
    private RequirePhoto requirePhoto;
    private Boolean requireSignature;
    private Long scheduledDate;
    private Long startDate;
    private Status status;
    private Long timestamp;
    /**
     * Read back through a getter that turns null into false, so this field can hold null while
     * callers only ever see true or false.
     */
    private Boolean useLastImportedReading;
    private Integer userId;

    /**
     * Starts the assignment list empty so callers can add to getMeterAssignments() without a null
     * check.
     */
    public Route() {
        this.meterAssignments = new ArrayList();
    }

    /**
     * Fills every field through the source's getters, so any rule a getter applies also applies to
     * the copy.
     */
    public Route(Route copy) {
        this.id = copy.getId();
        this.name = copy.getName();
        this.description = copy.getDescription();
        this.userId = copy.getUserId();
        this.status = copy.getStatus();
        this.scheduledDate = copy.getScheduledDate();
        this.readingDate = copy.getReadingDate();
        this.startDate = copy.getStartDate();
        this.lastSyncDate = copy.getLastSyncDate();
        this.finishedDate = copy.getFinishedDate();
        this.timestamp = copy.getTimestamp();
        this.requireSignature = copy.getRequireSignature();
        // Takes the source's list reference, not a new list, so adding or removing an assignment
        // through either route shows up in both.
        this.meterAssignments = copy.getMeterAssignments();
        // The getter maps null to FALSE, so a source holding null gives a copy holding FALSE, and
        // equals, which compares the raw fields, then sees the two as different on this field.
        this.useLastImportedReading = copy.getUseLastImportedReading();
        this.forceReadoutLocation = copy.getForceReadoutLocation();
        this.requirePhoto = copy.getRequirePhoto();
        this.prefillReadoutValue = copy.getPrefillReadoutValue();
    }

    /**
     * Returns false at the first field that differs, and treats two nulls in a field as a match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // plain Route even when every field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Route other = (Route) obj;
        if (this.description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!this.description.equals(other.description)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.requireSignature == null) {
            if (other.requireSignature != null) {
                return false;
            }
        } else if (!this.requireSignature.equals(other.requireSignature)) {
            return false;
        }
        if (this.scheduledDate == null) {
            if (other.scheduledDate != null) {
                return false;
            }
        } else if (!this.scheduledDate.equals(other.scheduledDate)) {
            return false;
        }
        if (this.readingDate == null) {
            if (other.readingDate != null) {
                return false;
            }
        } else if (!this.readingDate.equals(other.readingDate)) {
            return false;
        }
        if (this.startDate == null) {
            if (other.startDate != null) {
                return false;
            }
        } else if (!this.startDate.equals(other.startDate)) {
            return false;
        }
        if (this.lastSyncDate == null) {
            if (other.lastSyncDate != null) {
                return false;
            }
        } else if (!this.lastSyncDate.equals(other.lastSyncDate)) {
            return false;
        }
        if (this.finishedDate == null) {
            if (other.finishedDate != null) {
                return false;
            }
        } else if (!this.finishedDate.equals(other.finishedDate)) {
            return false;
        }
        // Enum constants are singletons, so comparing by reference is enough here and also covers
        // the case where both statuses are null.
        if (this.status != other.status) {
            return false;
        }
        if (this.timestamp == null) {
            if (other.timestamp != null) {
                return false;
            }
        } else if (!this.timestamp.equals(other.timestamp)) {
            return false;
        }
        if (this.userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!this.userId.equals(other.userId)) {
            return false;
        }
        if (this.useLastImportedReading == null) {
            if (other.useLastImportedReading != null) {
                return false;
            }
        } else if (!this.useLastImportedReading.equals(other.useLastImportedReading)) {
            return false;
        }
        if (this.forceReadoutLocation == null) {
            if (other.forceReadoutLocation != null) {
                return false;
            }
        } else if (!this.forceReadoutLocation.equals(other.forceReadoutLocation)) {
            return false;
        }
        if (this.requirePhoto == null) {
            if (other.requirePhoto != null) {
                return false;
            }
        } else if (!this.requirePhoto.equals(other.requirePhoto)) {
            return false;
        }
        if (this.prefillReadoutValue == null) {
            if (other.prefillReadoutValue != null) {
                return false;
            }
        } else if (!this.prefillReadoutValue.equals(other.prefillReadoutValue)) {
            return false;
        }
        return true;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getFinishedDate() {
        return this.finishedDate;
    }

    public Boolean getForceReadoutLocation() {
        return this.forceReadoutLocation;
    }

    public Integer getId() {
        return this.id;
    }

    public Long getLastSyncDate() {
        return this.lastSyncDate;
    }

    public List<MeterAssignment> getMeterAssignments() {
        return this.meterAssignments;
    }

    public String getName() {
        return this.name;
    }

    public Boolean getPrefillReadoutValue() {
        return this.prefillReadoutValue;
    }

    public Long getReadingDate() {
        return this.readingDate;
    }

    public RequirePhoto getRequirePhoto() {
        return this.requirePhoto;
    }

    public Boolean getRequireSignature() {
        return this.requireSignature;
    }

    public Long getScheduledDate() {
        return this.scheduledDate;
    }

    public Long getStartDate() {
        return this.startDate;
    }

    public Status getStatus() {
        return this.status;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public Boolean getUseLastImportedReading() {
        // Never returns null: an unset field reads as false, and a stored TRUE reads as true.
        return this.useLastImportedReading != null && this.useLastImportedReading.booleanValue();
    }

    public Integer getUserId() {
        return this.userId;
    }

    /**
     * Works out the usual 31-multiplier hash, starting from 1, over the same fields equals
     * compares, so equal routes always produce equal hashes. Arithmetic is plain int and wraps
     * silently on overflow.
     */
    public int hashCode() {
        int part;
        int lastPart = 0;
        // Folds the starting value 1 in as the added 31. With every field null, each step only
        // multiplies by 31, which gives 31 to the sixteenth power after wrapping.
        int hashCode = ((this.description == null ? 0 : this.description.hashCode()) + 31) * 31;
        if (this.id == null) {
            part = 0;
        } else {
            part = this.id.hashCode();
        }
        // Each step adds the next field's hash (0 for null) and multiplies by 31. For example,
        // hashes h1 and h2 give (h1 + 31) * 31 + h2 before the next multiply.
        hashCode = (hashCode + part) * 31;
        String nameValue = this.name;
        if (nameValue == null) {
            part = 0;
        } else {
            part = nameValue.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        Boolean flag = this.requireSignature;
        if (flag == null) {
            part = 0;
        } else {
            part = flag.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        Long date = this.scheduledDate;
        if (date == null) {
            part = 0;
        } else {
            part = date.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        date = this.readingDate;
        if (date == null) {
            part = 0;
        } else {
            part = date.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        date = this.startDate;
        if (date == null) {
            part = 0;
        } else {
            part = date.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        date = this.lastSyncDate;
        if (date == null) {
            part = 0;
        } else {
            part = date.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        date = this.finishedDate;
        if (date == null) {
            part = 0;
        } else {
            part = date.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        // Enum hashCode is identity-based, so this part, and therefore the whole result, can
        // differ between JVM runs; the value is only fit for in-memory hashing, not for storing.
        Status status = this.status;
        if (status == null) {
            part = 0;
        } else {
            part = status.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        date = this.timestamp;
        if (date == null) {
            part = 0;
        } else {
            part = date.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        Integer userIdValue = this.userId;
        if (userIdValue == null) {
            part = 0;
        } else {
            part = userIdValue.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        flag = this.useLastImportedReading;
        if (flag == null) {
            part = 0;
        } else {
            part = flag.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        flag = this.forceReadoutLocation;
        if (flag == null) {
            part = 0;
        } else {
            part = flag.hashCode();
        }
        hashCode = (hashCode + part) * 31;
        RequirePhoto requirePhoto = this.requirePhoto;
        if (requirePhoto == null) {
            part = 0;
        } else {
            part = requirePhoto.hashCode();
        }
        // The last field is added without a further multiply, which is why the product goes into
        // part and not into hashCode.
        part = (hashCode + part) * 31;
        Boolean prefillValue = this.prefillReadoutValue;
        // lastPart stays 0 when the flag is null, matching the 0 that every other null field
        // contributes.
        if (prefillValue != null) {
            lastPart = prefillValue.hashCode();
        }
        return part + lastPart;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinishedDate(Long finishedDate) {
        this.finishedDate = finishedDate;
    }

    public void setForceReadoutLocation(Boolean forceReadoutLocation) {
        this.forceReadoutLocation = forceReadoutLocation;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastSyncDate(Long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrefillReadoutValue(Boolean prefillReadoutValue) {
        this.prefillReadoutValue = prefillReadoutValue;
    }

    public void setReadingDate(Long readingDate) {
        this.readingDate = readingDate;
    }

    public void setRequirePhoto(RequirePhoto requirePhoto) {
        this.requirePhoto = requirePhoto;
    }

    public void setRequireSignature(Boolean requireSignature) {
        this.requireSignature = requireSignature;
    }

    public void setScheduledDate(Long scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    /**
     * Stores any value, including null, with no check against the current status.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Accepts null, but getUseLastImportedReading will then report false, not null.
     */
    public void setUseLastImportedReading(Boolean useLastImportedReading) {
        this.useLastImportedReading = useLastImportedReading;
    }

    /**
     * Compared and hashed like id, so changing it after a route is placed in a hash-based set or
     * map leaves that entry under a stale hash.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
