/*
 * Wraps a meter with per-session read state: progress flags, timing, a PAM cursor and an optional
 * encryption key. The PAM helpers all scan the readout's PAM result list for its first
 * NOT_COMPLETED entry, and isComplete and getDisplayStatus build on that scan, so the list's order
 * decides which action counts as current. Both constructors give the wrapper a new Readout built
 * from the source's readout rather than the source's own Readout object.
 */
package app.meters;

import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.PamType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.PamResult;
import com.norvovia.common.model.Readout;

import app.logs.AppLogger;

import java.util.List;
import java.util.Objects;

public final class ExtendedMeter extends Meter {

    public int pamIndex;
    public boolean inProgress;
    public boolean semiRequested;
    public boolean active;
    public long lastSentTime;
    public boolean acceptNew;
    public ReadoutStatus previousStatus;
    public float progress;
    public long elapsed;
    public boolean cancelled;
    public boolean hasRepeater;
    public EncryptionKey encryptionKey;

    public ExtendedMeter(Meter meter) {
        super(meter);
        // Swaps in a new Readout built from the source meter's readout, so this wrapper does not
        // hold the source's Readout object.
        setReadout(new Readout(meter.getReadout()));
        this.inProgress = false;
        this.semiRequested = false;
        this.active = true;
        this.lastSentTime = -1L;
        this.acceptNew = true;
        // Records the readout status the meter had when it was wrapped.
        this.previousStatus = meter.getReadout().getReadoutStatus();
        this.progress = 0.0f;
        this.elapsed = 0L;
        this.cancelled = false;
        this.pamIndex = 0;
        this.encryptionKey = null;
        // True only when the source meter has a repeater set.
        this.hasRepeater = meter.getRepeater() != null;
    }

    public ExtendedMeter(ExtendedMeter meter) {
        super(meter);
        setReadout(new Readout(meter.getReadout()));
        this.encryptionKey = meter.encryptionKey;
        this.pamIndex = meter.pamIndex;
        this.inProgress = meter.inProgress;
        this.semiRequested = meter.semiRequested;
        this.active = meter.active;
        this.lastSentTime = meter.lastSentTime;
        // acceptNew is forced to true when the source has no semi readout; otherwise the source's
        // own flag is kept.
        this.acceptNew = meter.getSemiReadout() == null || meter.acceptNew;
        this.previousStatus = meter.previousStatus;
        this.progress = meter.progress;
        this.elapsed = meter.elapsed;
        this.cancelled = meter.cancelled;
        this.hasRepeater = meter.hasRepeater;
    }

    /**
     * Returns the type of the first NOT_COMPLETED PAM result, or null when no PAM result is
     * pending.
     */
    public PamType currentPamType() {
        int pamIndex = findPendingPamIndex();
        if (pamIndex != -1 && getReadout().getPamResults().size() > pamIndex) {
            return getReadout().getPamResults().get(pamIndex).getType();
        } else {
            return null;
        }
    }

    /**
     * Returns the position of the first NOT_COMPLETED entry, or -1 when there is none, which
     * includes an empty list. Example: statuses [COMPLETED, NOT_COMPLETED, NOT_COMPLETED] give 1.
     */
    public int findPendingPamIndex() {
        final List<PamResult> pamResults = getReadout().getPamResults();
        int result = 0;
        for (PamResult pamResult : pamResults) {
            if (pamResult.getStatus() == PamStatus.NOT_COMPLETED) {
                return result;
            }
            result++;
        }
        return -1;
    }

    /**
     * Falls back to the first PAM result when none is pending. On an empty list it reports an
     * error and returns a fresh PamResult instead of null.
     */
    public PamResult getCurrentPamResult() {
        int pamIndex = findPendingPamIndex();
        if (pamIndex != -1 && getReadout().getPamResults().size() > pamIndex) {
            return getReadout().getPamResults().get(pamIndex);
        } else {
            if (!getReadout().getPamResults().isEmpty()) {
                return getReadout().getPamResults().get(0);
            } else {
                AppLogger.errorReporter.report(new RuntimeException("GET CURRENT PAM RESULT RETURNS NULL SIZE: " +
                        getReadout().getPamResults().size() + " index: "
                        + pamIndex + " status: " + getDisplayStatus()), "ExtendedMeter");
                return new PamResult();
            }
        }
    }

    /**
     * Completed readouts and NOT_READ ones show their own status; otherwise inProgress picks the
     * status. Example: semiRequested with one pending PAM and status COMPLETED shows IN_PROGRESS
     * while inProgress is true, and NOT_READ once it is false.
     */
    public ReadoutStatus getDisplayStatus() {
        ReadoutStatus currentStatus = getReadout().getReadoutStatus();
        if (isComplete() || currentStatus == ReadoutStatus.NOT_READ) {
            return currentStatus;
        } else {
            if (inProgress) {
                return ReadoutStatus.IN_PROGRESS;
            } else {
                return ReadoutStatus.NOT_READ;
            }
        }
    }

    /**
     * Complete when no semi readout was requested, or when no PAM result is still NOT_COMPLETED.
     */
    public boolean isComplete() {
        return !semiRequested || findPendingPamIndex() == -1;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class, so a plain Meter is never equal to an ExtendedMeter.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ExtendedMeter that = (ExtendedMeter) o;
        return pamIndex == that.pamIndex && inProgress == that.inProgress && semiRequested == that.semiRequested
                && active == that.active && lastSentTime == that.lastSentTime && acceptNew == that.acceptNew
                && Float.compare(progress, that.progress) == 0 && elapsed == that.elapsed && cancelled == that.cancelled
                && hasRepeater == that.hasRepeater && Objects.equals(encryptionKey, that.encryptionKey)
                && previousStatus == that.previousStatus;
    }

    /**
     * True when any PAM result, pending or finished, is a WRS_REQUEST.
     */
    public boolean hasWrsRequest() {
        List<PamResult> pamResults = getReadout().getPamResults();
        for (PamResult pamResult : pamResults) {
            if (pamResult.getType() == PamType.WRS_REQUEST) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, which keeps the two methods consistent.
        return Objects.hash(super.hashCode(), encryptionKey, pamIndex, inProgress, semiRequested, active, lastSentTime,
                acceptNew, previousStatus, progress, elapsed, cancelled, hasRepeater);
    }

    @Override
    public String toString() {
        // Shows only the site id and none of the session state.
        return "SiteId: " + getSiteId();
    }
}
