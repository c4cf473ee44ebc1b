package stubs.sirt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.dispatch.SirtSession;
import app.meter2.WMbusDecryptor;
import app.scan2.BleEndpoint;
import app.scan2.PeripheralConnection;

/**
 * Stand-in for the SIRT radio reader (a device): a simulated SIRT behind the Telit TIO BLE link
 * (put it in app.scan2.BleCentral.endpoint). It reads the frames 0x55, data, CRC16, 0x16 that
 * app.dispatch.SirtSession writes and answers each with an ack frame (0x12, P12 0x00, the command
 * byte, ...): parameter commands (0x84: open, activate, deactivate; the value written is kept in
 * {@link #registers}), register reads (0x87, the value from {@link #registers} at byte 8) and the
 * device-pool commands (read 0x82 answers the PAM pool's addresses, 0x8B an empty RAC pool, five ids
 * each; write/delete are acked). {@link #radiate} sends a received telegram (data of a
 * 0x11 frame, e.g. a wM-Bus frame built by the project's encoders) as the radio would pass it on.
 * PAM telegrams the app writes to the PAM pool (0x81; 0x81 0x40 deletes) stay there until the SIRT
 * hears their meter: it then passes the PAM to that meter ({@link #meters}) and radiates its answers.
 */
public final class SimulatedSirt implements BleEndpoint {
    public final String address;
    /** Register address to value; 0x12005C0D's second byte is the type (1: 868 MHz, 2: 433 MHz). */
    public final Map<Integer, byte[]> registers = new ConcurrentHashMap<>();
    /** Every command received (frame data without framing), in order. */
    public final List<byte[]> commands = new CopyOnWriteArrayList<>();

    /** A meter in reach that takes the commands (PAM telegrams, as written to the pool) sent to it. */
    public interface Meter {
        /** The telegrams the meter sends back (data of 0x11 frames). */
        List<byte[]> answer(byte[] pam);
    }

    /** The meters in reach that answer commands, by address. */
    public final Map<Long, Meter> meters = new ConcurrentHashMap<>();
    /** The PAM pool: the telegram waiting for each meter address. */
    public final Map<Long, byte[]> pamPool = new ConcurrentHashMap<>();

    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private boolean inFrame;
    private volatile PeripheralConnection connection;
    /** One long-lived sender: the app reads through a pipe that breaks when its writing thread ends. */
    private ExecutorService radio;

    public SimulatedSirt(String address) {
        this.address = address;
        registers.put(0x12005C0D, new byte[]{0, 1});
        registers.put(0x11001814, new byte[]{1, 0, 2, 0});
        registers.put(0x12005C04, new byte[]{4, 3, 2, 1});
    }

    @Override
    public boolean accepts(String address) {
        return this.address.equalsIgnoreCase(address);
    }

    @Override
    public synchronized void onConnected(String address, PeripheralConnection connection) {
        this.connection = connection;
        inFrame = false;
        radio = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "simulated-sirt");
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public synchronized void onDisconnected(String address) {
        connection = null;
        if (radio != null) {
            radio.shutdown();
        }
    }

    public boolean isConnected() {
        return connection != null;
    }

    /** The SIRT hears a telegram: it is passed to the app as a 0x11 frame. */
    public void radiate(byte[] telegramData) {
        send(telegramData);
        long address = ByteBuffer.wrap(telegramData).getInt(3) & 0xFFFFFFFFL;
        Meter meter = meters.get(address);
        byte[] pam = meter == null ? null : pamPool.remove(address);
        if (pam != null) {
            for (byte[] answer : meter.answer(pam)) {
                send(answer);
            }
        }
    }

    @Override
    public synchronized void write(String address, byte[] data) {
        for (byte b : data) {
            int v = b & 0xFF;
            if (!inFrame) {
                if (v == 0x55) {
                    inFrame = true;
                    frame.reset();
                }
                continue;
            }
            if (v == 0x16 && frame.size() >= 3) {
                byte[] body = frame.toByteArray();
                int n = body.length - 2;
                byte[] command = new byte[n];
                System.arraycopy(body, 0, command, 0, n);
                short crc = (short) (((body[n] & 0xFF) << 8) | (body[n + 1] & 0xFF));
                if (WMbusDecryptor.crc16Ccitt(0, n, command) == crc) {
                    inFrame = false;
                    commands.add(command);
                    send(answer(command));
                    continue;
                }
            }
            frame.write(v);
        }
    }

    /** The ack for one command: 0x12, P12 (0 = OK), the command byte, its address bytes, then data. */
    byte[] answer(byte[] command) {
        int cmd = command[0] & 0xFF;
        ByteBuffer ack;
        if (cmd == 0x87) {
            int register = ByteBuffer.wrap(command).getInt(3);
            int length = command[2] & 0xFF;
            byte[] value = registers.getOrDefault(register, new byte[length]);
            ack = ByteBuffer.allocate(8 + length);
            ack.put(0, (byte) 0x12).put(2, command[0]).putInt(3, register).put(7, (byte) length);
            for (int i = 0; i < length; i++) {
                ack.put(8 + i, i < value.length ? value[i] : 0);
            }
        } else if (cmd == 0x82 || cmd == 0x8B) {
            ack = ByteBuffer.allocate(28);
            ack.put(0, (byte) 0x12).put(2, command[0]).put(7, (byte) 20);
            Object[] pooled = cmd == 0x82 ? pamPool.keySet().toArray() : new Object[0];
            for (int i = 0; i < 5; i++) {
                ack.putInt(8 + 4 * i, i < pooled.length ? (int) (long) (Long) pooled[i] : -1);
            }
        } else if (cmd == 0x81) {
            long address = ByteBuffer.wrap(command).getInt(3) & 0xFFFFFFFFL;
            boolean known = true;
            if (command[1] == 0x40) {
                known = pamPool.remove(address) != null;
            } else {
                pamPool.put(address, command);
            }
            ack = ByteBuffer.allocate(8);
            ack.put(0, (byte) 0x12).put(1, (byte) (known ? 0 : 0x20)).put(2, command[0]);
        } else {
            if (cmd == 0x84 && command.length > 8) {
                // a parameter write (antenna, channel, wake-up interval, ...): the SIRT keeps the value in that register
                registers.put(ByteBuffer.wrap(command).getInt(3), Arrays.copyOfRange(command, 8, Math.min(command.length, 8 + (command[7] & 0xFF))));
            }
            ack = ByteBuffer.allocate(8);
            ack.put(0, (byte) 0x12).put(2, command[0]);
        }
        return ack.array();
    }

    private synchronized void send(byte[] data) {
        PeripheralConnection con = connection;
        ExecutorService out = radio;
        if (con == null || out == null || out.isShutdown()) {
            return;
        }
        byte[] framed = SirtSession.frameData(data);
        out.execute(() -> {
            try {
                // radio latency: the app arms its ack wait right after writing
                TimeUnit.MILLISECONDS.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            con.deliver(framed);
        });
    }
}
