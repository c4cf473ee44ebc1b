/*
 * Drives a radio unit over a Bluetooth link by request and response. open connects, starts the
 * session's background task, sends an open command and reads the device type. activate sends two
 * caller requests and two parameter commands, then starts a write worker thread. dispatchTelegrams
 * packs commands into telegrams and queues them on the session, and pollResponse hands back
 * received telegrams. close deactivates when needed and disconnects. All of this shares the
 * SirtSession given to the constructor, and every exchange goes through its writeAndWait.
 */
package app.extract;

import app.bluetooth.BluetoothConnectionHolder;
import app.bluetooth.BluetoothConnectionState;
import app.cache.TelegramCache;
import app.core.DeferredTask;
import app.dispatch.SirtWriteTask;
import app.dispatch.SirtSession;
import app.dispatch.SwitchPredicate;
import app.bluetooth.LocalizedMessages;
import app.logs.AppLogger;
import app.meter2.Logger2;
import app.meter2.MessageFrameBuilder;
import app.protocol.OpenCommand;
import app.protocol.ParameterCommand;
import app.protocol.SirtCommand;
import app.protocol.SirtRequest;
import app.protocol.command.Command;
import app.telegram.BaseTelegram;
import app.telegram.BroadcastTelegram;
import app.telegram.DeviceTelegram;
import app.telegram.ListTelegram;
import app.telegram.PamTelegram;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.sirt.exception.CannotStartLoggingException;
import com.norvovia.sirt.exception.SirtCommandFailedException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtConnectionException;
import com.norvovia.sirt.exception.SirtTimeoutException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Triple;

/**
 * manages radio commands and manages radio telegrams in the send / response way
 */
public final class SirtManager implements ReadoutSender {

    public static final byte[] HEADER_BYTES = {4, 0};

    public static final String TAG = SirtManager.class.getSimpleName();

    /**
     * Every exchange first calls checkConnected, which asks this holder whether the link is up.
     */
    public final BluetoothConnectionHolder connection;

    /**
     * Set true once all four activate sends return, even before their responses are checked. Set
     * false after both deactivation sends return. close sends deactivation only while this is
     * true.
     */
    public boolean activated = false;

    public final SirtSession state;

    /**
     * The logger is stored in a static field of Logger2, so each new instance replaces the logger
     * that Logger2 uses for error reports from every instance.
     */
    public SirtManager(BluetoothConnectionHolder holder, SirtSession session) {
        AppLogger appLogger = AppLogger.ErrorReporter;
        this.state = session;
        this.connection = holder;
        Logger2.appLogger = appLogger;
    }

    /**
     * A null response and a non-broadcast response both throw. In the second case the message
     * shows the second byte as two hex digits, and masking with 0xFF keeps it in 00 to FF, so byte
     * -1 prints as "FF".
     */
    public static void checkResponse(BroadcastTelegram telegram) throws SirtCommandFailedException {
        if (telegram == null) {
            throw new SirtCommandFailedException("Response is null");
        }
        if (!telegram.isBroadcast()) {
            int p12Byte = telegram.bytes[1] & 0xFF;
            throw new SirtCommandFailedException("P12Byte was " + String.format("%02X", p12Byte));
        }
    }

    public static String formatVersionString(byte[] bytes) {
        Object[] args = {Byte.valueOf(bytes[3]), Byte.valueOf(bytes[2]), Byte.valueOf(bytes[1]), Byte.valueOf(bytes[0])};
        return String.format("%1$02x.%2$02x.%3$02x.%4$02x", args);
    }

    /**
     * The four per-address maps and the telegram sink are cleared first, so replies from an
     * earlier activation cannot mix with the new one. The four requests are sent in order, and
     * only then are the responses checked. The returned list holds all four responses; it grows
     * past its initial capacity of 3.
     */
    public final ArrayList activate(SirtRequest command, SirtRequest command2, byte value) throws SirtCommandFailedException, SirtCommunicationException, SirtTimeoutException {
        Logger2.debug("e", "activate");
        SirtSession sirtSession = this.state;
        sirtSession.bupByAddress.clear();
        sirtSession.pamResponseByAddress.clear();
        sirtSession.lastFepByAddress.clear();
        sirtSession.pamByAddress.clear();
        sirtSession.telegramSink.clear();

        checkConnected();
        ArrayList responses = new ArrayList(3);
        responses.add(sendCommand(command));
        responses.add(sendCommand(command2));
        ParameterCommand parameterCommand = new ParameterCommand(0);
        parameterCommand.value = value;
        responses.add(sendCommand(parameterCommand));
        ParameterCommand parameterCommand2 = new ParameterCommand(1);
        // The retry interval in seconds is clamped to the range 0 to 30, so 45 becomes 30, -5
        // becomes 0 and 12 stays 12.
        int seconds = sirtSession.retryInterval.toStandardSeconds().getSeconds();
        if (seconds > 30) {
            seconds = 30;
        }
        parameterCommand2.value = seconds >= 0 ? seconds : 0;
        responses.add(sendCommand(parameterCommand2));
        this.activated = true;
        Iterator it = responses.iterator();
        while (it.hasNext()) {
            checkResponse((BroadcastTelegram) it.next());
        }

        // Any earlier worker that is still alive is interrupted before its reference is replaced.
        // The connected flag is set before the new SirtWriteTask thread starts.
        Thread thread = sirtSession.workerThread;
        if (thread != null && thread.isAlive()) {
            Logger2.debug("f", "interrupting old write thread");
            sirtSession.workerThread.interrupt();
        }
        sirtSession.connected = true;
        Thread thread2 = new Thread(new SirtWriteTask(sirtSession));
        sirtSession.workerThread = thread2;
        thread2.start();
        System.currentTimeMillis();

        return responses;
    }

    public final void checkConnected() throws SirtCommunicationException {
        if (!this.connection.isConnected()) {
            throw new SirtCommunicationException("SIRT is not connected");
        }
    }

    /**
     * All four maps are filtered with the same timestamp. Each one uses a SwitchPredicate with its
     * own selector, 0 through 3, so each map gets its own expiry rule.
     */
    public final void purgeExpired() {
        SirtSession sirtSession = this.state;
        long now = System.currentTimeMillis();
        sirtSession.bupByAddress.entrySet().removeIf(new SwitchPredicate(now, 0));
        sirtSession.pamResponseByAddress.entrySet().removeIf(new SwitchPredicate(now, 1));
        sirtSession.lastFepByAddress.entrySet().removeIf(new SwitchPredicate(now, 2));
        sirtSession.pamByAddress.entrySet().removeIf(new SwitchPredicate(now, 3));
        TelegramCache telegramCache = sirtSession.telegramSink;

        // The telegram sink is purged with a 60000 ms limit.
        telegramCache.removeExpired(60000L);
    }

    /**
     * Deactivation runs only if the unit was activated and the link is still up. Its errors are
     * logged rather than rethrown, so stopping the session, stopping the logger, resetting the
     * device type and disconnecting still happen.
     */
    public final void close() {
        Logger2.debug("e", "close");
        try {
            if (this.activated && this.connection.isConnected()) {
                deactivate();
            }
        } catch (SirtTimeoutException | SirtCommandFailedException | SirtCommunicationException e) {
            AppLogger appLogger = Logger2.appLogger;
            if (appLogger != null) {
                appLogger.error("e", "Error when deactivating sirt", e);
            }
        }
        SirtSession sirtSession = this.state;
        Logger2.debug("f", "stop");
        sirtSession.running = false;
        CrashlyticsHelper sirtLogger = sirtSession.logger;
        if (sirtLogger != null) {
            sirtLogger.stopLogging();
        }
        sirtSession.deviceType = DeviceType.UNKNOWN;
        this.connection.disconnect();
    }

    /**
     * Makes at most two attempts. A timeout on the first attempt (i = 0) moves on to i = 1 and
     * retries. A timeout on the second attempt rethrows. Any other exception propagates at once.
     * Each attempt calls createDeactivateRequests again, which clears the session state again.
     */
    public final void deactivate() throws SirtCommandFailedException, SirtCommunicationException, SirtTimeoutException {
        int i = 0;
        while (true) {
            try {
                List<BroadcastTelegram> responses = i < 2 ? createDeactivateRequests() : null;
                Iterator it = responses.iterator();
                while (it.hasNext()) {
                    checkResponse((BroadcastTelegram) it.next());
                }
                return;
            } catch (SirtTimeoutException e) {
                Logger2.debug(TAG, "deactivate command timed out");
                int i2 = i + 1;
                if (i == 1) {
                    throw e;
                }
                i = i2;
            }
        }
    }

    /**
     * The connected flag is cleared and every queue and map is emptied before the connection
     * check. So the session is reset even when checkConnected then throws. Both responses are
     * returned without being checked here.
     */
    public final ArrayList createDeactivateRequests() throws SirtCommunicationException, SirtTimeoutException {
        Logger2.debug("e", "deactivate");
        SirtSession sirtSession = this.state;
        sirtSession.connected = false;
        sirtSession.racQueue.clear();
        sirtSession.sentRacByAddress.clear();
        sirtSession.pamByAddress.clear();
        sirtSession.lastFepByAddress.clear();
        sirtSession.pamQueue.clear();
        sirtSession.telegramsByKey.clear();
        sirtSession.telegramsByAddress.clear();
        sirtSession.bupByAddress.clear();
        sirtSession.pamResponseByAddress.clear();
        sirtSession.fepBuffers.clear();
        sirtSession.racsWaitingForFep.clear();

        checkConnected();
        ArrayList responses = new ArrayList(2);
        SirtCommand sirtCommand = new SirtCommand(0);
        // Both channels, 0 and 1, are sent with enabled set to false, and activated is cleared
        // only after both sends return.
        sirtCommand.enabled = false;
        SirtCommand sirtCommand2 = new SirtCommand(1);
        sirtCommand2.enabled = false;
        responses.add(sendCommand(sirtCommand));
        responses.add(sendCommand(sirtCommand2));
        this.activated = false;
        return responses;
    }

    /**
     * Returns the next unread telegram from the sink, or null if there is none. The check and the
     * read lock the cache separately.
     */
    public final DeviceTelegram pollResponse() throws SirtCommunicationException {
        checkConnected();
        SirtSession session = this.state;
        TelegramCache telegramCache = session.telegramSink;
        boolean hasNewTelegram;
        synchronized (telegramCache) {
            hasNewTelegram = telegramCache.hasNewTelegram(telegramCache.telegramBuffer, telegramCache.telegramIndex);
        }
        if (hasNewTelegram) {
            TelegramCache telegramCache2 = session.telegramSink;
            synchronized (telegramCache2) {
                return telegramCache2.nextTelegram(telegramCache2.telegramBuffer, telegramCache2.telegramIndex);
            }
        }
        return null;
    }

    /**
     * Reads two bytes from a fixed register and returns the second one.
     */
    public final byte readDeviceTypeByte() throws SirtCommandFailedException, SirtCommunicationException, SirtTimeoutException {
        return readRegister(302013453, 2)[1];
    }

    /**
     * The register address is written big-endian into bytes 3 to 6 of an 8-byte request. For
     * example, address 0x01020304 with length 2 gives {-121, 0, 2, 1, 2, 3, 4, 0}. The reply data
     * starts at offset 8, so the response must hold at least 8 + length bytes. The length is cast
     * to a byte, so values above 127 wrap.
     */
    public final byte[] readRegister(int address, int length) throws SirtCommandFailedException, SirtCommunicationException, SirtTimeoutException {
        checkConnected();
        byte[] intBigEndian = ByteBuffer.allocate(4).putInt(address).array();
        // read request: opcode, 0, length, big-endian address, 0
        byte[] request = {-121, 0, (byte) length, intBigEndian[0], intBigEndian[1], intBigEndian[2], intBigEndian[3], 0};
        BroadcastTelegram response = this.state.writeAndWait(request);
        checkResponse(response);
        byte[] value = new byte[length];
        System.arraycopy(response.bytes, 8, value, 0, length);
        return value;
    }

    /**
     * Any running session and its logging are stopped first, and the device type is reset. Then
     * the method connects, waits 100 ms, sets a 4000 ms acknowledgement timeout, clears the sink
     * and wires in the link's streams. Logging starts only if requested, and then a logger must be
     * present. Only after this are the running flag and the DeferredTask thread started, and the
     * open command sent.
     */
    public final void open(LocalizedMessages localizedMessages, boolean enableLogging) throws CannotStartLoggingException, SirtCommandFailedException, SirtCommunicationException, SirtConnectionException, SirtTimeoutException {
        OpenCommand openCommand = new OpenCommand();
        Logger2.debug("e", "open");
        SirtSession sirtSession = this.state;
        Logger2.debug("f", "stop");
        sirtSession.running = false;
        CrashlyticsHelper sirtLogger = sirtSession.logger;
        if (sirtLogger != null) {
            sirtLogger.stopLogging();
        }
        sirtSession.deviceType = DeviceType.UNKNOWN;
        BluetoothConnectionHolder bluetoothConnectionHolder = this.connection;
        bluetoothConnectionHolder.connect(localizedMessages);
        Logger2.debug("e", "connected " + bluetoothConnectionHolder.isConnected());
        // An interrupt during the pause is swallowed and setup continues.
        try {
            Thread.sleep(100L);
        } catch (InterruptedException ignored) {
        }
        sirtSession.ackTimeoutMs = 4000;
        Logger2.debug("f", "start");
        sirtSession.telegramSink.clear();
        sirtSession.connection = bluetoothConnectionHolder;
        sirtSession.inputStream = bluetoothConnectionHolder.getInputStream();
        sirtSession.outputStream = bluetoothConnectionHolder.getOutputStream();
        if (enableLogging) {
            if (sirtLogger == null) {
                // This throws after the link is connected but before the session is marked
                // running.
                throw new CannotStartLoggingException("SIRT logging is requested without providing the SirtLogger");
            }
            // Uses the device name from the connection state, or null when the connection has no
            // state.
            BluetoothConnectionState connectionState = (BluetoothConnectionState) sirtSession.connection.connectionState;
            sirtLogger.startLogging(connectionState != null ? (String) connectionState.deviceName : null);
        }
        sirtSession.running = true;
        new Thread(new DeferredTask(sirtSession, 1)).start();
        BroadcastTelegram openResponse = sendCommand(openCommand);
        // A failed open tears everything down through close, and checkResponse then throws the
        // matching error. So the code below runs only after a broadcast reply.
        if (openResponse == null || !openResponse.isBroadcast()) {
            close();
            checkResponse(openResponse);
        }
        // If both read attempts fail with SirtCommandFailedException, typeInfo stays 0 and that
        // value is mapped to a device type. Other exceptions from the read propagate.
        byte typeInfo = 0;
        try {
            typeInfo = readDeviceTypeByte();
        } catch (SirtCommandFailedException e) {
            AppLogger appLogger = Logger2.appLogger;
            if (appLogger != null) {
                appLogger.error("e", "Failed to receive SIRT ID info, trying again", e);
            }
            try {
                typeInfo = readDeviceTypeByte();
            } catch (SirtCommandFailedException ignored) {
            }
        }

        sirtSession.deviceType = DeviceType.getDeviceTypeFromSirtTypeInfoByte(typeInfo);
        checkResponse(openResponse);
    }

    /**
     * Builds a 9-byte frame: three header bytes, a 4-byte command code chosen by command type, the
     * byte 1, then the request's bytes. The request can therefore add only one byte. A command
     * type of 0, or any type outside 1 to 5, hits "throw null", which raises NullPointerException.
     */
    public final BroadcastTelegram sendCommand(SirtRequest sirtRequest) throws SirtTimeoutException, SirtCommunicationException {
        int commandType;
        if (sirtRequest.getCommandType() == 0) {
            throw null;
        }
        // 8-byte header followed by a single payload byte
        ByteBuffer buffer = ByteBuffer.allocate(1 + 8);
        // Big-endian order makes putInt write the most significant byte first, so 536870912 is
        // sent as 20 00 00 00.
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) -124);
        buffer.put((byte) 0);
        buffer.put((byte) 1);

        switch (sirtRequest.getCommandType()) {
            case 1:
                commandType = 536870912;
                break;
            case 2:
                commandType = 536870914;
                break;
            case 3:
                commandType = 536870915;
                break;
            case 4:
                commandType = 536870917;
                break;
            case 5:
                commandType = 536870919;
                break;
            default:
                throw null;
        }
        buffer.putInt(commandType);

        buffer.put((byte) 1);

        buffer.put(sirtRequest.getBytes());
        byte[] requestBytes = buffer.array();
        return this.state.writeAndWait(requestBytes);
    }

    /**
     * Works in three passes. First it groups commands. Then it packs each group into telegrams
     * that fit a size limit. Finally, for each device, it records telegram labels and queues the
     * telegrams on the session. The Triple holds three maps keyed by deviceId: telegram count, all
     * telegram labels, and labels of telegrams with the ack flag.
     */
    public final Triple dispatchTelegrams(List commands) {
        SirtSession sirtSession;
        PamTelegram pamTelegram;
        HashMap firstJoined = new HashMap();
        HashMap secondJoined = new HashMap();
        HashMap ackIds = new HashMap();

        ArrayList<List<Command>> groups = new ArrayList();

        for (Command command : (List<Command>) commands) {
            boolean addedToGroup = false;

            // A command joins the first group whose leading command matches it on deviceId,
            // repeaters, code, encryption key and counter, and only if neither command is
            // acknowledged. A null and an empty repeater list count as equal. Acknowledged
            // commands always start their own group, and input order is kept within each group.
            for (List groupedList : groups) {
                Command commandDummy = (Command) groupedList.get(0);
                boolean sameTarget = false;
                if (command.deviceId == commandDummy.deviceId && !command.acknowledged && !commandDummy.acknowledged) {
                    if (command.repeaters == null || command.repeaters.isEmpty()) {
                        List commandDummy_repeaters = commandDummy.repeaters;
                        sameTarget = commandDummy_repeaters == null || commandDummy_repeaters.isEmpty();
                    } else {
                        sameTarget = command.repeaters.equals(commandDummy.repeaters);
                    }
                }
                // commands share a group only with the same target, code, encryption key and counter
                if (sameTarget
                        && command.code == commandDummy.code
                        && (command.getEncryptionKey() == null ? commandDummy.getEncryptionKey() == null
                                : command.getEncryptionKey().equals(commandDummy.getEncryptionKey()))
                        && command.counter == commandDummy.counter) {
                    groupedList.add(command);
                    addedToGroup = true;
                    break;
                }
            }
            if (!addedToGroup) {
                ArrayList group = new ArrayList();
                group.add(command);
                groups.add(group);
            }

        }

        HashMap grouppedCommands = new HashMap();
        for (List command : groups) {
            Command raw_command = (Command) command.get(0);
            List repeaters = raw_command.repeaters;

            // The size is 126 bytes without repeaters. With repeaters it is 118 minus 4 for each
            // repeater after the first, and any code other than 1 takes off 6 more. For example, 3
            // repeaters with code 2 gives 118 - 8 - 6 = 104.
            int code = 1;
            if (raw_command instanceof Command) {
                code = raw_command.code;

            }
            int messageSize = 126;

            if (repeaters != null && !repeaters.isEmpty()) {
                messageSize = 118 - ((repeaters.size() - 1) * 4);

            }
            if (code != 1) {
                messageSize -= 6;

            }
            ArrayList encodedGroups = new ArrayList();

            ByteBuffer b = ByteBuffer.allocate(messageSize);
            boolean containsRepeatableCommand = false;
            for (Command command1 : (List<Command>) command) {
                byte[] encodedCommand = command1.encode();

                // When the next encoded command does not fit, the current buffer is flushed as a
                // telegram built from the group's first command, and a fresh buffer is started.
                // The repeatable flag is reset for each buffer, so it covers only the commands
                // packed into that telegram.
                if (b.remaining() < encodedCommand.length) {
                    Command raw_command_start = (Command) command.get(0);
                    MessageFrameBuilder.addEncodedMessage(raw_command_start, encodedGroups, b, containsRepeatableCommand);
                    b = ByteBuffer.allocate(messageSize);
                    containsRepeatableCommand = false;
                }
                b.put(encodedCommand);
                if (command1 instanceof Command) {
                    containsRepeatableCommand = containsRepeatableCommand || ((Command) command1).repeatable;

                }
            }

            // The last buffer is flushed after the loop. It holds at least the final command of
            // the group.
            Command raw_command_start = (Command) command.get(0);
            MessageFrameBuilder.addEncodedMessage(raw_command_start, encodedGroups, b, containsRepeatableCommand);
            Command raw_command_start1 = (Command) command.get(0);
            long deviceId = raw_command_start1.deviceId;

            // Groups for the same device, for example ones with a different code or counter, are
            // merged into one list per deviceId, in the order the groups were built.
            if (grouppedCommands.containsKey(deviceId)) {
                ((List) grouppedCommands.get(deviceId)).addAll(encodedGroups);
            } else {
                grouppedCommands.put(deviceId, encodedGroups);
            }
        }
        // For each device, all labels are collected, along with the subset of labels whose
        // telegram has the ack flag set.
        for (Map.Entry commandByDeviceIdMap : (Set<Map.Entry>) grouppedCommands.entrySet()) {
            Long key = (Long) commandByDeviceIdMap.getKey();
            List encodedCommandsList = (List) commandByDeviceIdMap.getValue();
            ArrayList telegramCounters = new ArrayList();
            ArrayList ackCounters = new ArrayList();
            Iterator iterator = encodedCommandsList.iterator();
            while (iterator.hasNext()) {
                BaseTelegram baseTelegram = (BaseTelegram) iterator.next();
                telegramCounters.add(baseTelegram.label);
                if (baseTelegram.hasAckFlag()) {
                    ackCounters.add(baseTelegram.label);
                }
            }
            firstJoined.put(key, Integer.valueOf(encodedCommandsList.size()));
            secondJoined.put(key, telegramCounters);
            ackIds.put(key, ackCounters);

            for (BaseTelegram encodedCommand : (List<BaseTelegram>) encodedCommandsList) {

                // A PAM telegram is queued only if it is not already in pamQueue. When queued, it
                // gets a new id from the shared counter and is registered by its label. The logged
                // payload leaves out the first 8 bytes, so a 20-byte telegram logs 12 bytes.
                if (encodedCommand instanceof PamTelegram) {
                    pamTelegram = (PamTelegram) encodedCommand;
                    sirtSession = this.state;
                    List pamQueue = sirtSession.pamQueue;
                    if (!pamQueue.contains(pamTelegram)) {
                        pamTelegram.timestamp2 = BaseTelegram.idCounter.incrementAndGet();

                        sirtSession.telegramsByKey.put(pamTelegram.label, pamTelegram);
                        pamQueue.add(pamTelegram);
                        CrashlyticsHelper sirtLogger = sirtSession.logger;
                        if (sirtLogger != null) {

                            String str = pamTelegram.label;
                            long h = pamTelegram.getTimestamp();
                            int length = pamTelegram.getBytes().length - 8;
                            byte[] encoded = pamTelegram.getBytes();
                            ByteBuffer payload = ByteBuffer.allocate(length);
                            payload.put(encoded, 8, length);
                            sirtLogger.logCommand(str, h, payload.array());
                        }
                    }


                } else if ((encodedCommand instanceof ListTelegram)) {
                    ListTelegram listTelegram = (ListTelegram) encodedCommand;
                    SirtSession sirtSession1 = this.state;
                    Logger2.debug("f", "RAC telegram added to the FEP waiting list");
                    sirtSession1.racsWaitingForFep.add(listTelegram);
                    sirtSession1.addRac(listTelegram);
                }


            }
        }

        return new Triple(firstJoined, secondJoined, ackIds);
    }

    /**
     * Dispatches a single command and returns the first telegram label recorded for its deviceId.
     */
    public final String dispatchForKey(Command command) {
        ArrayList commands = new ArrayList();
        commands.add(command);
        Triple result = dispatchTelegrams(commands);
        return (String) ((List) ((Map) result.getSecond()).getOrDefault(command.deviceId, Collections.EMPTY_LIST)).get(0);
    }
}
