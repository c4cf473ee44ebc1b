package meter.readout;

/** Outcome of a meter readout. */
public enum ReadoutOutcome {
    /**
     * Declaration order fixes each ordinal; reordering changes values() positions and every table
     * indexed by ordinal.
     */
    OUT_OF_RANGE,
    IN_PROGRESS,
    NOT_READ_TIMEOUT,
    NOT_READ,
    READ_WRONG_KEY,
    READ_WITH_ALARMS,
    READ_WITHOUT_VALUE,
    READ
}
