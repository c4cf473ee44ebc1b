/*
 * Checks wM-Bus frame decoding in WMbusTelegram and decryption in WMbusDecryptor on fixed hex
 * frames. Each telegram is built from frame bytes and a receive time. Counters are then read by
 * index or as the primary counter. The encrypted frame is decrypted with the right key and with a
 * wrong one, and the result's decrypted flag is checked in each case.
 */
package com.norvovia.sirt.telegram.wmbus;

import app.meter.HexUtil;
import app.meter2.WMbusDecryptor;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.WMbusCounter;
import com.norvovia.read.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A received wireless M-Bus frame decoded, and its AES-encrypted twin decrypted with the right and a wrong key. */
@RunWith(RobolectricTestRunner.class)
public class WMbusDecodingTest {

    /**
     * Fixed receive time given to every telegram, so decoding does not depend on the clock.
     */
    private static final long TIME = 1704067200000L;
    private static final String PLAIN = "1141C8123456781E44AE4C7856341268077A140000002F2F04133930000002FD1704002F2F2F";
    /**
     * Shares its prefix with PLAIN up to the last two header bytes, where the two frames begin to
     * differ.
     */
    private static final String ENCRYPTED = "1141C8123456781E44AE4C7856341268077A1400100583D6838D0B041E3E79B5507CDFDA5701";

    /**
     * Waits for the app's start jobs before any telegram is decoded.
     */
    @Before
    public void startJobsDone() throws InterruptedException {
        AppHost.awaitStartJobs();
    }

    @Test
    public void plainFrameIsDecoded() {
        WMbusTelegram telegram = new WMbusTelegram(HexUtil.hexToBytes(PLAIN), TIME);
        assertEquals("SEN", telegram.getManufacturerCode(WMbusTelegram.MBUS_FIELD.LL_MANUFACTURER));
        assertEquals("12345678", telegram.getSerialNumber());
        assertEquals("iPERL", telegram.getDeviceType().toString());
        // The frame gives two counters; the primary one is the volume 12345.
        assertEquals(2, telegram.getCounters().size());
        assertEquals(Long.valueOf(12345), telegram.getPrimaryCounter().getValue());
    }

    @Test
    public void aRealValueRecordIsSkippedWhole() {
        // a real (data field 5) as the first record: its four bytes are skipped and the next record is read
        WMbusTelegram real = new WMbusTelegram(HexUtil.hexToBytes(PLAIN.replace("04133930000002FD", "051300409A4402FD")), TIME);
        // The counter at index 1 holds 4, the value of the unchanged following record. So the real
        // record's four bytes were not read as part of the next record.
        assertEquals(Long.valueOf(4), real.getCounters().get(1).getValue());
    }

    @Test
    public void aPollustatCompactFrameGivesTheMeterTime() {
        // EFE, version 0, short header; after six skipped bytes the meter time 2024-03-15 10:30 (type F) and energy 12345
        String frame = "1141C81234567840" + "44C5147856341200047B14000000" + "2F2F00000000" + "1E0A0F33" + "39300000"
                + "0".repeat(2 * 36);
        // The six zero bytes after the header are skipped, and the 36 zero bytes at the end pad
        // the frame.
        List<WMbusCounter> counters = new WMbusTelegram(HexUtil.hexToBytes(frame), TIME).getCounters();
        // The expected time comes from GregorianCalendar in the default time zone, so the meter
        // time is decoded as local time.
        assertEquals(Long.valueOf(new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30).getTimeInMillis()), counters.get(0).getValue());
        assertEquals(Long.valueOf(12345), counters.get(1).getValue());
    }

    @Test
    public void encryptedFrameNeedsItsKey() {
        WMbusTelegram received = new WMbusTelegram(HexUtil.hexToBytes(ENCRYPTED), TIME);
        // decryptWithKey returns a telegram whose counters come from the decrypted data.
        WMbusTelegram right = WMbusDecryptor.decryptWithKey(received, new EncryptionKey(1L, "000102030405060708090A0B0C0D0E0F"));
        // With the right key, the flag stays false and the volume 12345 can be read.
        assertFalse(right.decrypted);
        assertEquals(Long.valueOf(12345), right.getPrimaryCounter().getValue());

        WMbusTelegram wrong = WMbusDecryptor.decryptWithKey(received, new EncryptionKey(1L, "0F0E0D0C0B0A09080706050403020100"));
        // the flag marks a failed decryption
        assertTrue(wrong.decrypted);
    }
}
