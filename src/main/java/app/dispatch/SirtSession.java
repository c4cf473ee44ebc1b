/*
 * Runs the host side of a framed serial link. Outgoing commands are wrapped by frameData with a
 * start byte, CRC-16 and end byte, and written by writeToSirt. dispatchReceived checks the CRC of
 * each incoming frame and routes it by its first byte. Device telegrams are typed by CI code and
 * stored in the TelegramCache, updating the shared per-address maps and queues on the way. Acks
 * release the latch that writeAndWait arms before writing, so the caller gets the matching
 * BroadcastTelegram or a SirtTimeoutException. Multi-frame FEPs are buffered per address by
 * unpackFeps, split back into embedded telegrams and matched against waiting RAC requests, while
 * updateTimeouts derives expiry times from the last telegrams seen per address.
 */
package app.dispatch;

import app.bluetooth.BluetoothConnectionHolder;

import app.model.Holder;

import app.format.FormatUtils;

import app.io.SirtOutputStream;


import app.cache.TelegramCache;
import app.extract.CrashlyticsHelper;
import app.extract.HolderFields;
import app.logs.AppLogger;
import app.meter.HexUtil;
import app.meter.MeterAddress;
import app.meter2.Logger2;
import app.meter2.ValueConverter;
import app.meter2.WMbusDecryptor;
import app.security.SecurityTelegram;
import app.security.UnsupportedSecurityTelegram;
import app.telegram.AirRacTelegram;
import app.telegram.BaseTelegram;
import app.telegram.BasicTelegram;
import app.telegram.BroadcastTelegram;
import app.telegram.CompactTelegram;
import app.telegram.DeviceTelegram;
import app.telegram.ExtendedStatusTelegram;
import app.telegram.FrameData;
import app.telegram.ListTelegram;
import app.telegram.LogTelegram;
import app.telegram.MeterTelegram;
import app.telegram.PamTelegram;
import app.telegram.RawTelegram;
import app.telegram.SecureTelegram;
import app.telegram.SemiTelegram;
import app.telegram.StatusTelegram;
import app.telegram.Telegram;
import app.telegram.TunnelTelegram;


import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.sirt.exception.DataExceedsAllowedSizeException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtRuntimeException;
import com.norvovia.sirt.exception.SirtTimeoutException;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.joda.time.DateTimeUtils;
import org.joda.time.Duration;
import org.joda.time.Instant;

public final class SirtSession {

    /**
     * Evaluates to 278; frameData adds four framing bytes, so a payload may be at most 274 bytes.
     */
    public static final int MAX_TELEGRAM_SIZE =
            Math.max(246, 246) + 32;

    /**
     * Per-hop listening window of 15 s: updateTimeouts adds it once for a BasicTelegram and
     * multiplies it by the hop count for a MeterTelegram.
     */
    public final Duration racWindow = new Duration(15000L);

    /**
     * Delay that updateTimeouts gives only to telegrams that request an ack and got no other
     * deadline.
     */
    public Duration retryInterval = new Duration(3000L);

    public final TelegramCache telegramSink;
    public final CrashlyticsHelper logger;
    public BluetoothConnectionHolder connection;
    public Thread workerThread;
    public boolean running;
    public boolean connected;
    public SirtOutputStream outputStream;
    /**
     * The transport input that the reader thread (DeferredTask kind 1) takes frames from.
     */
    public CrashlyticsHelper inputStream;
    public CrashlyticsHelper listener;
    /**
     * Armed by writeAndWait before the write and cleared in waitForAck's finally block. It is
     * volatile so the thread running dispatchReceived sees the current latch; while it is null,
     * incoming acks are only logged.
     */
    public volatile CountDownLatch ackLatch;
    /**
     * Set by dispatchReceived before counting the latch down, so the waiter reads it after await
     * returns; waitForAck resets it to null.
     */
    public BroadcastTelegram ackResponse;
    /**
     * Await limit in ms for waitForAck. As an int field it starts at 0, and with 0 the wait
     * succeeds only if the ack has already arrived.
     */
    public int ackTimeoutMs;
    /**
     * First byte of the last command framed by writeToSirt; an ack is accepted only when its byte
     * 2 equals this value.
     */
    public byte lastCommand;
    /**
     * Hop count that updateTimeouts uses when a MeterTelegram's CI low nibble is 0.
     */
    public final int defaultHops;
    public final int maxRetries;
    /**
     * RAC requests awaiting their FEP. onFepReceived removes the first one that matchesRac
     * accepts, and every iteration holds the list's own monitor, as a synchronizedList iterator
     * requires.
     */
    public final List<ListTelegram> racsWaitingForFep;
    /**
     * Plain HashMap from source address to the FEP frames received in order, index 0 first.
     * unpackFeps clears an entry when a new frame 0 arrives or a frame comes out of order.
     */
    public final HashMap<Long, List<StatusTelegram>> fepBuffers;
    public DeviceType deviceType = DeviceType.UNKNOWN;
    public final Object lock = new Object();
    /**
     * BasicTelegrams from dispatchReceived, latest per address.
     */
    public final Map<Long, BasicTelegram> pamByAddress = Collections.synchronizedMap(new HashMap<>());

    /**
     * Last complete FEP per source address, written by unpackFeps after a single-frame FEP or a
     * full reassembly.
     */
    public final Map<Long, ExtendedStatusTelegram> lastFepByAddress =
            Collections.synchronizedMap(new HashMap<>());

    /**
     * RAC requests queued by addRac; removeRac drops the first one with a given address together
     * with its telegramsByKey entry.
     */
    public final List<BaseTelegram> racQueue =
            Collections.synchronizedList(new LinkedList<>());
    /**
     * Consulted by matchesRac: a RAC with one value counts as sent only if this map holds an equal
     * telegram under its address.
     */
    public final Map<Long, BaseTelegram> sentRacByAddress =
            Collections.synchronizedMap(new HashMap<>());
    /**
     * Pending PAM requests. onBupReceived searches them by address for latency logging, and
     * onPamTelegram searches them for removal.
     */
    public final List<BaseTelegram> pamQueue =
            Collections.synchronizedList(new LinkedList<>());
    public final Map<Long, BaseTelegram> telegramsByAddress =
            Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Label index: addRac puts RACs here, and removeRac and onPamTelegram remove the label
     * together with the queued telegram.
     */
    public final Map<String, BaseTelegram> telegramsByKey = Collections.synchronizedMap(new HashMap<>());
    /**
     * Latest MeterTelegram per address, written on every call to onBupReceived.
     */
    public final Map<Long, Object> bupByAddress = Collections.synchronizedMap(new HashMap<>());
    /**
     * Latest LogTelegram or SemiTelegram per address, written by dispatchReceived and
     * onPamTelegram.
     */
    public final Map<Long, Object> pamResponseByAddress = Collections.synchronizedMap(new HashMap<>());
    public final List<String> pendingAcks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Sets the fixed hop default and retry limit. connection, the streams and deviceType are left
     * for later assignment: closeConnection needs connection set, and writeToSirt sends nothing
     * while outputStream is null.
     */
    public SirtSession(TelegramCache telegramSink, CrashlyticsHelper logger) {
        this.defaultHops = 4;
        this.maxRetries = 30;
        this.telegramSink = telegramSink;
        this.logger = logger;
        this.racsWaitingForFep = Collections.synchronizedList(new LinkedList<>());
        this.fepBuffers = new HashMap<>();
    }

    /**
     * Entry point for each received frame body. crcInBuffer is the CRC that came with it, and
     * timestamp becomes the receive time of any telegram built from it. Handlers run on the
     * caller's thread and change the session's queues and maps.
     */
    public static void dispatchReceived(
            SirtSession session,
            byte[] telegramData,
            short crcInBuffer,
            long timestamp) {

        Logger2.debug("f", "handleReceivedTelegram " + HexUtil.bytesToHex(telegramData)
                + " " + Integer.toHexString(crcInBuffer & 65535));

        // An empty frame has no type byte. It is reported to the exception logger when one is
        // installed, and thrown only when none is, so a live session keeps running.
        if (telegramData.length == 0) {
            IllegalArgumentException e =
                    new IllegalArgumentException("telegramData is empty");
            AppLogger l = Logger2.exceptionLogger;
            if (l != null) {
                l.recordException(e, "f");
            } else {
                throw e;
            }
            return;
        }

        // The CRC-16 covers the whole body, the same span frameData covers on the way out, and is
        // compared with the received value.
        short crc = WMbusDecryptor.crc16Ccitt(0, telegramData.length, telegramData);

        if (crc == crcInBuffer) {
            byte firstByte = telegramData[0];
            // The first byte selects the frame kind: 17 carries a device telegram, 18 an ack for
            // the last command, and 20 is accepted and dropped; anything else is logged.
            switch (firstByte) {
                case 17: {
                    // high bit of byte 1 clear: plain wM-Bus telegram
                    boolean en =
                            (telegramData[1] & 128) != 0;
                    DeviceTelegram tt = null;
                    try {
                        if (en) {
                            // When byte 7 is zero the CI code is not read and ci becomes 14, which
                            // has no case below, so no telegram is built or stored.
                            byte cc = telegramData[7];
                            int ci = cc == 0
                                    ? 14
                                    : FormatUtils.fromCode(telegramData[8] & 255);
                            // Cases are ci minus one, so case 0 is ci 1. ci 1 and 2 both build a
                            // MeterTelegram, while ci 4 and any value outside 1 to 12 fall to
                            // default and leave tt null.
                            switch (ci - 1) {
                                default: break;
                                case 0: case 1: {
                                    MeterTelegram mt =
                                            new MeterTelegram(telegramData, timestamp);
                                    tt = mt;
                                    // Records it as the latest BUP for its address and, for
                                    // control field 1, logs latency against a queued PAM.
                                    session.onBupReceived(mt);
                                    break;
                                }
                                case 2: {
                                    BasicTelegram bt =
                                            new BasicTelegram(telegramData, timestamp);
                                    tt = bt;
                                    Long la = bt.getAddress();
                                    session.pamByAddress.put(la, bt);
                                    break;
                                }
                                case 4: {
                                    SemiTelegram st =
                                            new SemiTelegram(telegramData, timestamp);
                                    tt = st;
                                    // Removes the matching PAM request from pamQueue and records
                                    // the response.
                                    session.onPamTelegram(st);
                                    break;
                                }
                                case 5: {
                                    LogTelegram lt =
                                            new LogTelegram(telegramData, timestamp);
                                    tt = lt;
                                    Long la = lt.getAddress();
                                    session.pamResponseByAddress.put(la, lt);
                                    break;
                                }
                                case 6: {
                                    tt = new SecureTelegram(telegramData, timestamp);
                                    break;
                                }
                                case 7: {
                                    tt = new RawTelegram(telegramData, timestamp);
                                    break;
                                }
                                case 8: {
                                    // Tunnel telegrams whose byte 14 equals 16 are replaced by a
                                    // security wrapper; others pass through unchanged.
                                    tt = decodeSecurity(new TunnelTelegram(
                                            telegramData, timestamp));
                                    break;
                                }
                                case 9: {
                                    StatusTelegram st =
                                            new StatusTelegram(telegramData, timestamp);
                                    // Status byte 0 marks frame 0 of a FEP sequence, which carries
                                    // the header fields unpackFeps reads, so it is parsed in the
                                    // extended form.
                                    if (st.getStatusByte() == 0) {
                                        st = new ExtendedStatusTelegram(
                                                telegramData, timestamp);
                                        new ArrayList<>();
                                    }
                                    // unpackFeps returns null until a sequence is complete, and
                                    // also after an out-of-order frame, so intermediate frames are
                                    // buffered, not stored.
                                    tt = session.unpackFeps(st);
                                    break;
                                }
                                case 10: {
                                    tt = new CompactTelegram(telegramData, timestamp);
                                    break;
                                }
                                case 11: {
                                    tt = new AirRacTelegram(telegramData, timestamp);
                                    break;
                                }
                            }
                        } else {
                            tt = new WMbusTelegram(telegramData, timestamp);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from a session handler is only logged. A
                        // telegram already assigned to tt before the throw is still stored below.
                        Logger2.error("f", e.getMessage());
                    }

                    if (tt != null) {
                        // Stamped with the session's current device type, which starts as UNKNOWN.
                        tt.deviceType = session.deviceType;
                        session.telegramSink.store(tt);
                    }
                    break;
                }
                case 18: {

                    // Read once into a local so that waitForAck resetting the field to null cannot
                    // cause a null dereference between the check and countDown.
                    CountDownLatch latch = session.ackLatch;
                    if (latch != null) {
                        byte cmd = telegramData[2];
                        byte expected = session.lastCommand;
                        // Byte 2 echoes the command byte. A mismatched ack leaves the latch
                        // untouched, so the waiter does not take a reply meant for a different
                        // command.
                        if (cmd == expected) {
                            // Assigned before countDown so the thread released by the latch reads
                            // this response.
                            session.ackResponse =
                                    new BroadcastTelegram(telegramData, DateTimeUtils.currentTimeMillis());
                            Logger2.debug("f", "ack signaled");
                            latch.countDown();
                        } else {
                            Logger2.warn("f", String.format("last command does not match,"
                                            + " last command: %d, ack last command: %d, P12: %d",
                                    expected & 255, telegramData[2] & 255, telegramData[1] & 255));
                        }
                    } else {
                        Logger2.debug("f", "mAckSignal is not set!");
                    }
                    break;
                }
                case 20: {
                    break;
                }
                default: {
                    Logger2.debug("f", "UNKNOWN Telegram F-code:" + firstByte);
                    break;
                }
            }
        } else {
            Logger2.debug("f", "CRC error");
            // A CRC mismatch drops the frame without dispatching; the diagnostic log shows the
            // computed and the received values.
            CrashlyticsHelper logger = session.logger;
            if (logger != null) {
                logger.writeLog("incorrect crc: " + CrashlyticsHelper.toHex4((short) crc) + ", expected: " + CrashlyticsHelper.toHex4(crcInBuffer));
            }
        }
    }

    /**
     * Wraps a payload for the link, e.g. a 3-byte command becomes 7 bytes: the start byte, the
     * three bytes, the two CRC bytes high byte first (ByteBuffer's default order), then the end
     * byte. Payloads over 274 bytes throw before any allocation.
     */
    public static byte[] frameData(byte[] data) {
        if (data.length > MAX_TELEGRAM_SIZE - 4) {
            throw new DataExceedsAllowedSizeException("data length: " + data.length);
        }
        short crc = WMbusDecryptor.crc16Ccitt(0, data.length, data);
        // frame: start byte 0x55, payload, CRC, end byte 0x16
        ByteBuffer buf = ByteBuffer.allocate(data.length + 4);
        buf.put((byte) 85);
        buf.put(data);
        buf.putShort(crc);
        buf.put((byte) 22);
        // The buffer is allocated to exactly the frame size, so the backing array is the whole
        // frame.
        return buf.array();
    }

    /**
     * Chooses a security wrapper from the tunnel's byte 14 and the second payload byte. Only value
     * 16 at byte 14 is examined; any other telegram is returned unchanged.
     */
    public static TunnelTelegram decodeSecurity(TunnelTelegram telegram) {
        byte cc = telegram.bytes[14];
        switch (cc) {
            case 16: {

                switch (cc) {
                    case 16:
                        // Payload byte 1 is the mode. Modes 0, 2, 4 and 16 are wrapped as
                        // SecurityTelegram; 1, 3 and unlisted modes become
                        // UnsupportedSecurityTelegram; 5 becomes SecurityTelegram after its
                        // records are walked.
                        byte mode = telegram.getPayload()[1];
                        switch (mode) {
                            case 0:
                            case 2:
                            case 4:
                            case 16:
                                return new SecurityTelegram(telegram);
                            case 1:
                                return new UnsupportedSecurityTelegram(telegram);
                            case 3: {
                                return new UnsupportedSecurityTelegram(telegram);
                            }
                            case 5: {
                                SecurityTelegram ic = new SecurityTelegram(telegram);
                                // Reading starts at payload offset 1. The records are walked only
                                // when the first byte read is 5 and the next is 0.
                                ByteBuffer buffer = ic.getPayloadBuffer().position(1);
                                int ciLinkLayer = buffer.get() & 255;
                                int comID = buffer.get() & 255;
                                boolean condition = ciLinkLayer == 5 && comID == 0;

                                if (condition) {
                                    boolean more = true;
                                    // Each record is a length byte, then, if it is nonzero, a
                                    // flags byte and a type byte. A zero length moves straight to
                                    // the next length byte, and the loop also stops at the
                                    // buffer's limit. Lengths that run past the payload make
                                    // ByteBuffer throw; dispatchReceived catches and logs this, so
                                    // nothing is stored for that frame.
                                    do {
                                        int dtLen = buffer.get() & 255;
                                        if (dtLen > 0) {
                                            byte flags = buffer.get();
                                            more = (flags & 128) != 0;
                                            // Bit 7 of flags says another record follows, and its
                                            // low 7 bits join the next byte as a 15-bit type. E.g.
                                            // 0xA0 0x00 gives more set and type (0x20 << 8) | 0 =
                                            // 8192.
                                            int flagSpec = (flags & 127) << 8 | buffer.get() & 255;
                                            switch (flagSpec) {
                                                case 8192: {
                                                    // The length counts the two flag/type bytes, so
                                                    // dtLen - 2 content bytes follow; a length below 2
                                                    // throws NegativeArraySizeException.
                                                    byte[] bytes = new byte[dtLen - 2];
                                                    buffer.get(bytes);
                                                    break;
                                                }
                                                case 8193: {
                                                    byte[] bytes = new byte[dtLen - 2];
                                                    buffer.get(bytes);
                                                    break;
                                                }
                                                case 8195: {
                                                    // Type 8195 with content carries a 4-byte int
                                                    // followed by dtLen - 6 further bytes.
                                                    if (dtLen > 2) {
                                                        buffer.getInt();
                                                        byte[] unknownBytes = new byte[dtLen - 6];
                                                        buffer.get(unknownBytes);
                                                    }
                                                    break;
                                                }
                                                case 8196: {
                                                    // Types 8196 and 8197 consume one byte whatever
                                                    // dtLen says.
                                                    buffer.get();
                                                    break;
                                                }
                                                case 8197: {
                                                    buffer.get();
                                                    break;
                                                }
                                                case 8208: {
                                                    if (dtLen > 2) {
                                                        int channel = buffer.get() & 255;
                                                        break;
                                                    }
                                                    break;
                                                }
                                                case 0: {
                                                    byte[] decoded = new byte[dtLen - 2];
                                                    buffer.get(decoded);
                                                    String text = new String(decoded);
                                                    break;
                                                }
                                                default: {
                                                    break;
                                                }
                                            }
                                        }
                                    } while (more && buffer.position() < buffer.limit());
                                }

                                return ic;
                            }
                            default:
                                break;
                        }
                        // Modes not listed above end here.
                        return new UnsupportedSecurityTelegram(telegram);
                    default:
                        throw new IllegalArgumentException("Telegram is not Security telegram.");
                }

            }
            default:
                return telegram;
        }
    }

    /**
     * Disconnects only when the link reports itself connected; connection must be set beforehand.
     * writeToSirt calls this after a failed write.
     */
    public final void closeConnection() {
        Logger2.debug("f", "closeConnection");
        if (this.connection.isConnected()) {
            this.connection.disconnect();
        }
    }

    /**
     * The FEP's address is the first hop, and the unsigned int at byte 17 is the last hop. Only
     * the first matching waiting RAC hands its values to the FEP through notifyRacMatch and is
     * removed, so each FEP retires at most one RAC.
     */
    public final void onFepReceived(ExtendedStatusTelegram fep) {
        Logger2.debug("f", String.format("FEP received, first hop: %d, last hop: %d",
                fep.getAddress(),
                Integer.toUnsignedLong(fep.buffer.getInt(17))));

        // Held across the scan and the removal. notifyRacMatch takes the same monitor again, which
        // Java's reentrant locks allow.
        synchronized (racsWaitingForFep) {
            Iterator<ListTelegram> iterator = racsWaitingForFep.iterator();
            while (iterator.hasNext()) {
                ListTelegram racTelegram = iterator.next();
                if (matchesRac(fep, racTelegram)) {
                    notifyRacMatch(fep, fep);
                    iterator.remove();
                    Logger2.debug("f", "RAC has been deleted from the mRacTelegramsWaitingForFep list");
                    break;
                }
            }
        }
    }

    public final void onBupReceived(MeterTelegram telegram) {
        if (telegram.getControlField() == 1) {
            synchronized (pamQueue) {
                Iterator<BaseTelegram> iterator = pamQueue.iterator();
                while (iterator.hasNext()) {
                    BaseTelegram pamTelegram = iterator.next();
                    // Only the first queued PAM with this address is logged. The diff is that
                    // PAM's expiry time minus this telegram's timestamp, in ms.
                    if (telegram.getAddress() == pamTelegram.getAddress()) {
                        Object secondValue = pamTelegram.expiryTime;
                        String toPrint = String.format("BUP+LAT %s - diff %d", MeterAddress.formatSrfAddress(
                                telegram.getAddress(), DeviceCategory.METER), (long) secondValue - telegram.timestamp);
                        CrashlyticsHelper logger = this.logger;
                        if (logger != null) {
                            logger.writeLog("log: " + toPrint);
                        }
                        Logger2.debug("SIRT_LAT", toPrint);
                        break;
                    }
                }
            }
        }
        // Stored whatever the control field, replacing any earlier telegram from the address.
        this.bupByAddress.put(telegram.getAddress(), telegram);
    }

    /**
     * Feeds one FEP frame into per-address reassembly. Returns the header frame once a FEP is
     * complete, or null while frames are pending or after a sequence error. The status byte is
     * this frame's index and byte 15 the index of the last frame, so bytes[15] = 2 means frames 0,
     * 1 and 2.
     */
    public final StatusTelegram unpackFeps(StatusTelegram fep) {
        long fromAddress = fep.getAddress();
        int index = fep.getStatusByte();
        int count = fep.bytes[15] & 255;
        String statusByte = String.format("%02X", fep.bytes[16] & 255);
        Logger2.debug("f", "FEP " + index + "/" + count + " from address " + fromAddress + " with status: " + statusByte + " arrived");

        // Frame 0 either is a whole FEP on its own (extended, with byte 15 zero) or starts a new
        // sequence, discarding any partial one from that address.
        if (fep.getStatusByte() == 0) {
            if (fep instanceof ExtendedStatusTelegram
                    && (fep.bytes[15] & 255) == 0) {
                ExtendedStatusTelegram extendedFep = (ExtendedStatusTelegram) fep;
                onFepReceived(extendedFep);
                removeRac(fep.getAddress());
                ExtendedStatusTelegram newlyCreated = extendedFep;
                lastFepByAddress.put(fep.getAddress(), newlyCreated);

                return newlyCreated;
            }

            List<StatusTelegram> buffer = fepBuffers.get(fromAddress);
            if (buffer != null) buffer.clear();
        }

        // Only frames with byte 16 zero and byte 15 above zero are buffered; any other frame
        // returns null.
        if (fep.bytes[16] == 0
                && (fep.bytes[15] & 255) > 0) {

            List<StatusTelegram> fepBuffer =
                    (List) fepBuffers.computeIfAbsent(
                            fep.getAddress(), new HolderFields(6));
            // Frames must arrive in order: frame n is accepted only when n frames are already
            // buffered. E.g. with bytes[15] = 2, frames 0, 1 and 2 bring the size to 1, 2 and 3,
            // and frame 2 triggers assembly; a frame 2 arriving after only frame 0 clears the
            // buffer.
            if (fep.getStatusByte() == fepBuffer.size()) {
                fepBuffer.add(fep);
                if (fep.getStatusByte() == (fep.bytes[15] & 255)) {
                    fepBuffer = (List) fepBuffers.get(fromAddress);
                    Logger2.debug("f", "unpackTelegramsFromFeps");
                    // Frame 0 is an ExtendedStatusTelegram because dispatchReceived builds that
                    // type for index 0. It supplies the expected telegram count at offset 21 and
                    // the UTC offset in minutes at offset 23.
                    ExtendedStatusTelegram extended =
                            (ExtendedStatusTelegram) fepBuffer.get(0);
                    int fepsCount = extended.buffer.getShort(21) & '\uFFFF';
                    ByteBuffer payloadBuffer =
                            ByteBuffer.allocate((fepBuffer.size() - 1) * 110);

                    for (int i = 1; i < fepBuffer.size(); ++i) {
                        StatusTelegram tt = fepBuffer.get(i);

                        try {
                            ByteBuffer src = tt.buffer.asReadOnlyBuffer().clear();
                            int len = tt.getMode();
                            ByteBuffer dup = src.duplicate();
                            // Copies bytes 17 up to getMode() + 8, e.g. 41 bytes when getMode() is
                            // 50. clear() on the read-only view makes these indices absolute
                            // regardless of the frame buffer's own position.
                            dup.position(17).limit(len + 8);
                            payloadBuffer.put(dup.slice());
                        } catch (Throwable ignored) {
                        }
                    }

                    // Flip turns the filled region into the readable range for the parse loop.
                    payloadBuffer.flip();
                    short minutesAfterUtc = extended.buffer.getShort(23);
                    // Every embedded telegram gets the FEP's time corrected by this offset, not
                    // its own receive time.
                    Date fepUtcDate =
                            ValueConverter.toDate(
                                    extended.timestamp, minutesAfterUtc, true);
                    long fepDate = fepUtcDate.getTime();
                    Logger2.debug("f", "unpackTelegramsFromFepPayload");
                    List racs = new ArrayList<>();
                    int num = 0;
                    // Each pass decodes one embedded record. Any error sets num to -1 and leaves
                    // the loop; exact exhaustion of the payload leaves num as the count of records
                    // with CI code 1, 2 or 3.
                    while (true) {
                        if (payloadBuffer.remaining() > 2) {
                            // The CI code comes from the first byte when it is 0, 1 or 4,
                            // otherwise from the second byte.
                            int firstByte = payloadBuffer.get(payloadBuffer.position()) & 255;
                            int ciField;
                            if (firstByte == 0
                                    || firstByte == 1
                                    || firstByte == 4) {
                                ciField = FormatUtils.fromCode(firstByte);
                            } else {
                                int secondByte = payloadBuffer.get(payloadBuffer.position() + 1) & 255;
                                ciField = FormatUtils.fromCode(secondByte);
                            }

                            parse: {
                                int headerAndBodyLength;
                                if (ciField != 2
                                        && ciField != 1
                                        && ciField != 3) {
                                    if (ciField == 5
                                            || ciField == 6) {
                                        // For codes 5 and 6 the first byte is consumed, followed
                                        // by firstByte - 1 body bytes and one trailing byte, e.g.
                                        // 20 consumes 21 bytes in all.
                                        headerAndBodyLength = firstByte - 1;
                                        byte devType = payloadBuffer.get();
                                    } else {
                                        byte appCode = payloadBuffer.get(payloadBuffer.position());
                                        String msg = "unknown packet type inside FEP: " + FormatUtils.nameOf(ciField)
                                                + ", application code: "
                                                + appCode;
                                        Logger2.error("f", msg);
                                        break parse;
                                    }
                                } else {
                                    // Codes 1 and 2 have a fixed 13-byte header and body, code 3
                                    // an 11-byte one. Only these three count toward the FEP's
                                    // telegram count.
                                    headerAndBodyLength = (ciField == 3 ? 12 : 14) - 1;
                                    ++num;
                                }

                                // The record needs its body plus one trailing byte.
                                if (payloadBuffer.remaining() >= headerAndBodyLength + 1) {
                                    // Rebuilds a standalone device frame of headerAndBodyLength +
                                    // 8 bytes: type byte 17, byte 0, the record's trailing byte,
                                    // the four bytes at record offset 2, the body length, then the
                                    // body. For code 3 that is 11 + 8 = 19 bytes.
                                    ByteBuffer telBuf = ByteBuffer.allocate(headerAndBodyLength + 8);
                                    telBuf.clear();
                                    telBuf.put((byte) 17);
                                    telBuf.put((byte) 0);
                                    telBuf.put(payloadBuffer.get(payloadBuffer.position() + headerAndBodyLength));
                                    telBuf.putInt(payloadBuffer.getInt(payloadBuffer.position() + 2));
                                    telBuf.put((byte) headerAndBodyLength);
                                    for (int ix = 0; ix < headerAndBodyLength; ++ix) {
                                        telBuf.put(payloadBuffer.get());
                                    }

                                    // Steps past the trailing byte, which is already copied into
                                    // the rebuilt frame's third byte.
                                    payloadBuffer.position(payloadBuffer.position() + 1);
                                    telBuf.flip();
                                    byte[] telBytes = new byte[telBuf.remaining()];
                                    telBuf.get(telBytes);
                                    Telegram tt;
                                    if (ciField == 3) {
                                        tt = new BasicTelegram(telBytes, fepDate);
                                    } else if (ciField != 2
                                            && ciField != 1) {
                                        if (ciField == 5) {
                                            tt = new SemiTelegram(telBytes, fepDate);
                                        } else {
                                            if (ciField != 6) {
                                                throw new SirtRuntimeException("Unimplemented telegram type creation: "
                                                        + FormatUtils.nameOf(ciField));
                                            }

                                            tt = new LogTelegram(telBytes, fepDate);
                                        }
                                    } else {
                                        tt = new MeterTelegram(telBytes, fepDate);
                                    }

                                    // Code 3 records are repeater telegrams; all others count as
                                    // meters.
                                    DeviceCategory category =
                                            ciField == 3
                                                    ? DeviceCategory.REPEATER
                                                    : DeviceCategory.METER;
                                    Holder racTt =
                                            new Holder(tt.getAddress(), category, tt);
                                    racs.add(racTt);
                                    // Copies the matching waiting RAC's values onto the embedded
                                    // telegram; the RAC stays in the list until onFepReceived
                                    // below.
                                    notifyRacMatch(extended, tt);
                                    // The device type comes from the FEP's last-hop address at
                                    // offset 17, taken as a repeater, not from the session.
                                    tt.deviceType = DeviceType.getDeviceTypeByAddress(
                                            Integer.toUnsignedLong(extended.buffer.getInt(17)),
                                            DeviceCategory.REPEATER);
                                    telegramSink.store(tt);
                                    continue;
                                }

                                String errMsg = "FEP payload has incorrect length! remaining: " + payloadBuffer.remaining()
                                        + ", needed: " + (headerAndBodyLength + 1);
                                Logger2.error("f", errMsg);
                            }
                        } else {
                            // Exactly zero remaining bytes ends the parse normally; one or two
                            // stray bytes count as an error.
                            if (payloadBuffer.remaining() == 0) {
                                Map collected =
                                        (Map) racs.stream().collect(Collectors.toMap(new HolderFields(4), new HolderFields(5), new SwitchBinaryOperator(0)));
                                Collection lists =
                                        collected.values();
                                List mappedResult =
                                        (List) lists.stream().sorted(new HolderComparator()).collect(Collectors.toList());
                                Objects.requireNonNull(mappedResult);
                                break;
                            }
                            String errMsg = "There are remaining bytes in FEP payload: " + payloadBuffer.remaining();
                            Logger2.error("f", errMsg);
                        }

                        num = -1;
                        break;
                    }

                    // Runs after the embedded telegrams are matched, because it removes the RAC
                    // that notifyRacMatch consulted.
                    onFepReceived(extended);
                    // A clean parse must yield as many code 1/2/3 records as the header's count;
                    // an aborted parse (-1) was already logged.
                    if (num == fepsCount) {
                        List rets = new ArrayList<>();
                    } else if (num != -1) {
                        String errMsg = "unpackTelegramsFromFeps wrong telegram count: " + num + ", expected: " + fepsCount;
                        Logger2.error("f", errMsg);
                    }

                    // Drops the queued RAC and its label for the FEP's address, then records the
                    // header frame as the last FEP.
                    removeRac(extended.getAddress());
                    lastFepByAddress.put(extended.getAddress(), extended);
                    return extended;
                }
            } else {
                // Out-of-order frame: the partial sequence is discarded and null returned, and
                // only a new frame 0 can start it again.
                String errMsg = "Expected FEP with number " + fepBuffer.size() + " and arrived FEP with number " + fep.getStatusByte();
                Logger2.warn("f", errMsg);
                fepBuffer.clear();
            }
        }
        return null;
    }

    /**
     * Only the first queued PAM with the telegram's address is removed. The remove outside the
     * block is still atomic per call on the synchronized list.
     */
    public final void onPamTelegram(SemiTelegram telegram) {
        BaseTelegram rsp = null;
        synchronized (pamQueue) {
            Iterator<BaseTelegram> iterator = pamQueue.iterator();

            while (iterator.hasNext()) {
                BaseTelegram t = iterator.next();
                if (telegram.getAddress() == t.getAddress()) {
                    rsp = t;
                    break;
                }
            }
        }

        if (rsp != null) {
            pamQueue.remove(rsp);
            telegramsByKey.remove(rsp.label);
        } else {
            String msg = "Could NOT REMOVE PAM for " + MeterAddress.formatSrfAddress(telegram.getAddress(), DeviceCategory.METER);
            CrashlyticsHelper logger = this.logger;
            if (logger != null) {
                logger.writeLog("log: " + msg);
            }
        }

        // Recorded even when no PAM was queued.
        pamResponseByAddress.put(telegram.getAddress(), telegram);
    }

    /**
     * Returns whether an ack is expected: the RAC's ack flag, or false for any other telegram.
     */
    public final boolean onTelegramSent(BaseTelegram telegram) {
        if (telegram instanceof ListTelegram) {
            ListTelegram rac = (ListTelegram) telegram;
            Logger2.debug("f", String.format("RAC telegram was sent from the RAC pool to the first hop: %d, last hop: %d", rac.getAddress(), rac.getFirstValue()));
            if (racsWaitingForFep.contains(rac)) {
                // For a RAC still waiting on its FEP, byte 2 is the hop count and the deadline
                // grows 45 s per hop. When the flag is set it also adds a seconds value from after
                // the hop list, plus 90 s more if the next byte is 130. E.g. 2 hops, no flag: t =
                // now + 90000 and baseTime = 4000 + 90000 + t + 2000 = now + 186000 ms.
                long now = DateTimeUtils.currentTimeMillis();
                long t =
                        now + (long) (new Duration(
                                (long) (rac.bytes[2] * 45000)))
                                .getMillis();
                if (rac.hasFlag()) {
                    t += (long) (rac.bytes[rac.bytes[2] * 4 + 9] & 255) * 1000L;
                }

                // The bounds check guards the optional byte after the flag's seconds byte.
                int pos = rac.bytes[2] * 4 + 10;
                if (rac.hasFlag()
                        && rac.bytes.length > pos
                        && (rac.bytes[pos] & 255) == 130) {
                    t += 90000L;
                }

                long hops = rac.bytes[2];
                // A nonzero baseTime also makes matchesRac accept this RAC.
                rac.baseTime = hops * 2000L + (45000L * hops + t) + 2000L;
            }

            return telegram.hasAckFlag();
        } else {
            if (telegram instanceof PamTelegram) {
                Logger2.debug("f", "PAM telegram was sent from the SIRT pool to the EP, address: " + telegram.getAddress());
            }
            return false;
        }
    }

    /**
     * Needs the RAC's first value to equal the FEP's first-hop address and its getFirstValue to
     * equal the last-hop address at offset 17. Then, since && binds tighter than ||, either a
     * single-value RAC must equal the one in sentRacByAddress, or onTelegramSent must have given
     * it a nonzero baseTime.
     */
    public final boolean matchesRac(ExtendedStatusTelegram extendedFep,
                                    ListTelegram racTelegram) {
        if (((Long) racTelegram.values.get(0)).equals(extendedFep.getAddress())
                && racTelegram.getFirstValue().equals(Integer.toUnsignedLong(extendedFep.buffer.getInt(17)))) {
            Long add = racTelegram.getAddress();
            BaseTelegram sent = sentRacByAddress.get(add);
            if ((sent == null ? false : sent.equals(racTelegram)) && racTelegram.values.size() == 1
                    || racTelegram.baseTime != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-match removal as onPamTelegram, applied to racQueue; a miss is only logged.
     */
    public final void removeRac(long address) {
        BaseTelegram found = null;
        synchronized (racQueue) {
            Iterator<BaseTelegram> iterator = racQueue.iterator();

            while (iterator.hasNext()) {
                BaseTelegram t = iterator.next();
                if (address == t.getAddress()) {
                    found = t;
                    break;
                }
            }
        }

        if (found != null) {
            racQueue.remove(found);
            telegramsByKey.remove(found.label);
        } else {
            String msg = "Could NOT REMOVE RAC for " + MeterAddress.formatSrfAddress(address, DeviceCategory.REPEATER);
            CrashlyticsHelper logger = this.logger;
            if (logger != null) {
                logger.writeLog("log: " + msg);
            }
        }
    }

    /**
     * Copies the values of the first waiting RAC that matches the FEP onto so, which may be the
     * FEP itself or an embedded telegram; nothing is removed.
     */
    public final void notifyRacMatch(ExtendedStatusTelegram fep, Telegram so) {
        synchronized (this.racsWaitingForFep) {
            Iterator<ListTelegram> iterator = racsWaitingForFep.iterator();

            while(iterator.hasNext()) {
                ListTelegram r = iterator.next();
                if (matchesRac(fep, r)) {
                    so.setEntries(r.values);
                    break;
                }
            }
        }
    }

    /**
     * Sets each telegram's expiryTime to the earliest of three deadlines derived from the last BUP
     * and PAM response for its address, with Long.MAX_VALUE meaning none, and copies the BUP's
     * signal strength into rssi. Either map may be null, which leaves the deadlines that need it
     * unset.
     */
    public final void updateTimeouts(Map lastBupByAddress, Map lastPamResponseByAddress,
                                     List telegrams) {
        Instant now = new Instant(DateTimeUtils.currentTimeMillis());

        for (BaseTelegram t : (List<BaseTelegram>) telegrams) {
            long address = t.getAddress();
            FrameData lat = null;
            DeviceTelegram bup;
            if (lastBupByAddress != null) {
                bup = (DeviceTelegram) lastBupByAddress.get(address);
            } else {
                bup = null;
            }

            if (lastPamResponseByAddress != null) {
                lat = (DeviceTelegram) lastPamResponseByAddress.get(address);
            }

            long bopTimeoutTime;
            // First deadline: with a response less than 15 s old and a MeterTelegram BUP, step in
            // 3 s slots from the later of the two timestamps until reaching now or the 15 s mark,
            // then add 2 s. E.g. response at 0, BUP at 1000, now 7500: 1000, 4000, 7000, 10000,
            // giving 12000.
            if (lat != null && bup instanceof MeterTelegram) {
                Instant latTimestamp = new Instant(lat.timestamp);
                Instant expiration = latTimestamp.plus(15000L);
                if (expiration.isAfter(now)) {
                    Instant bupTimestamp = new Instant(bup.timestamp);
                    if (!bupTimestamp.isBefore(latTimestamp)) {
                        latTimestamp = bupTimestamp;
                    }

                    for (; latTimestamp.isBefore(expiration) && latTimestamp.isBefore(now); latTimestamp = latTimestamp.plus(3000L)) {
                    }

                    bopTimeoutTime = latTimestamp.plus(2000L).getMillis();
                } else {
                    bopTimeoutTime = Long.MAX_VALUE;
                }
            } else {
                bopTimeoutTime = Long.MAX_VALUE;
            }

            long pamTimeoutTime;
            if (bup instanceof MeterTelegram) {
                Instant ts = new Instant(bup.timestamp);
                MeterTelegram meterTelegram = (MeterTelegram) bup;
                // Second deadline: the CI low nibble is the hop count, with 0 meaning defaultHops,
                // and the window is 15 s per hop plus 2 s; e.g. 0 gives 4 × 15000 + 2000 = 62000
                // ms after the BUP.
                int hops = meterTelegram.getCiField() & 15;
                if (hops == 0) {
                    hops = this.defaultHops;
                }

                Instant expiration = ts.plus(this.racWindow.multipliedBy(hops)).plus(2000L);
                if (expiration.isAfter(now)) {
                    pamTimeoutTime = expiration.getMillis();
                } else {
                    pamTimeoutTime = Long.MAX_VALUE;
                }
            } else {
                pamTimeoutTime = Long.MAX_VALUE;
            }

            Instant expiration;
            long latTimeoutTime;
            // Third deadline: a BasicTelegram BUP gets one 15 s window plus 2 s. Any deadline
            // already in the past is treated as none.
            if (bup instanceof BasicTelegram
                    && (expiration = new Instant(bup.timestamp).plus(this.racWindow).plus(2000L)).isAfter(now)) {
                latTimeoutTime = expiration.getMillis();
            } else {
                latTimeoutTime = Long.MAX_VALUE;
            }

            t.expiryTime = Math.min(Math.min(bopTimeoutTime, pamTimeoutTime), latTimeoutTime);
            int rssi;
            // Signal strength needs more than two bytes in the BUP; otherwise rssi is 0.
            if (bup != null && bup.bytes != null && bup.bytes.length > 2) {
                rssi = (int) bup.getSignalStrength();
            } else {
                rssi = 0;
            }
            t.rssi = rssi;

            // Telegrams that expect an ack but have no deadline retry after retryInterval from
            // now.
            if (t.expiryTime == Long.MAX_VALUE && t.hasAckFlag()) {
                t.expiryTime = now.plus(this.retryInterval).getMillis();
            }
        }
    }


    /**
     * Reuses the latch armed by writeAndWait, so an ack that arrived before await still counts,
     * and creates one only when none is armed. The finally clears it in every outcome so
     * dispatchReceived ignores late acks. Interruption is reported as a timeout.
     */
    public final BroadcastTelegram waitForAck() throws SirtTimeoutException {
        Logger2.debug("f", "waitForAck");

        try {
            CountDownLatch latch = ackLatch;
            if (latch == null) {
                latch = new CountDownLatch(1);
                ackLatch = latch;
            }
            Logger2.debug("f", "ack flagged");
            if (!latch.await(ackTimeoutMs, TimeUnit.MILLISECONDS)) {
                throw new SirtTimeoutException(
                        "SIRT did not respond in expected time");
            }

            BroadcastTelegram ret = ackResponse;
            boolean ok = ret != null;
            Logger2.debug("f", "ack accepted " + ok);
            ackResponse = null;
            return ret;
        } catch (InterruptedException interruptedException) {
            Logger2.warn("f", "waiting for acknowledge was interrupted");
            throw new SirtTimeoutException("Waiting thread was interrupted");
        } finally {
            ackLatch = null;
        }
    }

    /**
     * Synchronized on the session so only one command waits for an ack at a time, keeping
     * lastCommand and the latch consistent. The latch is armed before writing so a fast ack is not
     * lost, and a write failure throws before any wait.
     */
    public final synchronized BroadcastTelegram writeAndWait(byte[] command) throws SirtTimeoutException, SirtCommunicationException {
        Logger2.debug("f", "writeAndWaitForResponse");
        ackResponse = null;
        ackLatch = new CountDownLatch(1);
        writeToSirt(command);
        return waitForAck();
    }

    /**
     * A RAC already queued (by equals) is not added twice but is still logged. A new entry gets
     * the next id from the shared counter in timestamp2 and is indexed under its label.
     */
    public final void addRac(ListTelegram racTelegram) {
        if (!racQueue.contains(racTelegram)) {
            long id = BaseTelegram.idCounter.incrementAndGet();
            racTelegram.timestamp2 = id;
            String key = racTelegram.label;
            telegramsByKey.put(key, racTelegram);
            racQueue.add(racTelegram);
        }

        CrashlyticsHelper logger = this.logger;
        if (logger != null) {
            logger.logCommand(
                    racTelegram.label,
                    racTelegram.getAddress(),
                    racTelegram.bytes);
        }
    }

    /**
     * Oversized data becomes SirtCommunicationException when an exception logger is installed;
     * otherwise the original DataExceedsAllowedSizeException propagates.
     */
    public final void writeToSirt(byte[] command) throws SirtCommunicationException {
        Logger2.debug("f", "writeToSirt " + HexUtil.bytesToHex(command));
        byte[] data = null;

        try {
            data = frameData(command);
        } catch (DataExceedsAllowedSizeException exception) {
            AppLogger l = Logger2.exceptionLogger;
            if (l != null) {
                l.recordException(exception, "f");
                throw new SirtCommunicationException("Wrong data");
            }
            throw exception;
        }

        // Set before sending so an ack arriving during the write is already matched against it. An
        // empty command passes framing but throws ArrayIndexOutOfBoundsException here.
        lastCommand = command[0];
        try {
            SirtOutputStream outputStream = this.outputStream;
            // With no output stream nothing is sent and no error is raised, so a waiting caller
            // gets no reply for this command.
            if (outputStream != null) {
                outputStream.send(data);

                // The sent-data log goes to the session logger, not to the listener field.
                CrashlyticsHelper listener = this.logger;

                if (listener != null) {
                    listener.writeLog("sent data: " + HexUtil.bytesToHex(data));
                }
            }
        } catch (IOException exception) {
            // A write failure closes the link before it is reported.
            closeConnection();
            throw new SirtCommunicationException(
                    "Unable to write data to SIRT", exception);
        }
    }
}
