/*
 * Defines one alarm bit per constant for an 8-bit alarm value, each a distinct power of two. The
 * static block builds two lookup sets: allFlags, a read-only set of every constant, and
 * mediumAbsentFlags, a modifiable set holding only MEDIUM_ABSENT_AND_MAX_MIN_FLOW.
 */
package alarm;

import com.norvovia.common.enums.AlarmFlows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum AlarmFlagsBasic implements AlarmFlows {
    SPECIFIC_ERROR(1),
    MEDIUM_ABSENT_AND_MAX_MIN_FLOW(2),
    BROKEN_PIPE(4),
    BACK_FLOW(8),
    MODULE_REMOVED(16),
    MAGNETIC_TAMPER(32),
    LEAKAGE(64),
    LOW_BATTERY(128),
    /**
     * Sum of the eight single bits above, 1+2+4+...+128 = 255, so it sets every bit of the byte.
     */
    ALL_ALARMS(255);
    
    public static final Set allFlags;
    public static final HashSet<AlarmFlagsBasic> mediumAbsentFlags;
    public final int value;

    static {
        HashSet hashSet = new HashSet();
        hashSet.addAll(Arrays.asList(values()));
        allFlags = Collections.unmodifiableSet(hashSet);
        mediumAbsentFlags = new HashSet<>();
        Collections.unmodifiableSet(hashSet);
        mediumAbsentFlags.add(MEDIUM_ABSENT_AND_MAX_MIN_FLOW);
    }

    AlarmFlagsBasic(int value) {
        this.value = value;
    }

    @Override // com.norvovia.common.enums.AlarmFlows
    public final int getValue() {
        return this.value;
    }
}
