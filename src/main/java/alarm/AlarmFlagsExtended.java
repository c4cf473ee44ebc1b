/*
 * Defines alarm codes split over two pages, page-0 constants first and page-1 constants second.
 * The static block builds allFlags, a read-only set of every constant, and mediumAbsentFlags, a
 * modifiable set holding only the page-1 MEDIUM_ABSENT_AND_MAX_MIN_FLOW.
 */
package alarm;

import com.norvovia.common.enums.AlarmFlows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum AlarmFlagsExtended implements AlarmFlows {
    SPEC_VALUE(1),
    RESERVED(2),
    PRESSURE_MIN(4),
    PRESSURE_MAX(8),
    TEMPERATURE_MIN(16),
    TEMPERATURE_MAX(32),
    SELFDIAG_RADIO(64),
    SELFDIAG_METRO(128),
    /**
     * Sum of the page-0 bits from RESERVED to SELFDIAG_METRO, 2+4+8+16+32+64+128 = 254, so bit 0
     * is left out.
     */
    ALL_ALARMS_PAGE_0(254),
    /**
     * Each page-1 value is the matching AlarmFlagsBasic bit plus 1, e.g. BROKEN_PIPE 4+1 = 5, so
     * SPECIFIC_ERROR shares value 1 with SPEC_VALUE and only the constant itself tells them apart.
     */
    SPECIFIC_ERROR(1),
    MEDIUM_ABSENT_AND_MAX_MIN_FLOW(3),
    BROKEN_PIPE(5),
    BACK_FLOW(9),
    MODULE_REMOVED(17),
    MAGNETIC_TAMPER(33),
    LEAKAGE(65),
    LOW_BATTERY(129),
    ALL_ALARMS_PAGE_1(255);
    
    public static final Set allFlags;
    public static final HashSet<AlarmFlagsExtended> mediumAbsentFlags;
    public final int value;

    static {
        HashSet hashSet = new HashSet(Arrays.asList(values()));
        allFlags = Collections.unmodifiableSet(hashSet);
        Collections.unmodifiableSet(new HashSet(Arrays.asList(SPEC_VALUE, RESERVED, PRESSURE_MIN, PRESSURE_MAX, TEMPERATURE_MIN, TEMPERATURE_MAX, SELFDIAG_RADIO, SELFDIAG_METRO)));
        Collections.unmodifiableSet(new HashSet(Arrays.asList(SPECIFIC_ERROR, MEDIUM_ABSENT_AND_MAX_MIN_FLOW, BROKEN_PIPE, BACK_FLOW, MODULE_REMOVED, MAGNETIC_TAMPER, LEAKAGE, LOW_BATTERY)));
        mediumAbsentFlags = new HashSet<>();
        mediumAbsentFlags.add(MEDIUM_ABSENT_AND_MAX_MIN_FLOW);
    }

    AlarmFlagsExtended(int value) {
        this.value = value;
    }

    @Override // com.norvovia.common.enums.AlarmFlows
    public final int getValue() {
        return this.value;
    }
}
