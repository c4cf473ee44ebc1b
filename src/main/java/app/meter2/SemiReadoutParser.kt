/*
 * Turns a received frame header into a typed readout. createReadout picks the readout class from
 * the header's runtime layout type, fills the shared fields through fillCommonFields, then reads
 * layout-specific bytes at fixed positions. Shared fields sit at each header's own offset plus 22,
 * while layout-specific fields use absolute positions. Alarm periods are decoded only when the
 * matching alarm appears in the decoded alarm list. Their start times come from
 * ValueConverter.toDate, and their end times come from toStartTimestamp, which treats 0 and -1 as
 * unset.
 */
package app.meter2

import app.meter.NorvoviaUtil
import app.telegram.FrameHeader
import app.telegram.OffsetLayoutA
import app.telegram.OffsetLayoutB
import app.telegram.OffsetLayoutC
import app.telegram.OffsetLayoutD
import app.telegram.ZeroLayout
import com.norvovia.common.enums.Alarm
import com.norvovia.common.enums.DeviceType
import com.norvovia.common.enums.MeasuredInterval
import com.norvovia.common.enums.PressureUnit
import com.norvovia.common.enums.PulseDivisor
import com.norvovia.common.enums.PulseMode
import com.norvovia.common.enums.PulseWidthInterval
import com.norvovia.common.enums.TemperatureUnit
import com.norvovia.common.enums.UnitFlags
import com.norvovia.common.enums.pom.POMMeterReceiveInterval
import com.norvovia.common.enums.pom.POMPulseOutputMode
import com.norvovia.common.enums.pom.POMPulseSpreading
import com.norvovia.common.enums.pom.POMPulseWidth
import com.norvovia.common.enums.pom.POMState
import com.norvovia.common.model.SemiCordonelReadout
import com.norvovia.common.model.SemiEregisterReadout
import com.norvovia.common.model.SemiIperlReadout
import com.norvovia.common.model.SemiPOMReadout
import com.norvovia.common.model.SemiPulseRfReadout
import com.norvovia.common.model.SemiReadout
import com.norvovia.common.units.MeterUnit
import com.norvovia.common.units.SrfUnitConvertor
import com.norvovia.common.util.exception.InvalidSemiUnitByteException
import kotlin.math.pow

object SemiReadoutParser {

    @JvmStatic
    fun createReadout(x: FrameHeader): SemiReadout? {
        // The first matching branch wins, so the order of the is-checks decides the readout class
        // whenever one layout type is also an instance of another.
        when {
            x is OffsetLayoutB -> {
                val readout = SemiEregisterReadout()
                fillCommonFields(readout, x)
                val list = NorvoviaUtil.getAlarmsForType(x.status, DeviceType.EREGISTER_433)
                // Every alarm period below follows the same rule. The start is always set once the
                // alarm is listed. The end is stored only when it is set and strictly later than
                // the start, so an end at or before the start leaves the end field as the readout
                // initializes it.
                if (list.contains(Alarm.CABLE_CUT)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(61), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(63))
                    readout.moduleRemovedStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.moduleRemovedEnd = endTime
                    }
                }
                // Modes 91 and 93 carry a meter size byte at position 98, read unsigned so 0xFF
                // becomes 255. Every other mode gets meter size id 1.
                if (x.mode == 91 || x.mode == 93) {
                    readout.meterSizeId = x.bytes.get(98).toInt().toUByte().toInt()
                } else {
                    readout.meterSizeId = 1
                }
                readout.meterSerialId = x.buffer.getInt(33)
                readout.numberOfDials = x.bytes.get(31).toInt().toUByte().toInt()   // unsigned byte
                if (list.contains(Alarm.MAGNETIC_TAMPERING)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(57), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(59))
                    readout.magneticTamperStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.magneticTamperEnd = endTime
                    }
                }
                return readout
            }
            x is OffsetLayoutC -> {
                val readout = SemiIperlReadout()
                fillCommonFields(readout, x)
                val list = NorvoviaUtil.getAlarmsForType(x.status, DeviceType.IPERL_433)
                // For this layout the empty-pipe alarm fills the air-in-service period from
                // positions 56 and 58, and magnetic tampering uses positions 52 and 54.
                if (list.contains(Alarm.EMPTY_PIPE)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(56), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(58))
                    readout.airInServiceStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.airInServiceEnd = endTime
                    }
                }
                if (list.contains(Alarm.MAGNETIC_TAMPERING)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(52), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(54))
                    readout.magneticTamperStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.magneticTamperEnd = endTime
                    }
                }
                return readout
            }
            x is OffsetLayoutD -> {
                val readout = SemiPulseRfReadout()
                fillCommonFields(readout, x)
                val list = NorvoviaUtil.getAlarmsForType(x.status, DeviceType.PULSERF_433)
                // A cable-cut alarm on this layout fills the module-removed period from positions
                // 52 and 54, the same positions the iPerl branch uses for magnetic tampering.
                if (list.contains(Alarm.CABLE_CUT)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(52), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(54))
                    readout.moduleRemovedStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.moduleRemovedEnd = endTime
                    }
                }
                readout.meterSerialId = x.buffer.getInt(93)
                readout.numberOfDials = x.bytes.get(89).toInt().toUByte().toInt()
                readout.directionDetection = x.bytes.get(90).toInt()
                // The pulse weight is read as an unsigned 16-bit value, so a raw short of -1
                // becomes 65535.
                readout.pulseWeight = x.buffer.getShort(91).toInt().and(0xFFFF)
                // The address is widened to Long and masked to 32 bits, so a raw int of -1 becomes
                // 4294967295 instead of staying negative.
                readout.enhancedMbusAddress = x.buffer.getInt(97).toLong().and(0xFFFFFFFFL)
                return readout
            }
            x is OffsetLayoutA -> {
                val readout = SemiCordonelReadout()
                fillCommonFields(readout, x)
                readout.batteryCapacity = x.buffer.get(40).toUByte().toShort()
                // This clears the battery end time that fillCommonFields set, so a Cordonel
                // readout never reports one.
                readout.batteryEndDetected = null
                // Before mode 122 the pressure is read unsigned (0..65535). From mode 122 on it is
                // read as a signed short (-32768..32767).
                val pressure = if (x.mode < 122) {
                    x.buffer.getShort(88).toInt().and(0xFFFF)
                } else {
                    x.buffer.getShort(88).toInt()
                }
                // The raw value 0xFFFF marks a missing pressure and is stored as null.
                readout.actualPressure = if (pressure == 0xFFFF) null else pressure
                // Byte 92 packs two 4-bit codes: the high nibble is the pressure unit and the low
                // nibble is the pressure interval. For example, 0x35 gives unit code 3 and
                // interval code 5. Masking with 0xFF before shr(4) stops a negative byte from
                // sign-extending into the result.
                readout.pressureUnit = PressureUnit.parseValue(x.buffer.get(92).toInt().and(0xFF).shr(4))
                readout.pressureOffset = x.buffer.get(91).toInt().toUByte().toInt()
                readout.pressureInterval = MeasuredInterval.parseValue(x.buffer.get(92).toInt().and(0x0F))
                readout.minPressureThreshold = x.buffer.getShort(93).toInt()
                readout.maxPressureThreshold = x.buffer.getShort(95).toInt()
                // Bytes 97, 98 and 101 use the same split as byte 92: the low nibble and the high
                // nibble each hold a separate code.
                readout.lowPressureInterval = MeasuredInterval.parseValue(x.buffer.get(97).toInt().and(0x0F))
                readout.highPressureInterval = MeasuredInterval.parseValue(x.buffer.get(97).toInt().and(0xFF).shr(4))
                readout.actualTemperature = x.buffer.get(90).toInt().toUByte().toInt()
                readout.temperatureUnit = TemperatureUnit.parseValue(x.buffer.get(98).toInt().and(0xFF).shr(4))
                readout.temperatureInterval = MeasuredInterval.parseValue(x.buffer.get(98).toInt().and(0x0F))
                readout.minTemperatureThreshold = x.buffer.get(99).toInt().toUByte().toInt()
                readout.maxTemperatureThreshold = x.buffer.get(100).toInt().toUByte().toInt()
                readout.lowTemperatureInterval = MeasuredInterval.parseValue(x.buffer.get(101).toInt().and(0x0F))
                readout.highTemperatureInterval = MeasuredInterval.parseValue(x.buffer.get(101).toInt().and(0xFF).shr(4))
                // Byte 102 packs three fields: bits 7-6 are the pulse mode, bits 5-4 the divisor
                // and bits 3-0 the width interval. For example, 0xA7 gives mode 2, divisor 2 and
                // interval 7.
                readout.pulseMode = PulseMode.parseValue(x.buffer.get(102).toInt().and(0xC0).shr(6))
                readout.pulseDivisor = PulseDivisor.parseValue(x.buffer.get(102).toInt().and(0x30).shr(4))
                readout.pulseWidthInterval = PulseWidthInterval.parseValue(x.buffer.get(102).toInt().and(0x0F))
                readout.alarmByteExtended = x.buffer.get(103).toInt().toUByte().toInt()
                readout.alarmMaskExtended = x.buffer.get(104).toInt().toUByte().toInt()
                readout.extendedLoggerContents = x.buffer.getShort(121).toInt().and(0xFFFF)
                readout.extendedFdrContents = x.buffer.getShort(123).toInt().and(0xFFFF)
                // The extra unit flags are also copied onto the unit that fillCommonFields set,
                // when that unit is not null.
                readout.extraUnitsFlags = UnitFlags.parseUnitExtraFlagsFromByteValue(x.buffer.get(125).toInt().toUByte().toInt())
                if (readout.unit != null)
                    readout.unit.flags = readout.extraUnitsFlags
                // The meter size exists only from mode 121 and the calibration offset only from
                // mode 122. Older modes leave both null. The calibration offset is a signed byte,
                // -128..127.
                readout.meterSizeId = when {
                    x.mode >= 121 -> x.buffer.get(126).toInt().toUByte().toInt()
                    else -> null
                }
                readout.pressureCalibrationOffset = when {
                    x.mode >= 122 -> x.buffer.get(127).toInt()
                    else -> null
                }

                // The extended alarms come from byte 103, the same byte stored as
                // alarmByteExtended, not from the status word. The status-based list is fetched
                // separately below for the empty-pipe period.
                val list = NorvoviaUtil.getExtendedAlarms(x.buffer.get(103).toInt().toUByte().toInt())
                if (list.contains(Alarm.PRESSURE_HIGH)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(105), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(107))
                    readout.alarmMaxPressureStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.alarmMaxPressureEnd = endTime
                    }
                }
                if (list.contains(Alarm.PRESSURE_LOW)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(109), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(111))
                    readout.alarmMinPressureStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.alarmMinPressureEnd = endTime
                    }
                }
                if (list.contains(Alarm.TEMPERATURE_HIGH)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(113), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(115))
                    readout.alarmMaxTemperatureStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.alarmMaxTemperatureEnd = endTime
                    }
                }
                if (list.contains(Alarm.TEMPERATURE_LOW)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(117), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(119))
                    readout.alarmMinTemperatureStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.alarmMinTemperatureEnd = endTime
                    }
                }
                // This layout's empty-pipe alarm fills the medium-absent period from positions 51
                // and 53.
                val list2 = NorvoviaUtil.getAlarmsForType(x.status, DeviceType.CORDONEL_433)
                if (list2.contains(Alarm.EMPTY_PIPE)) {
                    val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(51), true).time
                    val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(53))
                    readout.mediumAbsentStart = startTime
                    if (endTime != null && endTime > startTime) {
                        readout.mediumAbsentEnd = endTime
                    }
                }
                // A Cordonel readout always ends with both module-removed times null.
                readout.moduleRemovedStart = null
                readout.moduleRemovedEnd = null
                return readout
            }
            x is ZeroLayout -> {
                val readout = SemiPOMReadout()
                fillCommonFields(readout, x)
                // The POM readout reads its own fields at absolute positions 22 to 43 after the
                // common fields are filled.
                readout.wmbusAddress = x.buffer.getInt(22)
                readout.extendedWmbusAddress = x.buffer.getInt(26)
                // Masking to 16 bits and then narrowing back to Short gives the signed value, so a
                // raw 0xFFFF yields -1.
                readout.registerTxRate = x.buffer.getShort(30).toInt().and(0xFFFF).toShort().toInt()
                readout.meterReceiveMode = POMMeterReceiveInterval.parseValue(x.buffer.get(32).toInt())
                // Only the low 3 bits of byte 33 count. Codes 0-3 give weights 1, 10, 100 and
                // 1000, and codes 4-7 give -1.
                val weight = x.buffer.get(33).toInt().and(0x07)
                readout.pulseWeight = when {
                    (weight > 3) -> -1
                    else -> 10.0.pow(weight.toDouble()).toInt()
                }
                readout.pulseWidth = POMPulseWidth.parseValue(x.buffer.get(34).toInt().and(0x07))
                readout.pulseOutputMode = POMPulseOutputMode.parseValue(x.buffer.get(35).toInt().and(0x03))
                readout.pulseSpreading = POMPulseSpreading.parseValue(x.buffer.get(36).toInt().and(0x03))
                readout.pomState = POMState.parseValue(x.buffer.get(37).toInt())
                // Same signed 16-bit handling as registerTxRate: a raw 0xFFFF gives -1.
                readout.timeSinceLastValidWmbusRX = x.buffer.getShort(38).toInt().and(0xFFFF).toShort().toInt()
                readout.timeAlive = x.buffer.getInt(40)
                return readout
            }
            else -> {
                // Any other header type yields no readout, so callers must handle null.
                return null
            }
        }
    }

    // 0 and -1 mark an unset time offset
    fun toStartTimestamp(start: Long, offset: Short): Long? {
        // A raw short of 0 or 0xFFFF (read as -1) returns null. Any other value, including other
        // negatives, is resolved against start through ValueConverter.toDate with the third
        // argument true.
        return if (offset.toInt() == 0 || offset.toInt() == -1) {
            null
        } else ValueConverter.toDate(start, offset, true).time
    }

    /**
     * Each position is the header's own offset for that field plus 22, so layouts differ only in
     * their offset properties. The header's bytes and buffer must cover every such position.
     */
    fun fillCommonFields(readout: SemiReadout, x: FrameHeader) {
        // semiType is set first because the two toFlow calls below read it back from the readout.
        readout.semiType = x.semiType
        readout.transmissionInterval = x.buffer.getShort(22).toInt()
        // The log interval is an unsigned byte, 0..255.
        readout.latInterval = x.bytes.get(x.latIntervalOffset + 22).toInt().toUByte().toInt()
        readout.currentFlow = ValueConverter.toFlow(readout.semiType, x.buffer.getShort(x.currentFlowOffset + 22))
        readout.backwardVolume = x.buffer.getInt(x.backwardVolumeOffset + 22)
        // An unknown unit byte is logged and replaced by a default MeterUnit, so the readout is
        // still built. Other exceptions are not caught here.
        readout.unit = try {
            SrfUnitConvertor.getInstance().toUnit(x.bytes.get(x.unitOffset + 22))
        } catch (e: InvalidSemiUnitByteException) {
            Logger2.log("n3", "invalid semi unit byte: " + e.message)
            MeterUnit()
        }

        // The alarm list depends on the device type derived from semiType and identifier. When
        // semiType is null, the type passed is null.
        val list = NorvoviaUtil.getAlarmsForType(x.status, x.semiType?.let { DeviceType.getDeviceTypeFromSemiType(it, x.identifier) })
        readout.setmBusStatus(x.bytes.get(x.mBusStatusOffset + 22))
        // The M-Bus transmission interval is unsigned, 0..65535, whereas transmissionInterval
        // above keeps the signed short.
        readout.setmBusTransmissionInterval(x.buffer.getShort(x.mBusTransmissionIntervalOffset + 22).toInt().and(0xFFFF))
        readout.alarmActiveInformation = x.bytes.get(x.alarmActiveInformationOffset + 22)
        readout.leakageParams = x.bytes.get(x.leakageParamsOffset + 22)
        readout.brokenPipeParams = x.bytes.get(x.brokenPipeParamsOffset + 22)
        /* never null */
        readout.batteryRemaining = ValueConverter.toDate(x.timestamp, x.buffer.getShort(x.batteryRemainingOffset + 22), false).time

        // Unlike batteryRemaining just above, which always resolves its offset with toDate and
        // false, the battery end goes through toStartTimestamp, so a raw 0 or -1 yields null.
        readout.batteryEndDetected = toStartTimestamp(x.timestamp, x.batteryEndRaw)

        readout.maximumFlow = ValueConverter.toFlow(readout.semiType, x.buffer.getShort(x.maximumFlowOffset + 22))

        // The time of maximum flow is always resolved, even for a raw offset of 0 or -1.
        readout.timeOfMaximumFlow = ValueConverter.toDate(x.timestamp, x.buffer.getShort(x.timeOfMaximumFlowOffset + 22), true).time

        // A low-battery alarm records only a detection time. It has no end.
        if (list.contains(Alarm.LOW_BATTERY)) {
            readout.batteryLowDetected = ValueConverter.toDate(x.timestamp, x.buffer.getShort(x.batteryLowDetectedOffset + 22), true).time
        }
        if (list.contains(Alarm.LEAKAGE)) {
            val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(x.leakStartOffset + 22), true).time
            val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(x.leakEndOffset + 22))
            readout.leakStart = startTime
            if (endTime != null && endTime > startTime) {
                readout.leakEnd = endTime
            }
        }
        if (list.contains(Alarm.REVERSE_FLOW)) {
            val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(x.backflowStartOffset + 22), true).time
            val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(x.backflowEndOffset + 22))
            readout.backflowStart = startTime
            if (endTime != null && endTime > startTime) {
                readout.backflowEnd = endTime
            }
        }
        if (list.contains(Alarm.BROKEN_PIPE)) {
            val startTime = ValueConverter.toDate(x.timestamp, x.buffer.getShort(x.brokenPipeStartOffset + 22), true).time
            val endTime = toStartTimestamp(x.timestamp, x.buffer.getShort(x.brokenPipeEndOffset + 22))
            readout.brokenPipeStart = startTime
            if (endTime != null && endTime > startTime) {
                readout.brokenPipeEnd = endTime
            }
        }
        // The log and fixed-date contents keep the raw signed short, while the logging interval is
        // masked to unsigned.
        readout.logContent = x.buffer.getShort(x.logContentOffset + 22)
        readout.loggingInterval = x.buffer.getShort(x.loggingIntervalOffset + 22).toInt().and(0xFFFF)
        readout.fixedDateReadingContent = x.buffer.getShort(x.fixedDateReadingContentOffset + 22)
        readout.dayOfTheMonth = x.bytes.get(x.dayOfTheMonthOffset + 22).toInt()
        // The device's own date and time come from a 4-byte value decoded by
        // ValueConverter.toDateTime, not from the header timestamp.
        readout.actualDateAndTime = ValueConverter.toDateTime(x.buffer.getInt(x.actualDateAndTimeOffset + 22))
        readout.historicalErrorLimit = x.bytes.get(x.historicalErrorLimitOffset + 22).toInt()
        readout.customerSpecificText = x.readString()
        // Both reset times are null when their raw offset is 0 or -1.
        readout.timeOfFDRReset = toStartTimestamp(x.timestamp, x.buffer.getShort(x.fdrResetOffset + 22))
        readout.timeOfLogReset = toStartTimestamp(x.timestamp, x.buffer.getShort(x.logResetOffset + 22))
    }

}
