package app.meter2;

import static org.junit.Assert.*;

import alarm.AlarmFlagsBasic;
import alarm.AlarmFlagsExtended;
import app.meter.NorvoviaUtil;
import app.protocol.command.AlarmResetRequest;
import app.protocol.command.Command;
import app.telegram.BaseTelegram;
import app.telegram.FrameHeader;
import app.telegram.LogTelegram;
import app.telegram.LongPair;
import app.telegram.PamTelegram;
import com.norvovia.common.enums.*;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.common.model.SemiCordonelReadout;
import com.norvovia.common.model.TelegramPayload;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.sirt.exception.InvalidLogTelegramException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;
import com.norvovia.read.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SEMI and LOG telegrams built byte by byte from the layouts the parsers read, and PAM frames built and read back. */
@RunWith(RobolectricTestRunner.class)   // the SEMI decoding path logs through android.util.Log
public class SemiLogPamTest {
    private static final int ADDR = 0x5A123456;
    private static final long T = 1_700_000_000_000L; // reception time
    private static final long MIN = 60_000L;

    /** Frame head (SIRT code 17, device address), application code, CI, address; CRC added by seal(). */
    private static ByteBuffer frame(int appCode, int length) {
        ByteBuffer b = ByteBuffer.allocate(length);
        b.put(0, (byte) 0x11).put(1, (byte) 0x80).put(2, (byte) 0x90).putInt(3, ADDR).put(7, (byte) (length - 8));
        return b.put(8, (byte) appCode).put(9, (byte) 0x01).putInt(10, ADDR);
    }

    /** CRC-16/CCITT over bytes 11.. stored big-endian in the last two bytes (the check residue is then 0). */
    private static byte[] seal(ByteBuffer b) {
        byte[] f = b.array();
        b.putShort(f.length - 2, WMbusDecryptor.crc16Ccitt(11, f.length - 13, f));
        assertEquals(0, WMbusDecryptor.crc16Ccitt(11, f.length - 11, f));
        return f;
    }

    /** A Cordonel SEMI telegram, mode 122: fields at the offsets of OffsetLayoutA (from byte 22). */
    private static byte[] cordonel(int mode) {
        ByteBuffer b = frame(4, mode + 8);
        b.putInt(14, 4321).put(18, (byte) 0x42).put(21, (byte) 9);   // meter value, status EMPTY_PIPE|LEAKAGE, CORDONEL
        b.putShort(22, (short) 900).put(24, (byte) 200).putShort(25, (short) -5).putInt(27, 1234);
        b.put(31, (byte) 0x9D).putShort(33, (short) 0xFFFF);          // US gallon, exponent 5-3=2
        b.putShort(38, (short) 3650).put(40, (byte) 0xF0);            // battery: days left, capacity
        b.putShort(47, (short) 120).putShort(49, (short) 60);         // leak start/end, minutes back
        b.putShort(51, (short) 30).putShort(53, (short) 0);           // empty pipe start, still open
        b.putShort(65, (short) 0x8000).put(69, (byte) 15).putInt(70, 100).put(74, (byte) 7);
        b.position(75);
        b.put("NV-1".getBytes());
        b.putShort(84, (short) 0).putShort(86, (short) 0xFFFF);      // FDR / log reset unset
        b.putShort(88, (short) -200).put(90, (byte) 0xD2).put(91, (byte) 0x90).put(92, (byte) 0x3C);
        b.putShort(93, (short) 100).putShort(95, (short) 900).put(97, (byte) 0x92).put(98, (byte) 0x17);
        b.put(99, (byte) 5).put(100, (byte) 0xFA).put(101, (byte) 0x48).put(102, (byte) 0xB7);
        b.put(103, (byte) 0x08).putShort(105, (short) 240).putShort(107, (short) 180);   // PRESSURE_HIGH window
        b.putShort(121, (short) 0xFFFE).put(125, (byte) 0x10).put(126, (byte) 7).put(127, (byte) -2);
        return seal(b);
    }

    private static Object decodeSemi(byte[] bytes) {
        // as MeterDatabase does for a stored SEMI payload
        return NorvoviaUtil.decodeTelegram(new TelegramPayload(bytes, T, DeviceType.SIRT_868, TelegramType.SEMI, false), null);
    }

    @Before
    public void startJobsDone() throws InterruptedException {
        AppHost.awaitStartJobs();
    }

    @Test
    public void cordonelSemiTelegramGivesItsReadout() {
        Object decoded = decodeSemi(cordonel(122));
        SemiCordonelReadout r = (SemiCordonelReadout) SemiReadoutParser.createReadout((FrameHeader) decoded);

        assertEquals(SemiType.CORDONEL, r.getSemiType());
        assertEquals(0x0842, ((FrameHeader) decoded).getStatus());
        assertEquals(Integer.valueOf(200), r.getLatInterval());
        assertEquals(Integer.valueOf(-5), r.getCurrentFlow());
        assertEquals(MeterUnit.Base.US_GALLON, r.getUnit().getBaseUnit());
        assertEquals(2, r.getUnit().getExponent());
        assertEquals(EnumSet.of(UnitFlags.LITER_PER_SECOND), r.getUnit().getFlags());
        assertEquals(Long.valueOf(T + 3650 * 86_400_000L), r.getBatteryRemaining());
        assertEquals(Short.valueOf((short) 240), r.getBatteryCapacity());
        assertNull(r.getBatteryEndDetected());
        assertEquals(Long.valueOf(T - 120 * MIN), r.getLeakStart());
        assertEquals(Long.valueOf(T - 60 * MIN), r.getLeakEnd());
        assertEquals(Long.valueOf(T - 30 * MIN), r.getMediumAbsentStart());
        assertNull(r.getMediumAbsentEnd());
        assertEquals(Long.valueOf(946_684_800_000L + 100_000L), r.getActualDateAndTime());
        assertEquals("NV-1", r.getCustomerSpecificText());
        assertNull(r.getTimeOfLogReset());
        assertEquals(Integer.valueOf(-200), r.getActualPressure());
        assertEquals(PressureUnit.BAR, r.getPressureUnit());
        assertEquals(MeasuredInterval.INTERVAL_1_HOUR, r.getPressureInterval());
        assertEquals(MeasuredInterval.INTERVAL_15_MINUTES, r.getHighPressureInterval());
        assertEquals(MeasuredInterval.INTERVAL_30_SECONDS, r.getLowPressureInterval());
        assertEquals(MeasuredInterval.INTERVAL_2_MINUTES, r.getHighTemperatureInterval());
        assertEquals(PulseMode.FORWARD_AND_REVERSE_CHANNELS, r.getPulseMode());
        assertEquals(PulseWidthInterval.INTERVAL_200_MS, r.getPulseWidthInterval());
        assertEquals(Long.valueOf(T - 240 * MIN), r.getAlarmMaxPressureStart());
        assertEquals(Long.valueOf(T - 180 * MIN), r.getAlarmMaxPressureEnd());
        assertNull(r.getAlarmMinPressureStart());
        assertEquals(Integer.valueOf(7), r.getMeterSizeId());
        assertEquals(Integer.valueOf(-2), r.getPressureCalibrationOffset());
    }

    @Test
    public void cordonelTelegramOfAnotherLengthGetsNoLayoutAndNoReadout() {
        Object decoded = decodeSemi(cordonel(123));   // Cordonel layout holds modes 120..122
        assertFalse(decoded instanceof FrameHeader);   // MeterDatabase then stores no SEMI readout
    }

    /** Appends value as n bits, most significant first. */
    private static StringBuilder bits(StringBuilder s, long value, int n) {
        for (int i = n - 1; i >= 0; i--) s.append((value >>> i & 1) == 1 ? '1' : '0');
        return s;
    }

    /** A LOG telegram: field mask at 14, interval (minutes) at 16, Huffman stream from 20 padded with ones, CRC. */
    private static LogTelegram logTelegram(String stream, int interval) {
        StringBuilder s = new StringBuilder(stream);
        while (s.length() % 8 != 0) s.append('1');
        ByteBuffer b = frame(5, 20 + s.length() / 8 + 2);
        b.putShort(14, (short) 0x0002).putShort(16, (short) interval);       // COUNTER
        for (int i = 0; i < s.length(); i += 8) b.put(20 + i / 8, (byte) Integer.parseInt(s.substring(i, i + 8), 2));
        return new LogTelegram(seal(b), T);   // as SirtSession builds it for application code 5
    }

    private static final long SECS = (T - 946_684_800_000L) / 1000 - 30 * 60;   // newest entry: 30 min before T

    private static String counterLog() {
        StringBuilder s = new StringBuilder();
        bits(s, 0b111110, 6); bits(s, 3, 2); bits(s, 2, 2); bits(s, 100_000, 32); bits(s, SECS, 32); // 4-byte value, absolute time
        bits(s, 0, 1);                                   // same value
        bits(s, 0b10, 2); bits(s, 3, 2);                 // 3 less
        bits(s, 0b110000, 6); bits(s, 2, 4);             // -1-2: 3 more
        bits(s, 0b1000, 4); bits(s, 90_000, 32);         // absolute value, 4 bytes wide
        bits(s, 0b111110, 6); bits(s, 1, 2); bits(s, 1, 2); bits(s, 512, 16); bits(s, 600, 16); // 2-byte value, relative time
        return s.toString();
    }

    @Test
    public void logTelegramGivesTimestampedValues() throws Exception {
        LogTelegram log = (LogTelegram) WMbusDecryptor.decryptTelegram(logTelegram(counterLog(), 60), new EncryptionKeys());
        assertFalse(log.decrypted);
        List<LongPair> values = log.parseValues(SemiType.CORDONEL);

        long t0 = 946_684_800_000L + SECS * 1000;
        long h = 60 * MIN;
        List<LongPair> expected = Arrays.asList(new LongPair(t0, 100_000L), new LongPair(t0 - h, 100_000L),
                new LongPair(t0 - 2 * h, 99_997L), new LongPair(t0 - 3 * h, 100_000L),
                new LongPair(t0 - 4 * h, 90_000L), new LongPair(T - 600 * MIN, 512L));
        assertEquals(expected, values);
    }

    @Test
    public void shortLogTelegramIsRejected() {
        String cut = counterLog().substring(0, 72);   // absolute node needs 74 bits
        try {
            logTelegram(cut, 60).parseValues(SemiType.CORDONEL);
            fail("a LOG node running past the data must be rejected");
        } catch (InvalidLogTelegramException expected) {
            assertTrue(expected.getMessage().contains("exceeded the length"));
        }
    }

    @Test
    public void alarmResetRequestIsSentAsEncryptedPamFrameAndReadsBack() throws Exception {
        byte[] keyBytes = {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 12, 13, 14, 15, 16};
        AlarmResetRequest request = new AlarmResetRequest();   // as MeterReadHelper builds the Cordonel index-1 reset
        request.events = new HashSet<>(Arrays.asList(AlarmFlagsBasic.LEAKAGE, AlarmFlagsExtended.PRESSURE_MAX, AlarmFlagsExtended.LOW_BATTERY));
        request.srfAddress = 0x5A123456L;
        request.encryptionKey = new EncryptionKey(ADDR, keyBytes, EncryptionKey.VERSION_2, 1L);
        request.flags = 1;
        Command command = request.build();

        ByteBuffer buffer = ByteBuffer.allocate(120);    // as SirtManager groups one command into a frame
        buffer.put(command.encode());
        ArrayList<BaseTelegram> out = new ArrayList<>();
        MessageFrameBuilder.addEncodedMessage(command, out, buffer, false);

        PamTelegram pam = (PamTelegram) out.get(0);
        byte[] f = pam.bytes;
        int n = 2 + 6;   // command + PAM header
        assertEquals(8 + n + 13, f.length);
        assertArrayEquals(new byte[]{(byte) 0x81, 0x18, 0}, Arrays.copyOf(f, 3));
        assertEquals(ADDR, ByteBuffer.wrap(f).getInt(3));
        assertEquals(n + 13, f[7]);
        assertEquals(18, f[f.length - 1]);

        ByteBuffer trailer = ByteBuffer.wrap(f, 8 + n, 12).order(ByteOrder.LITTLE_ENDIAN);
        long secs = trailer.getInt() & 0xFFFFFFFFL;    // nonce time: seconds since 2000, the time of building
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - 946_684_800L - secs) < 60);
        byte[] cipherAndMac = Arrays.copyOf(pam.getPayload(), n + 8);
        System.arraycopy(f, 8 + n + 4, cipherAndMac, n, 8);
        byte[] plain = CcmCipher.decryptCcm(cipherAndMac, keyBytes, CcmCipher.buildNonce((byte) 32, (byte) -1, secs, ADDR), 8);

        // type 3, flags 1 | LEAKAGE 64 | LOW_BATTERY page 1 129 (PRESSURE_MAX is page 0: left out), then the code 2 header
        assertArrayEquals(new byte[]{3, (byte) 0xC1, 0x43, 0x01, 0x14, 0x30, 0x68, (byte) 0xD0}, plain);
    }
}
