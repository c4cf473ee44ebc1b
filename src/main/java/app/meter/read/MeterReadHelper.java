/*
 * Static helpers that turn received meter telegrams into readout state and send pending PAM
 * commands back to meters. applyTelegram fills the meter's Readout, builds SEMI or wireless M-Bus
 * sub-readouts, merges dated counter values through mergeFdrReadout, then rates the value with
 * updateMeasuredDeviation and sets the readout status. The plausibility checks share
 * getExpectedValueRange, a band grown from a reference value by the average daily consumption,
 * plus or minus a relative deviation, per elapsed whole day. processPam reads the meter's current
 * PAM type and builds one kind of request through the protocol builders, sending it through the
 * ReadoutSender cast to SirtManager.
 */
package app.meter.read;

import app.protocol.command.AlarmResetRequest;
import app.protocol.command.DeviceSupportCommand;
import app.protocol.command.EmptyCommand;
import app.protocol.command.EmptyRequest;
import app.protocol.command.KeyUpdateRequest;
import app.protocol.command.ResetDayCommand;
import app.protocol.command.ResetDayRequest;
import app.protocol.command.ScheduleRequest;
import app.protocol.command.ScheduleUpdateRequest;
import app.protocol.command.SetKeyCommand;
import app.protocol.command.SupportQueryRequest;

import app.telegram.DeviceTelegram;
import app.telegram.FrameData;
import app.telegram.FrameHeader;
import app.telegram.MeterData;
import app.telegram.SemiTelegram;

import android.util.Pair;

import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.PamType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.enums.SemiType;
import com.norvovia.common.enums.ValueStatus;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.HistoricalReadoutValue;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.PamResult;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.SemiPulseRfReadout;
import com.norvovia.common.model.SemiReadout;
import com.norvovia.common.model.TelegramPayload;
import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.model.WMbusReadout;
import com.norvovia.common.units.ValueUnitVisualizer;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.meters.ExtendedMeter;

import app.extract.ReadoutSender;
import app.extract.SirtManager;

import app.request.ChainedRequestBuilder;
import app.request.ItemRequestBuilder;

import alarm.AlarmFlagsBasic;
import alarm.AlarmFlagsExtended;
import alarm.DataRecordField;

import app.logs.ErrorReporter;

import app.meter.NorvoviaUtil;
import app.meter.MeterAddress;

import app.meter2.Logger2;
import app.meter2.SemiReadoutParser;

import org.joda.time.Duration;

public abstract class MeterReadHelper {

    /**
     * Merges new historical values into the meter's FDR list in place, keeping it ordered by
     * timestamp when it already is. An entry with the same timestamp and type is replaced; any
     * other value is inserted before the first entry whose timestamp is at or after it, or
     * appended. Example: list times 10, 20, 30; a new 20 of the same type replaces the old 20, 25
     * goes between 20 and 30, and 40 is appended. A null or empty input changes nothing.
     */
    public static void mergeFdrReadout(ExtendedMeter meter, List<HistoricalReadoutValue> newReadout) {
        if (newReadout != null && newReadout.size() > 0) {

            List<HistoricalReadoutValue> readout = meter.getFdrReadout();
            // With no stored list a new one is built and set on the meter at the end, so the first
            // merge creates the list.
            if (readout == null) readout = new ArrayList<>();

            for (HistoricalReadoutValue newValue : newReadout) {
                ListIterator<HistoricalReadoutValue> iter = readout.listIterator();
                HistoricalReadoutValue currentValue = null;
                boolean found = false;
                while (iter.hasNext()) {
                    currentValue = iter.next();
                    if (currentValue.getTimestamp() >= newValue.getTimestamp()) {
                        // Stepping back puts the cursor before the matching entry, so set()
                        // replaces that entry and add() inserts in front of it; hasPrevious() is
                        // always true right after next().
                        if (iter.hasPrevious()) iter.previous();
                        found = true;
                        break;
                    }
                }
                // found covers the case where the loop ran out: the iterator is then at the end
                // and currentValue is the last, older entry or null for an empty list, so add()
                // appends.
                if (found && currentValue != null && currentValue.getTimestamp().equals(newValue.getTimestamp()) && currentValue.getType() == newValue.getType()) {
                    iter.set(newValue);
                } else {
                    iter.add(newValue);
                }
            }

            meter.setFdrReadout(readout);
        }
    }

    /**
     * Prefers the meter's own encryptionKey field and falls back to the first entry of
     * getEncryptionKeys().
     */
    public static EncryptionKey resolveEncryptionKey(ExtendedMeter meter) {
        EncryptionKey encryptionKey = meter.encryptionKey;
        if (encryptionKey == null) {
            encryptionKey = meter.getEncryptionKeys().get(0);
        }
        return encryptionKey;
    }

    /**
     * Returns a (low, high) pair of Doubles in display units, or null when the average daily
     * consumption, reference value, permissible deviation or reference date is missing, or when
     * the reference meter id names another meter.
     */
    public static Pair getExpectedValueRange(Meter meter) {
        Pair expectedValueRange = null;

        Double pdExpressionValue = meter.getPermissibleRelativeDeviation();
        Long pdExpressionTsp = meter.getExDate();

        // The readout's meter id wins, and the meter's own id is used only when the readout has
        // none; the comparison with the reference meter id ignores case.
        String meterId = meter.getReadout().getMeterId();
        if (meterId == null || meterId.isEmpty()) meterId = meter.getMeterId();

        if (meter.getAverageDailyConsumption() != null
                && meter.getExValue() != null
                && pdExpressionValue != null
                && pdExpressionTsp != null
                && (meter.getExMeterId() == null || meter.getExMeterId().equalsIgnoreCase(meterId))) {
            // The reference value is truncated to a long before unit conversion, so any fractional
            // part is lost.
            double expressionValue = ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(meter.getExUnit(), meter.getExValue().longValue()).doubleValue();
            double adc = ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(meter.getAdcUnit(), meter.getAverageDailyConsumption()).doubleValue();
            double dev = pdExpressionValue * adc;
            // Long division, so elapsed time counts only whole days before becoming a double.
            // Example: reference 100, daily consumption 2, deviation 0.5 and 10.7 days elapsed
            // give days 10, dev 1, low 100 + 1*10 = 110 and high 100 + 3*10 = 130.
            double days = (System.currentTimeMillis() - pdExpressionTsp) / TimeUnit.DAYS.toMillis(1);
            Double low = expressionValue + ((adc - dev) * days);
            Double high = expressionValue + ((adc + dev) * days);
            expectedValueRange = new Pair(low, high);
        }
        return expectedValueRange;
    }

    /**
     * Returns a new mutable list holding the repeater address when hasRepeater is set and a
     * repeater exists, otherwise an empty list, so it never holds more than one address.
     */
    public static ArrayList getRepeaterAddresses(ExtendedMeter meter) {
        final List<Long> repeaterAddresses = meter.hasRepeater && meter.getRepeater() != null
                ? Collections.singletonList(meter.getRepeater().getAddress()) : Collections.emptyList();
        return new ArrayList(repeaterAddresses);
    }

    /**
     * A readout without a value counts as plausible; otherwise the value is converted to display
     * units and checked against the expected band.
     */
    public static boolean isReadoutPlausible(Meter meter) {
        if (meter.getReadout().getValue() == null) {
            return true;
        }

        return isWithinRange(meter, ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(meter.getUnit(), meter.getReadout().getValue().longValue()).doubleValue());
    }

    /**
     * Both bounds are inclusive, and when no band can be computed any value passes.
     */
    public static boolean isWithinRange(Meter meter, double value) {
        Pair expectedValueRange = getExpectedValueRange(meter);

        if (expectedValueRange == null) return true;

        Double low = (Double) expectedValueRange.first;
        Double high = (Double) expectedValueRange.second;

        return low <= value && value <= high;
    }

    /**
     * Asks the meter for one COUNTER telegram starting at index 0. readoutSender must be a
     * SirtManager or the cast throws, and the meter must have an SRF address or requireNonNull
     * throws before anything is sent.
     */
    public static void requestFdrReading(ReadoutSender readoutSender, ExtendedMeter meter) {
        final boolean withWRS = meter.getAmrChannel() == Meter.AmrChannel.WRS;
        final Long address = meter.getSrfAddress();
        final ArrayList<Long> repeaterIds = getRepeaterAddresses(meter);
        final EncryptionKey key = resolveEncryptionKey(meter);
        final SirtManager session = (SirtManager) readoutSender;
        Logger2.d(SirtManager.TAG, "requestFdrReadingFromMeter");
        // each builder step hands the builder back through its builder field
        ItemRequestBuilder builder = new ScheduleRequest();
        builder.telegramCount = 1;
        ItemRequestBuilder withField = (ScheduleRequest) builder.typedSelf;
        withField.requestedItem = DataRecordField.COUNTER;
        ItemRequestBuilder withIndex = (ScheduleRequest) withField.typedSelf;
        withIndex.startIndex = 0;
        ChainedRequestBuilder withAddress = (ScheduleRequest) withIndex.typedSelf;
        Objects.requireNonNull(address);
        withAddress.srfAddress = address;
        ChainedRequestBuilder withKey = (ScheduleRequest) withAddress.builder;
        withKey.encryptionKey = key;
        ChainedRequestBuilder request = (ScheduleRequest) withKey.builder;
        // Repeaters are attached only when there is one, so meters without one get a request
        // without a repeater list.
        if (!repeaterIds.isEmpty()) {
            request.withRepeaters(repeaterIds);
        }
        // Only meters on the WRS channel get the enabled flag; other channels leave it at the
        // builder's default.
        if (withWRS) {
            request.enabled = true;
        }
        session.dispatchForKey(request.build());
    }

    /**
     * Sends the request for the meter's current PAM type. The loop body normally runs once because
     * of the break after the switch; it repeats only through the continue in REQUEST_LOGS, which
     * re-reads currentPamType() after marking the current PAM failed. A null type ends the call
     * without sending anything.
     */
    public static void processPam(ReadoutSender readoutSender, ExtendedMeter meter) {
        while (true) {
            // The meter is marked active on each pass, including a pass that finds no PAM.
            meter.active = true;

            final PamType type = meter.currentPamType();

            if (type == null) {
                break;
            }

            switch (type) {
                case RESET_FLOW:
                case RESET_ALARMS:
                case RESET_FLOW_AND_ALARMS: {
                    final ArrayList<Long> repeaterIds = getRepeaterAddresses(meter);
                    final Set flags;
                    // Plain RESET_FLOW clears only the medium-absent flags, while the two alarm
                    // variants clear all flags; Cordonel 433 and 868 meters use the extended flag
                    // sets and other device types the basic ones.
                    if (meter.currentPamType() != PamType.RESET_ALARMS && meter.currentPamType() != PamType.RESET_FLOW_AND_ALARMS) {
                        switch (DeviceType.getDeviceTypeByAddress(meter.getSrfAddress(), DeviceCategory.METER)) {
                            case CORDONEL_433:
                            case CORDONEL_868:
                                flags = AlarmFlagsExtended.mediumAbsentFlags;
                                break;
                            default:
                                flags = AlarmFlagsBasic.mediumAbsentFlags;
                                break;
                        }
                    } else {
                        switch (DeviceType.getDeviceTypeByAddress(meter.getSrfAddress(), DeviceCategory.METER)) {
                            case CORDONEL_433:
                            case CORDONEL_868:
                                flags = AlarmFlagsExtended.allFlags;
                                break;
                            default:
                                flags = AlarmFlagsBasic.allFlags;
                                break;
                        }
                    }
                    final EncryptionKey key = resolveEncryptionKey(meter);
                    final Long address = meter.getSrfAddress();
                    final SirtManager session = (SirtManager) readoutSender;
                    Logger2.d(SirtManager.TAG, "resetAlarms");
                    // Cordonel meters get one reset request per index
                    int requestCount = 1;
                    switch (DeviceType.getDeviceTypeByAddress(address, DeviceCategory.METER)) {
                        case CORDONEL_433:
                        case CORDONEL_868:
                            requestCount = 2;
                            break;
                        default:
                            break;
                    }
                    ArrayList requests = new ArrayList<>();
                    for (int index = 0; index < requestCount; index++) {
                        AlarmResetRequest builder = new AlarmResetRequest();
                        // flags starts at 0 and is overwritten with the loop index after
                        // withRepeaters, so Cordonel requests carry 0 and 1 and the others carry
                        // 0.
                        builder.flags = 0;
                        builder.events = flags;
                        builder.srfAddress = address;
                        ChainedRequestBuilder withKey = (AlarmResetRequest) builder.builder;
                        withKey.encryptionKey = key;
                        // withRepeaters is called here even with an empty list, while
                        // requestFdrReading skips it in that case.
                        AlarmResetRequest request = (AlarmResetRequest) ((AlarmResetRequest) withKey.builder).withRepeaters(repeaterIds);
                        request.flags = index;
                        requests.add(request.build());
                    }
                    // The reset requests go out together in one dispatchTelegrams call.
                    List responses = (List) ((Map) session.dispatchTelegrams(requests).getSecond()).getOrDefault(address, Collections.EMPTY_LIST);
                    break;
                }
                case REQUEST_SEMI: {
                    final ArrayList<Long> repeaterIdsS = getRepeaterAddresses(meter);
                    final DeviceType deviceType = DeviceType.getDeviceTypeByAddress(meter.getSrfAddress(), DeviceCategory.METER);
                    // Device types listed in DeviceSupportCommand.supportedDeviceTypes get an
                    // encrypted support query; other types get an EmptyRequest without an
                    // encryption key, with level set to 3.
                    if (DeviceSupportCommand.supportedDeviceTypes.contains(deviceType)) {
                        final Long addressS0 = meter.getSrfAddress();
                        final EncryptionKey keyS0 = resolveEncryptionKey(meter);
                        final SirtManager session = (SirtManager) readoutSender;
                        Logger2.d(SirtManager.TAG, "requestDebugTelegram");
                        ChainedRequestBuilder builder = new SupportQueryRequest();
                        Objects.requireNonNull(addressS0);
                        builder.srfAddress = addressS0;
                        ChainedRequestBuilder withKey = (SupportQueryRequest) builder.builder;
                        withKey.encryptionKey = keyS0;
                        session.dispatchForKey((DeviceSupportCommand) ((SupportQueryRequest) ((SupportQueryRequest) withKey.builder).withRepeaters(repeaterIdsS)).build());
                    } else {
                        final Long addressS1 = meter.getSrfAddress();
                        final SirtManager session = (SirtManager) readoutSender;
                        Logger2.d(SirtManager.TAG, "requestSemiFromMeterViaRepeaters");
                        ChainedRequestBuilder builder = new EmptyRequest();
                        Objects.requireNonNull(addressS1);
                        builder.srfAddress = addressS1;
                        ChainedRequestBuilder withRepeaters = (EmptyRequest) ((EmptyRequest) builder.builder).withRepeaters(repeaterIdsS);
                        withRepeaters.level = 3;
                        session.dispatchForKey((EmptyCommand) ((EmptyRequest) withRepeaters.builder).build());
                    }
                    break;
                }
                case REQUEST_LOGS: {
                    final ArrayList<Long> repeaterIds = getRepeaterAddresses(meter);
                    SemiReadout semiReadout = meter.getSemiReadout();

                    // A missing logging interval or reset time becomes 0, which fails the test
                    // below and marks the PAM as FAIL_LOG_NOT_AVAILABLE.
                    final int interval = semiReadout.getLoggingInterval() == null ? 0 : semiReadout.getLoggingInterval();
                    final long timeOfLogReset = semiReadout.getTimeOfLogReset() == null ? 0 : semiReadout.getTimeOfLogReset();

                    // The request is built only when a reset time exists, the interval is positive
                    // and the stored data log is at least as new as the reset; a missing data log
                    // compares as 0 and fails, so getDataLog() is non-null inside.
                    if (timeOfLogReset > 0 && (meter.getDataLog() == null ? 0 : meter.getDataLog().getTimestamp()) >= timeOfLogReset && interval > 0) {
                        long currentTime = System.currentTimeMillis();
                        long scheduleInterval = Duration.standardMinutes(interval).getMillis();
                        long delta = currentTime - timeOfLogReset;
                        // lastSchedule is the latest logging slot at or before now, counted from
                        // the reset time in steps of the interval, which is given in minutes.
                        Long lastSchedule = Double.valueOf(Math.floor(delta / (scheduleInterval * 1.0))).longValue() * scheduleInterval + timeOfLogReset;
                        long days = lastSchedule - meter.getDataLog().getTimestamp();
                        // The start index is one more than the whole intervals between the stored
                        // log and that slot, never below 1. Example: 60-minute interval, reset at
                        // T and now T+5.5h give slot T+5h; a stored log at T+2h leaves 3
                        // intervals, so startIndex is 4. A stored log newer than the slot gives a
                        // negative gap and startIndex 1.
                        int startIndex = Math.max(0, (int) (days / scheduleInterval)) + 1;

                        final Long address = meter.getSrfAddress();
                        final EncryptionKey key = resolveEncryptionKey(meter);
                        final SirtManager session = (SirtManager) readoutSender;
                        Logger2.d(SirtManager.TAG, "requestFdrReadingFromMeter");
                        // Same request shape as requestFdrReading, but a ScheduleUpdateRequest
                        // with the computed start index and without the WRS enabled flag.
                        ItemRequestBuilder builder = new ScheduleUpdateRequest();
                        builder.requestedItem = DataRecordField.COUNTER;
                        ItemRequestBuilder withCount = (ScheduleUpdateRequest) builder.typedSelf;
                        withCount.telegramCount = 1;
                        ItemRequestBuilder withIndex = (ScheduleUpdateRequest) withCount.typedSelf;
                        withIndex.startIndex = startIndex;
                        ChainedRequestBuilder withAddress = (ScheduleUpdateRequest) withIndex.typedSelf;
                        Objects.requireNonNull(address);
                        withAddress.srfAddress = address;
                        ChainedRequestBuilder withKey = (ScheduleUpdateRequest) withAddress.builder;
                        withKey.encryptionKey = key;
                        ChainedRequestBuilder request = (ScheduleUpdateRequest) withKey.builder;
                        if (!repeaterIds.isEmpty()) {
                            request.withRepeaters(repeaterIds);
                        }
                        session.dispatchForKey(request.build());
                    } else {
                        // The continue skips the break after the switch, so the loop runs again
                        // with whatever PAM type the meter now reports.
                        meter.getCurrentPamResult().setStatus(PamStatus.FAIL_LOG_NOT_AVAILABLE);
                        continue;
                    }
                    break;
                }
                case REQUEST_FDR:
                    requestFdrReading(readoutSender, meter);
                    break;
                case CHANGE_SRF_KEY: {
                    final ArrayList<Long> repeaterIds3 = getRepeaterAddresses(meter);
                    // The message is keyed with the current key while newKey carries the
                    // replacement from getNewSrfKey(); the two branches differ only in attaching
                    // repeaters.
                    final EncryptionKey currentKey3 = resolveEncryptionKey(meter);
                    if (repeaterIds3.isEmpty()) {
                        final Long address3 = meter.getSrfAddress();
                        final EncryptionKey newKey3 = meter.getNewSrfKey();
                        final SirtManager session = (SirtManager) readoutSender;
                        KeyUpdateRequest builder = new KeyUpdateRequest();
                        builder.newKey = newKey3;
                        Objects.requireNonNull(address3);
                        builder.srfAddress = address3;
                        ChainedRequestBuilder withKey = (KeyUpdateRequest) builder.builder;
                        withKey.encryptionKey = currentKey3;
                        session.dispatchForKey((SetKeyCommand) ((KeyUpdateRequest) withKey.builder).build());
                    } else {
                        final Long address3 = meter.getSrfAddress();
                        final EncryptionKey newKey3 = meter.getNewSrfKey();
                        final SirtManager session = (SirtManager) readoutSender;
                        KeyUpdateRequest builder = new KeyUpdateRequest();
                        builder.newKey = newKey3;
                        Objects.requireNonNull(address3);
                        builder.srfAddress = address3;
                        ChainedRequestBuilder withKey = (KeyUpdateRequest) builder.builder;
                        withKey.encryptionKey = currentKey3;
                        session.dispatchForKey((SetKeyCommand) ((KeyUpdateRequest) ((KeyUpdateRequest) withKey.builder).withRepeaters(repeaterIds3)).build());
                    }
                    break;
                }
                case CHANGE_RESET_DAY: {
                    final ArrayList<Long> repeaterIds4 = getRepeaterAddresses(meter);
                    final EncryptionKey currentKey4 = resolveEncryptionKey(meter);
                    // The reset day is a fixed 29 and does not come from the meter.
                    final int day = 29;
                    if (repeaterIds4.isEmpty()) {
                        final Long address4 = meter.getSrfAddress();
                        final SirtManager session = (SirtManager) readoutSender;
                        ResetDayRequest builder = new ResetDayRequest();
                        builder.resetDay = day;
                        Objects.requireNonNull(address4);
                        builder.srfAddress = address4;
                        ChainedRequestBuilder withKey = (ResetDayRequest) builder.builder;
                        withKey.encryptionKey = currentKey4;
                        session.dispatchForKey((ResetDayCommand) ((ResetDayRequest) withKey.builder).build());
                    } else {
                        final Long address4 = meter.getSrfAddress();
                        final SirtManager session = (SirtManager) readoutSender;
                        ResetDayRequest builder = new ResetDayRequest();
                        builder.resetDay = day;
                        Objects.requireNonNull(address4);
                        builder.srfAddress = address4;
                        ChainedRequestBuilder withKey = (ResetDayRequest) builder.builder;
                        withKey.encryptionKey = currentKey4;
                        session.dispatchForKey((ResetDayCommand) ((ResetDayRequest) ((ResetDayRequest) withKey.builder).withRepeaters(repeaterIds4)).build());
                    }
                    break;
                }
                default:
                    // Types without a case are reported to ErrorReporter and nothing is sent.
                    ErrorReporter.INSTANCE.report(new NorvoviaRuntimeException("Unknown current PAM: " + type), "MeterReadHelper");
                    break;
            }
            break;

        }

    }

    /**
     * Returns false and leaves the readout alone when the reference value or average daily
     * consumption is missing. Otherwise it stores the relative deviation of the reading from the
     * expected growth, or null when any other input is missing or the reference belongs to another
     * meter, sets the value status and returns true.
     */
    public static boolean updateMeasuredDeviation(ExtendedMeter meter) {
        Readout readout = meter.getReadout();

        Long pdExpressionTsp = meter.getExDate();

        String meterId = meter.getReadout().getMeterId();
        if (meterId == null || meterId.isEmpty()) meterId = meter.getMeterId();

        if (meter.getExValue() != null && meter.getAverageDailyConsumption() != null) {
            Double deviation = null;
            if (meter.getReadout().getValue() != null
                    && meter.getAverageDailyConsumption() != null
                    && meter.getPermissibleRelativeDeviation() != null
                    && meter.getExValue() != null
                    && pdExpressionTsp != null
                    && (meter.getExMeterId() == null || meter.getExMeterId().equalsIgnoreCase(meterId))) {
                double pdExpressionValue = ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(meter.getExUnit(), meter.getExValue().longValue()).doubleValue();
                double adc = ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(meter.getAdcUnit(), meter.getAverageDailyConsumption()).doubleValue();
                // Whole days by long division, as in getExpectedValueRange.
                double days = (System.currentTimeMillis() - pdExpressionTsp) / TimeUnit.DAYS.toMillis(1);
                double expectedValue = pdExpressionValue + (adc * days);

                double value = ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(meter.getUnit(), meter.getReadout().getValue().longValue()).doubleValue();

                // expectedDelta is the growth expected since the reference, adc times days.
                // Example: reference 100, daily consumption 2 and 10 days give 20; a reading of
                // 125 has dValue 25 and deviation 25/20 - 1 = 0.25.
                double expectedDelta = expectedValue - pdExpressionValue;
                // Denominators within 0.00001 of zero are replaced by ±0.00001 so the division
                // stays finite. A delta of exactly 0 takes the positive one.
                double divisor = expectedDelta >= 0 ? 0.00001 : -0.00001;
                if (Math.abs(expectedDelta) > 0.00001) divisor = expectedDelta;
                double dValue = value - pdExpressionValue;

                // Equal deltas short-circuit to 0.0, which also covers zero expected growth with
                // an unchanged reading.
                deviation = dValue == expectedDelta ? 0.0 : (dValue / divisor) - 1.0;
            }
            readout.setMeasuredDeviation(deviation);

            // The status follows the band, not the deviation: with permissible deviation 0.5 the
            // band for that example is 110 to 130, so the 125 reading stays NORMAL despite
            // deviation 0.25.
            boolean isPlausible = MeterReadHelper.isReadoutPlausible(meter);
            if (isPlausible) {
                readout.setValueStatus(ValueStatus.NORMAL);
            } else {
                // A reading is implausible only when a band exists, and the band needs the same
                // inputs as the deviation, so a deviation has been set and its sign picks below or
                // above.
                readout.setValueStatus(readout.getMeasuredDeviation() < 0.0 ? ValueStatus.EXCEPTIONAL_BELOW : ValueStatus.EXCEPTIONAL_ABOVE);
            }

            return true;
        }

        return false;
    }

    /**
     * An encrypted payload maps to WRONG_KEY, or WRONG_KEY_READ_MANUALLY for manual reads;
     * otherwise a non-zero alarm value selects AUTOMATIC_READ_ALARM and zero selects
     * AUTOMATIC_READ.
     */
    public static void setReadoutStatusFromPayload(Readout readout) {
        if (readout.getPayload().isEncrypted()) {
            if (readout.isReadManually()) {
                readout.setReadoutStatus(ReadoutStatus.WRONG_KEY_READ_MANUALLY);
            } else {
                readout.setReadoutStatus(ReadoutStatus.WRONG_KEY);
            }
        } else {
            if (readout.getAlarms().intValue() != 0) {
                readout.setReadoutStatus(ReadoutStatus.AUTOMATIC_READ_ALARM);
            } else {
                readout.setReadoutStatus(ReadoutStatus.AUTOMATIC_READ);
            }
        }
    }

    /**
     * Copies a received telegram into the meter's current readout and meter fields, setting the
     * readout status last from the stored payload. telegram is cast to FrameData and
     * DeviceTelegram throughout, so it must be both or a ClassCastException is thrown.
     */
    public static void applyTelegram(ExtendedMeter meter, MeterData telegram, int routeId) {
        Readout readout = meter.getReadout();

        // An existing readout meter id is kept; otherwise the meter's id is used, and only when
        // that is empty too is one formatted from the telegram identifier, prefixed with the
        // link-layer manufacturer code on wireless M-Bus.
        if (readout.getMeterId() == null || readout.getMeterId().isEmpty()) {
            String meterId = meter.getMeterId();

            if (meterId == null || meterId.isEmpty()) {
                if (meter.getAmrChannel() == Meter.AmrChannel.WMBUS) {
                    meterId = MeterAddress.formatPrefixedAddress(((FrameData) telegram).getIdentifier(), ((WMbusTelegram) telegram).getManufacturerCode(WMbusTelegram.MBUS_FIELD.LL_MANUFACTURER));
                } else {
                    meterId = MeterAddress.formatMeterId(((FrameData) telegram).getIdentifier());
                }
            }

            readout.setMeterId(meterId);
        }

        readout.setRouteId(routeId);
        readout.setDate(((FrameData) telegram).timestamp);
        // date is the telegram's own timestamp, while receiveTimestamp is the local clock at
        // processing time.
        readout.setReceiveTimestamp(new Date().getTime());

        readout.setRssi((double) ((DeviceTelegram) telegram).getSignalStrength());
        DeviceType deviceType = DeviceType.getDeviceTypeByAddress(((FrameData) telegram).getIdentifier(), DeviceCategory.METER);
        readout.setDeviceTypeId(deviceType.getId());

        // On the WRS channel the telegram completes the pending PAM when it is a WRS_REQUEST not
        // yet completed; other pending PAMs keep their status.
        if (meter.getAmrChannel() == Meter.AmrChannel.WRS && readout.getPamResults().size() > 0) {
            int index = meter.findPendingPamIndex();
            PamResult pamR = (PamResult) readout.getPamResults().get(index);
            if (pamR.getType() == PamType.WRS_REQUEST && pamR.getStatus() == PamStatus.NOT_COMPLETED) {
                pamR.setStatus(PamStatus.SUCCESS);
            }
        }

        // Telegram types without a case leave the readout type unchanged.
        switch (telegram.getTelegramType()) {
            case SEMI:
                readout.setType(ReadoutType.SEMI);
                break;
            case WMBUS:
                readout.setType(ReadoutType.WMBUS);
                break;
            case BUP:
                readout.setType(ReadoutType.BUP);
                break;
        }

        // Decrypted telegrams store rawBytes and the others bytes, with the decrypted flag
        // recorded in the payload.
        final byte[] payloadBytes = ((DeviceTelegram) telegram).decrypted ? ((FrameData) telegram).rawBytes : ((FrameData) telegram).bytes;
        readout.setPayload(new TelegramPayload(payloadBytes, ((FrameData) telegram).timestamp, ((DeviceTelegram) telegram).deviceType, telegram.getTelegramType(), ((DeviceTelegram) telegram).decrypted));

        // Value, alarms, unit and sub-readouts are copied only when decrypted is false; otherwise
        // only the header fields and payload above change.
        if (!((DeviceTelegram) telegram).decrypted) {
            meter.acceptNew = false;
            readout.setValue(telegram.getMeterId());
            readout.setAlarms(telegram.getStatus());

            // A null unit keeps the meter's previous unit.
            if (telegram.getUnit() != null) {
                meter.setUnit(telegram.getUnit());
            }

            if (telegram instanceof SemiTelegram) {
                // The parsed SEMI readout reuses the readout's id, and its unit replaces any unit
                // just set from the telegram.
                SemiReadout semiReadout = SemiReadoutParser.createReadout((FrameHeader) telegram);
                semiReadout.setId(meter.getReadout().getId());
                meter.setUnit(semiReadout.getUnit());

                // Only PULSE_RF SEMI telegrams set a pulse weight; the cast assumes the parser
                // returns a SemiPulseRfReadout for them.
                if (((SemiTelegram) telegram).getSemiType() == SemiType.PULSE_RF) {
                    meter.setPulseWeight(((SemiPulseRfReadout) semiReadout).getPulseWeight());
                }

                meter.setSemiReadout(semiReadout);
                deviceType = DeviceType.getDeviceTypeByAddress(((FrameData) telegram).getIdentifier(), DeviceCategory.METER);
                readout.setDeviceTypeId(deviceType.getId());
            } else if (telegram instanceof WMbusTelegram) {
                WMbusTelegram wmbusTelegram = (WMbusTelegram) telegram;
                WMbusReadout wreadout = new WMbusReadout();
                wreadout.setId(meter.getReadout().getId());
                wreadout.setVersion(wmbusTelegram.getVersion());
                wreadout.setDevice(wmbusTelegram.getDeviceCode());

                // Long-header fields, user serial, user manufacturer, generation and medium, stay
                // null for short-header telegrams. The user serial is 4 bytes at its field offset,
                // rendered as hex in reversed byte order.
                String userSn = !wmbusTelegram.hasLongHeader() ? null : NorvoviaUtil.bytesToHexReversed(wmbusTelegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_USER_SERIAL), 4, wmbusTelegram.rawBytes);
                wreadout.setUserSerial(userSn);
                String userMid = !wmbusTelegram.hasLongHeader() ? null : wmbusTelegram.getManufacturerCode(WMbusTelegram.MBUS_FIELD.TPL_USER_MANUFACTURER);
                wreadout.setUserManufacturer(userMid);
                wreadout.setSerial(wmbusTelegram.getSerialNumber());
                // Masking with 0xFF turns the signed byte into a value from 0 to 255.
                Integer generation = !wmbusTelegram.hasLongHeader() ? null : wmbusTelegram.byteAt(wmbusTelegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_GENERATION)) & 0xFF;
                wreadout.setGeneration(generation);
                String mid = wmbusTelegram.getManufacturerCode(WMbusTelegram.MBUS_FIELD.LL_MANUFACTURER);
                wreadout.setManufacturer(mid);
                Integer medium = !wmbusTelegram.hasLongHeader() ? null : wmbusTelegram.byteAt(wmbusTelegram.getFieldOffset(WMbusTelegram.MBUS_FIELD.TPL_MEDIUM)) & 0xFF;
                wreadout.setMedium(medium);
                wreadout.setCounters(wmbusTelegram.getCounters());

                meter.setWMbusReadout(wreadout);

                // For link-layer manufacturer code SEN the counters are scanned for a dated value:
                // a counter with DIF 0x42 and VIF 0x6C gives the timestamp and one with DIF 0x44
                // the value; when several match, the last one wins.
                if (wmbusTelegram.getManufacturerCode(WMbusTelegram.MBUS_FIELD.LL_MANUFACTURER).equalsIgnoreCase("SEN")) {
                    Long timestamp = null, value = null;
                    for (WMbusCounter counter : (ArrayList<WMbusCounter>) wmbusTelegram.getCounters()) {
                        if (counter.getDif() == (byte) 0x42 && counter.getVif() == 0x6C) {
                            timestamp = counter.getValue();
                        } else if (counter.getDif() == (byte) 0x44) {
                            value = counter.getValue();
                        }
                    }

                    // Both parts are needed. The pair is merged into the list by timestamp.
                    if (timestamp != null && value != null) {
                        mergeFdrReadout(meter, Collections.singletonList(new HistoricalReadoutValue(timestamp, value)));
                    }
                }

                // The device type id is overwritten again from the telegram's own device type,
                // replacing the one derived from the identifier above.
                readout.setDeviceTypeId(telegram.getDeviceType().getId());

                // The AMR device is set once from the version and manufacturer and kept on later
                // telegrams.
                if (meter.getAmrDevice() == null) {
                    meter.setAmrDevice(DeviceType.getDeviceTypeForWMbus(meter.getWMbusReadout().getVersion(), meter.getWMbusReadout().getManufacturer()).toString());
                }
            }

            // Deviation and value status are recomputed only on this branch, after the new value
            // and unit are in place.
            updateMeasuredDeviation(meter);
        }

        //check regular/encrypted status
        setReadoutStatusFromPayload(readout);
    }
}
