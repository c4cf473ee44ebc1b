/*
 * Builds meter radio telegrams as hex strings from a Meter's main readout and its type-specific
 * semi readout, then turns them into bytes wrapped in a layout object carrying the readout date.
 * buildTelegram picks a frame by semi type. Each frame starts with buildHeader, adds a fixed type
 * byte and fixed-width fields in a set order, and appends a CRC from computeCrc last, because the
 * CRC covers the string built so far. The helpers pad text identifiers, pack manufacturer letters,
 * scale RSSI and count seconds from 2000 in UTC. encodeWMbusCounters separately serialises the
 * meter's wM-Bus counter records, or returns only their byte count.
 */
package app.meter;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.SemiType;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.SemiCordonelReadout;
import com.norvovia.common.model.SemiEregisterReadout;
import com.norvovia.common.model.SemiIperlReadout;
import com.norvovia.common.model.SemiPulseRfReadout;
import com.norvovia.common.model.WMbusCounter;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.units.SrfUnitConvertor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.meter2.ValueConverter;
import app.meter2.WMbusDecryptor;
import app.telegram.FrameHeader;
import app.telegram.OffsetLayoutA;
import app.telegram.OffsetLayoutB;
import app.telegram.OffsetLayoutC;
import app.telegram.OffsetLayoutD;
import app.util.CommonUtils;

/**
 * Holds only static methods and no fields, so calls share no state and can run in any order.
 */
public abstract class TelegramEncoder {

    /**
     * Returns the input's default-charset bytes zero-padded to exactly 9 bytes, as 18 hex digits.
     * For example, "ABC" gives its three byte values followed by six zero bytes. Input longer than
     * 9 bytes returns null instead of being cut short, and the frame builders pass that result
     * straight into concatPair.
     */
    public static String encodeIdentifier(String input) {
        byte[] inputBytes = input.getBytes();
        if (inputBytes.length > 9) {
            return null;
        }

        // ByteBuffer.allocate fills with zeros, so any bytes after the input stay zero, and
        // array() returns all 9 bytes whatever the input length.
        ByteBuffer buffer = ByteBuffer.allocate(9);
        buffer.put(input.getBytes());
        return HexUtil.bytesToHex(buffer.array());
    }

    /**
     * Produces the common frame start shared by every telegram type: a fixed prefix, scaled RSSI,
     * the SRF address, the caller's frame code, a zero word, the SRF address again, the readout
     * value and the alarm byte. The field widths here are 2, 8, 8, 8 and 2 hex digits, so later
     * CRC offsets depend on this layout staying the same.
     */
    public static String buildHeader(Meter meter, String option) {
        String output = "11a2";
        // The RSSI is always scaled with the SIRT_433 formula, whatever radio the meter really
        // has.
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(convertRssi(DeviceType.SIRT_433, meter.getReadout().getRssi()), 2));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(meter.getSrfAddress(), 8));
        output = CommonUtils.concatPair(output, option);
        output = CommonUtils.concatPair(output, "0000");
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(meter.getSrfAddress(), 8));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(meter.getReadout().getValue(), 8));
        // Masking keeps only the low 8 bits, so the alarm field always fits its two hex digits.
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(meter.getReadout().getAlarms() & 0xff, 2));

        return output;
    }

    /**
     * Reverses byte order in a hex string by reading two-digit pairs from the end, so "0a1b2c"
     * becomes "2c1b0a". The input must have even length; with odd length the first character is
     * never read.
     */
    public static String reverseHexBytes(String input) {
        String output = "";
        for (int i = input.length() - 2; i >= 0; i -= 2) {
            // Each pair is parsed as high nibble times 16 plus low nibble and re-emitted as two
            // padded digits, which also normalises case.
            output = CommonUtils.concatPair(
                    output,
                    HexUtil.toPaddedNumberHex((Integer.valueOf(input.substring(i, i + 1), 16) << 4) + Integer.valueOf(input.substring(i + 1, i + 2), 16), 2)
            );
        }

        return output;
    }

    /**
     * Packs three letters into 15 bits, 5 bits per letter, with each letter reduced by 64 so 'A'
     * becomes 1. Worked example for "ABC": (1<<10) + (2<<5) + 3 = 1091 = 0x0443. After the byte
     * swap below that gives "4304". The input needs at least three characters, or charAt throws.
     */
    public static String encodeManufacturer(String manufacturer) {
        short value = (short) (((manufacturer.charAt(0) - 64) << 10) + ((manufacturer.charAt(1) - 64) << 5)
                + (manufacturer.charAt(2) - 64));
        // Short.reverseBytes puts the low byte first. The 0xffff mask stops the short's sign from
        // spreading into the int for results of 0x8000 and above.
        return HexUtil.toPaddedNumberHex(Short.reverseBytes(value) & 0xffff, 4);

    }

    /**
     * Maps a signal strength to the device's integer scale with a per-type linear formula. The int
     * cast truncates toward zero, and negative results are returned as they are.
     */
    public static int convertRssi(DeviceType deviceType, double rssi) {
        switch(deviceType) {
            case SIRT_433:
                // Example: rssi -50 gives (8.0882...)/0.7352... which is just over 11, so 11. rssi
                // -58.088... gives 0.
                return (int)((rssi + 58.088233947753906) / 0.735293984413147);
            case SIRT_868:
                return (int)((rssi + 45.588233947753906) / 0.735293984413147);
            case MINI_SIRT_433:
            case MINI_SIRT_868:
                // Both mini variants share a plain division with no offset. For example, -10 gives
                // -12.7, which truncates to -12.
                return (int)(rssi / 0.7874019742012024);
            case UNKNOWN:
                return 0;
            default:
                // Any device type without its own case, including every E-register type, uses this
                // third offset.
                return (int)((rssi + 29.41176414489746) / 0.735293984413147);
        }
    }

    /**
     * Builds the E-register frame with frame code "5d" and returns it as layout B. The deviceType
     * argument only chooses the type byte; the returned layout is still tagged SIRT_433. The
     * caller must supply a meter whose semi readout is a SemiEregisterReadout, or the cast throws
     * ClassCastException.
     */
    public static OffsetLayoutB buildEregisterTelegram(Meter meter, DeviceType deviceType) {
        SemiEregisterReadout semiReadout = (SemiEregisterReadout) meter.getSemiReadout();

        String output = buildHeader(meter, "5d");
        output = CommonUtils.concatPair(output, "0000");

        // The CI variant writes type byte "0c" and the plain variant "0a". Any other device type
        // writes no type byte, which shifts every later field by one byte.
        if (deviceType == DeviceType.EREGISTER_433_CI) {
            output = CommonUtils.concatPair(output, "0c");
        } else if (deviceType == DeviceType.EREGISTER_433)  {
            output = CommonUtils.concatPair(output, "0a");
        }

        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getTransmissionInterval(), 4)); //Transmission Interval
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getLatInterval(), 2)); //LAT Interval
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getCurrentFlow(), 4)); // Current Flow
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getBackwardVolume(), 8)); // Backward Volume
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getNumberOfDials() & 0xff, 2)); //Number of Dials
        // The meter's unit is turned into a single code byte by the shared SrfUnitConvertor
        // instance.
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(SrfUnitConvertor.getInstance().toByte(meter.getUnit()), 2));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getMeterSerialId(), 8)); // Meter Serial ID
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getmBusStatus() & 0xff, 2)); //mBus Status
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getmBusTransmissionInterval(), 4)); // mBus Transmission Interval
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getAlarmActiveInformation() & 0xff, 2)); // Alarm Active Information
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getLeakageParams() & 0xff, 2)); //Leakage Params
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getBrokenPipeParams() & 0xff, 2)); //Broken pipe Params
        // Event times are stored relative to the readout date by ValueConverter. Battery remaining
        // passes false as the last argument, while every event timestamp below passes true.
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getBatteryRemaining(), false), 4));

        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getBatteryEndDetected(), 4)); //Battery End Detected
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getMaximumFlow(), 4)); //Maximum Flow
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getTimeOfMaximumFlow(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getBatteryLowDetected(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getLeakStart(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getLeakEnd(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getMagneticTamperStart(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getMagneticTamperEnd(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getModuleRemovedStart(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getModuleRemovedEnd(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getBackflowStart(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getBackflowEnd(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getBrokenPipeStart(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getBrokenPipeEnd(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getLogContent(), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getLoggingInterval(), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getFixedDateReadingContent(), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getDayOfTheMonth() & 0xff, 2));
        // The device clock goes as seconds since 2000-01-01 UTC in 8 hex digits; a null time
        // throws during unboxing.
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(secondsSince2000(semiReadout.getActualDateAndTime()), 8));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getHistoricalErrorLimit() & 0xff, 2));
        // The customer text takes 18 hex digits when it fits in 9 bytes.
        output = CommonUtils.concatPair(output, encodeIdentifier(semiReadout.getCustomerSpecificText()));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getTimeOfFDRReset(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), semiReadout.getTimeOfLogReset(), true), 4));
        output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(semiReadout.getMeterSizeId() & 0xff, 2));

        // The CRC must be computed after every field is appended, because it is taken over the
        // finished hex string. With offset 93 and packet type 5, computeCrc passes start 11 and
        // offset 88 to the checksum routine, so adding or widening a field needs this offset
        // changed as well.
        String crc = computeCrc(93, 5, output);
        output = output + crc;

        byte[] outputBytes = HexUtil.hexToBytes(output);
        OffsetLayoutB layoutB = new OffsetLayoutB(outputBytes, meter.getReadout().getDate());
        // Set after construction, so it overrides any device type the layout constructor may set.
        layoutB.deviceType = DeviceType.SIRT_433;

        return layoutB;
    }

    /**
     * Chooses the frame layout from the semi readout's type and returns the matching layout
     * object. Returns null when either readout is missing, or when the semi type has no case here.
     * Each case casts the semi readout to its own class, so the type and the object class have to
     * agree.
     */
    public static FrameHeader buildTelegram(Meter meter) {
        // Both readouts are read in every branch, so they are checked once up front.
        if (meter.getReadout() == null || meter.getSemiReadout() == null) {
            return null;
        }

        String output;
        String crc;

        // Every case returns, so there is no fall-through between frame types.
        switch (meter.getSemiReadout().getSemiType()) {
            case CORDONEL:
                SemiCordonelReadout clReadout = (SemiCordonelReadout) meter.getSemiReadout();

                output = buildHeader(meter, "7a");
                output = CommonUtils.concatPair(output, "0000");
                // Type byte "09" marks the Cordonel body that follows the zero word.
                output = CommonUtils.concatPair(output, "09");
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getTransmissionInterval(), 4)); //Transmission Interval
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getLatInterval(), 2)); //LAT Interval
                // Cordonel flows go through ValueConverter.convertFlow first, unlike the I-PERL
                // and E-register frames, which write the raw flow.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.convertFlow(SemiType.CORDONEL, clReadout.getCurrentFlow()), 4)); // Current Flow
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getBackwardVolume(), 8)); // Backward Volume
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(SrfUnitConvertor.getInstance().toByte(meter.getUnit()), 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getmBusStatus() & 0xff, 2)); //mBus Status
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getmBusTransmissionInterval(), 4)); // mBus Transmission Interval
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getAlarmActiveInformation() & 0xff, 2)); // Alarm Active Information
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getLeakageParams() & 0xff, 2)); //Leakage Params
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getBrokenPipeParams() & 0xff, 2)); //Broken pipe Params
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getBatteryRemaining(), false), 4));
                // Here battery-end-detected takes 2 hex digits, where the other frame types use 4.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getBatteryEndDetected(), 2)); //Battery End Detected
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.convertFlow(SemiType.CORDONEL, clReadout.getMaximumFlow()), 4)); //Maximum Flow
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getTimeOfMaximumFlow(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getBatteryLowDetected(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getLeakStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getLeakEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getModuleRemovedStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getModuleRemovedEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getBackflowStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getBackflowEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getBrokenPipeStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getBrokenPipeEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getLogContent(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getLoggingInterval(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getFixedDateReadingContent(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getDayOfTheMonth() & 0xff, 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(secondsSince2000(clReadout.getActualDateAndTime()), 8));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getHistoricalErrorLimit() & 0xff, 2));
                output = CommonUtils.concatPair(output, encodeIdentifier(clReadout.getCustomerSpecificText()));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getTimeOfFDRReset(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getTimeOfLogReset(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getActualPressure(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getActualTemperature(), 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getPressureOffset(), 2));
                // Unit and interval enum values take a single hex digit each. They come in
                // adjacent pairs, so each pair fills one byte position.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getPressureUnit().getValue(), 1));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getPressureInterval().getValue(), 1));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getMinPressureThreshold(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getMaxPressureThreshold(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getHighPressureInterval().getValue(), 1));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getLowPressureInterval().getValue(), 1));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getTemperatureUnit().getValue(), 1));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getTemperatureInterval().getValue(), 1));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getMinTemperatureThreshold(), 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getMaxTemperatureThreshold(), 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getHighTemperatureInterval().getValue(), 1));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getLowTemperatureInterval().getValue(), 1));

                // A fixed zero byte sits between the threshold block and the extended alarm block.
                output = CommonUtils.concatPair(output, "00");

                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getAlarmByteExtended() & 0xff, 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getAlarmMaskExtended() & 0xff, 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMaxPressureStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMaxPressureEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMinPressureStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMinPressureEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMaxTemperatureStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMaxTemperatureEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMinTemperatureStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), clReadout.getAlarmMinTemperatureEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getExtendedLoggerContents(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getExtendedFdrContents(), 4));

                // Another fixed zero byte comes before the meter size and the calibration offset.
                output = CommonUtils.concatPair(output, "00");

                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getMeterSizeId() & 0xff, 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(clReadout.getPressureCalibrationOffset() & 0xff, 2));

                // The Cordonel frame is the longest, so its offset is 121. computeCrc turns that
                // into start 11 and offset 116.
                crc = computeCrc(121, 5, output);
                output = output + crc;

                // outputBytes is declared in this case, and the later cases assign to it again
                // because all cases of the switch share one scope.
                byte[] outputBytes = HexUtil.hexToBytes(output);
                OffsetLayoutA layoutA = new OffsetLayoutA(outputBytes, meter.getReadout().getDate());
                layoutA.deviceType = DeviceType.SIRT_433;

                return layoutA;
            case I_PERL:
                SemiIperlReadout ipReadout = (SemiIperlReadout) meter.getSemiReadout();

                // I-PERL uses frame code "57" and type byte "08", and its body has no pressure or
                // temperature section.
                output = buildHeader(meter, "57");
                output = CommonUtils.concatPair(output, "0000");
                output = CommonUtils.concatPair(output, "08");
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getTransmissionInterval(), 4)); //Transmission Interval
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getLatInterval(), 2)); //LAT Interval
                // Flows are written unconverted in this frame.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getCurrentFlow(), 4)); // Current Flow
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getBackwardVolume(), 8)); // Backward Volume
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(SrfUnitConvertor.getInstance().toByte(meter.getUnit()), 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getmBusStatus() & 0xff, 2)); //mBus Status
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getmBusTransmissionInterval(), 4)); // mBus Transmission Interval
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getAlarmActiveInformation() & 0xff, 2)); // Alarm Active Information
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getLeakageParams() & 0xff, 2)); //Leakage Params
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getBrokenPipeParams() & 0xff, 2)); //Broken pipe Params
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getBatteryRemaining(), false), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getBatteryEndDetected(), 4)); //Battery End Detected
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getMaximumFlow(), 4)); //Maximum Flow
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getTimeOfMaximumFlow(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getBatteryLowDetected(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getLeakStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getLeakEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getMagneticTamperStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getMagneticTamperEnd(), true), 4));
                // Air-in-service start and end take the slots where Cordonel and Pulse RF put
                // module-removed times.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getAirInServiceStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getAirInServiceEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getBackflowStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getBackflowEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getBrokenPipeStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getBrokenPipeEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getLogContent(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getLoggingInterval(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getFixedDateReadingContent(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getDayOfTheMonth() & 0xff, 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(secondsSince2000(ipReadout.getActualDateAndTime()), 8));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ipReadout.getHistoricalErrorLimit() & 0xff, 2));
                output = CommonUtils.concatPair(output, encodeIdentifier(ipReadout.getCustomerSpecificText()));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getTimeOfFDRReset(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), ipReadout.getTimeOfLogReset(), true), 4));

                // An offset of 87 gives start 11 and offset 82, matching this shorter body.
                crc = computeCrc(87, 5, output);
                output = output + crc;

                outputBytes = HexUtil.hexToBytes(output);
                OffsetLayoutC layoutC =  new OffsetLayoutC(outputBytes, meter.getReadout().getDate());
                layoutC.deviceType = DeviceType.SIRT_433;

                return layoutC;
            case PULSE_RF:
                SemiPulseRfReadout pulseRfReadout = (SemiPulseRfReadout) meter.getSemiReadout();

                // Pulse RF uses frame code "5f" and type byte "0b", and it ends with dial,
                // direction, pulse weight, serial and address fields.
                output = buildHeader(meter, "5f");
                output = CommonUtils.concatPair(output, "0000");
                output = CommonUtils.concatPair(output, "0b");
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getTransmissionInterval(), 4)); //Transmission Interval
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getLatInterval(), 2)); //LAT Interval
                // Flows are converted with the PULSE_RF rules.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.convertFlow(SemiType.PULSE_RF, pulseRfReadout.getCurrentFlow()), 4)); // Current Flow
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getBackwardVolume(), 8)); // Backward Volume
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(SrfUnitConvertor.getInstance().toByte(meter.getUnit()), 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getmBusStatus() & 0xff, 2)); //mBus Status
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getmBusTransmissionInterval(), 4)); // mBus Transmission Interval
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getAlarmActiveInformation() & 0xff, 2)); // Alarm Active Information
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getLeakageParams() & 0xff, 2)); //Leakage Params
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getBrokenPipeParams() & 0xff, 2)); //Broken pipe Params
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getBatteryRemaining(), false), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getBatteryEndDetected(), 4)); //Battery End Detected
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.convertFlow(SemiType.PULSE_RF, pulseRfReadout.getMaximumFlow()), 4)); //Maximum Flow
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getTimeOfMaximumFlow(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getBatteryLowDetected(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getLeakStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getLeakEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getModuleRemovedStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getModuleRemovedEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getBackflowStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getBackflowEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getBrokenPipeStart(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getBrokenPipeEnd(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getLogContent(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getLoggingInterval(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getFixedDateReadingContent(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getDayOfTheMonth() & 0xff, 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(secondsSince2000(pulseRfReadout.getActualDateAndTime()), 8));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getHistoricalErrorLimit() & 0xff, 2));
                output = CommonUtils.concatPair(output, encodeIdentifier(pulseRfReadout.getCustomerSpecificText()));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getTimeOfFDRReset(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(ValueConverter.encodeRelativeTime(meter.getReadout().getDate(), pulseRfReadout.getTimeOfLogReset(), true), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getNumberOfDials() & 0xff, 2));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getDirectionDetection(), 2));
                // The pulse weight comes from the Meter itself, not from the semi readout.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(meter.getPulseWeight(), 4));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getMeterSerialId(), 8));
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(pulseRfReadout.getEnhancedMbusAddress(), 8));

                // An offset of 95 gives start 11 and offset 90.
                crc = computeCrc(95, 5, output);
                output = output + crc;

                outputBytes = HexUtil.hexToBytes(output);
                OffsetLayoutD layoutD = new OffsetLayoutD(outputBytes, meter.getReadout().getDate());
                layoutD.deviceType = DeviceType.SIRT_433;

                return layoutD;
            // Both E-register types share one builder, which differs only in the type byte.
            case E_REGISTER:
                return buildEregisterTelegram(meter, DeviceType.EREGISTER_433);
            case E_REGISTER_CI:
                return buildEregisterTelegram(meter, DeviceType.EREGISTER_433_CI);
        }

        // Reached only for semi types that have no case above.
        return null;
    }

    /**
     * Serialises each wM-Bus counter as a DIF byte, optional extension bytes, the VIF bytes and a
     * 4-byte value. When countSize is true it returns only a byte count as two hex digits and
     * discards the records. Example: one counter with no extension and a one-byte VIF gives 4 + 1
     * + 1 + 4 = 10, returned as "0a". An empty counter list gives "" or "04".
     */
    public static String encodeWMbusCounters(Meter meter, boolean countSize) {
        // The count starts at 4 before any counter bytes are added.
        int size = 4;

        String output = "";
        for (WMbusCounter counter : meter.getWMbusReadout().getCounters()) {
            // DIF
            int dif = 0x4;
            dif |= counter.getType() << 4;
            long storage = counter.getStorage();
            // Shifting right by 4 until the value is at most 64 leaves bit 0x40 set only when the
            // result is exactly 64. For example, 64 and 1024 (1024>>4 = 64) set it, while 5 or 65
            // (65>>4 = 4) do not.
            while (storage > 64) {
                storage >>= 4;
            }
            // For non-negative storage, the value ANDed here is at most 64, so only 0x40 can come
            // through.
            dif |= storage & 0x40;

            // Extension bytes
            storage = counter.getStorage();
            int tariff = counter.getTariff();
            int subunit = counter.getSubUnit();

            ArrayList<Integer> storageBytes = new ArrayList<>();
            ArrayList<Integer> tariffBytes = new ArrayList<>();
            ArrayList<Integer> subunitBytes = new ArrayList<>();

            // Extension bytes are needed whenever storage is anything other than 64 or 0, or when
            // a subunit or tariff is present.
            if (!(storage == 64 || storage == 0) || subunit > 0 || tariff > 0) {
                size++;

                // Bit 0x80 on the DIF signals that extension bytes follow.
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(0x80 | dif, 2));
                // Subunit and tariff are shifted down before being split, so a subunit below 64 or
                // a tariff below 16 contributes no bits.
                subunit >>= 6;
                tariff >>= 4;
                int extensionFieldCount = 0;
                // Each round takes one storage nibble, two tariff bits and one subunit bit, and
                // ends when all three are used up. Storage stops at either 64 or 0, so 1024 gives
                // one nibble of 0 before reaching 64.
                while (storage != 64 && storage != 0 || tariff > 0 || subunit > 0) {
                    if (!(storage == 64 || storage == 0)) {
                        storageBytes.add((int)(storage & 0x0F));
                        storage >>= 4;
                    }

                    if (tariff > 0) {
                        tariffBytes.add(tariff & 0x03);
                        tariff >>= 2;
                    }

                    if (subunit > 0) {
                        subunitBytes.add(subunit & 0x01);
                        subunit >>= 1;
                    }

                    extensionFieldCount++;
                }

                // Builds one extension byte per round: subunit bit at bit 6, tariff bits at 4-5
                // and storage nibble at 0-3. Example: storage 5 with no tariff or subunit gives
                // DIF 0x84 or'd with the type, then a single "05".
                for (int i = 0; i < extensionFieldCount; i++) {
                    int eByte = 0;

                    if (subunitBytes.size() > i) {
                        eByte = subunitBytes.get(i) << 6;
                    }

                    if (tariffBytes.size() > i) {
                        eByte += tariffBytes.get(i) << 4;
                    }

                    if (storageBytes.size() > i) {
                        eByte += storageBytes.get(i);
                    }

                    output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(eByte, 2));
                    size++;
                }
            } else {
                // Plain DIF with no extension bytes, which covers storage 0 or 64 with no tariff
                // or subunit.
                size++;

                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(dif, 2));
            }

            // VIF
            long vif = counter.getVif();
            // The VIF is written low byte first. The do-while writes at least one byte, so a VIF
            // of 0 still gives "00". For example, 0xfd1b is written as "1b" then "fd".
            do {
                output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(vif & 0xff, 2));
                size++;
                vif >>= 8;
            } while (vif > 0);

            // Value
            long value = counter.getValue();
            MeterUnit unit = counter.getUnit();

            // A date-time counter with a non-zero value is treated as epoch milliseconds and
            // packed into date fields. A zero value skips both branches and is written as eight
            // zeros.
            if (value != 0 && unit != null && unit.getBaseUnit() == MeterUnit.Base.DATETIME) {
                int variant = unit.getExponent();
                // Calendar.getInstance uses the default time zone, so date fields follow the
                // host's zone, unlike secondsSince2000, which uses UTC.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(value);

                long day = cal.get(Calendar.DAY_OF_MONTH);
                long month = cal.get(Calendar.MONTH) + 1;
                long year = cal.get(Calendar.YEAR) - 2000;
                long minute = cal.get(Calendar.MINUTE);
                long hour = cal.get(Calendar.HOUR_OF_DAY);

                long numericValue;

                // Exponent 0 packs a date only: day in bits 0-4, month at 8, year bits 0-2 at 5-7
                // and year bits 3-6 at 12-15. Example: 15 March 2024 (year 24) gives 0x0f | 0x0300
                // | (24<<9 = 0x3000) = 0x330f.
                if (variant == 0 ) {
                    numericValue = day | (month << 8);
                    numericValue |= ((year & 120) << 9) | ((year & 7) << 5);
                } else {
                    numericValue = minute | (hour << 8) | (day << 16) | (month << 24);
                    numericValue |= ((year & 120) >> 3 << 28) | ((year & 7) << 21);
                }

                // The date's two bytes are swapped and moved to the top, so 0x330f becomes
                // 0x0f330000. That puts the date first, low byte first, followed by two zero
                // bytes.
                if (unit.getExponent() == 0) {
                    numericValue = ((numericValue >> 8) & 0xff) | ((numericValue & 0xff) << 8);
                    numericValue <<= 16;
                } else {
                    numericValue = (numericValue >> 24) |
                            ((numericValue >> 8) & 0xff00) |
                            ((numericValue << 8) & 0xff0000) |
                            ((numericValue & 0xff) << 24);
                }

                value = numericValue;
            } else if (value != 0) {
                value = (value >> 24) |
                        ((value >> 8) & 0xff00) |
                        ((value << 8) & 0xff0000) |
                        ((value & 0xff) << 24);
            }
            // Every value takes 8 hex digits and 4 counted bytes, whatever the DIF says.
            output = CommonUtils.concatPair(output, HexUtil.toPaddedNumberHex(value, 8));
            size += 4;
        }

        // Replaces the built records with the byte count alone.
        if (countSize) {
            output = HexUtil.toPaddedNumberHex(size, 2);
        }

        return output;
    }

    /**
     * Returns whole seconds from 2000-01-01 00:00:00 UTC to the given epoch-millisecond time.
     * Integer division truncates toward zero, and times before 2000 give negative results.
     * Example: 946684800000 + 86400000 gives 86400. A null argument throws during unboxing.
     */
    public static Long secondsSince2000(Long date) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // clear() resets the time fields and milliseconds to zero, so the reference point is
        // exactly midnight.
        cal.clear();
        // Calendar months start at zero, so 1-1 means January.
        cal.set(2000, 1-1, 1);
        Long since2000 = cal.getTime().getTime();
        return (date - since2000) / 1000;
    }

    /**
     * Works out the checksum range from the frame offset and packet type, runs CRC-16 CCITT over
     * the frame bytes, and returns 4 hex digits. The hex string must have even length for
     * hexToBytes.
     */
    public static String computeCrc(int dllOffset, int packetType, String hexString) {
        int crcOffset;
        int startOffset;
        // Packet types 1 and 2 start at 12 and subtract 6, and every other type starts at 11 and
        // subtracts 5. For example, (93, 5) gives start 11 and offset 88.
        if (2 == packetType || 1 == packetType) {
            crcOffset = dllOffset - 6;
            startOffset = 12;
        } else {
            crcOffset = dllOffset - 5;
            startOffset = 11;
        }

        short crc = WMbusDecryptor.crc16Ccitt(startOffset, crcOffset, HexUtil.hexToBytes(hexString));
        // The mask removes the short's sign extension, so a CRC of -1 comes out as "ffff" rather
        // than a negative number.
        int crcValue = crc & 0xffff;
        return HexUtil.toPaddedNumberHex(crcValue, 4);
    }
}
