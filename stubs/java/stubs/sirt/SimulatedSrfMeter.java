package stubs.sirt;

import com.norvovia.common.model.Meter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import app.meter.HexUtil;
import app.meter.TelegramEncoder;

/**
 * Stand-in for a SRF radio meter (a device) that the simulated SIRT passes commands to: it reads the PAM
 * telegram (0x81, control, 0, address, length, command; plain, as sent to a meter without a key), carries out
 * the command on its state and answers as the meter does: a fixed-date readings request (0x40) first with a LOG
 * telegram of those readings, then every command with a PAM response (its value and alarms in the header the
 * project's TelegramEncoder builds, the PAM status byte 19 = 0 done, the SEMI type byte 21). An alarm reset
 * (0x03) clears the alarms it names, a key update (0x6C) takes the new key. It keeps no interval log.
 */
public final class SimulatedSrfMeter implements SimulatedSirt.Meter {
    /** The meter's state: address, value, alarms and RSSI in its readout. */
    public final Meter state;
    /** The fixed-date readings, newest first: {time in ms, value}. */
    public final List<long[]> fixedDateReadings = new ArrayList<>();
    /** The key set by a key update (hex), null before. */
    public volatile String key;

    public SimulatedSrfMeter(Meter state) {
        this.state = state;
    }

    @Override
    public List<byte[]> answer(byte[] pam) {
        byte[] command = new byte[pam[7] & 0xFF];
        System.arraycopy(pam, 8, command, 0, command.length);
        List<byte[]> answers = new ArrayList<>();
        int code = command.length == 0 ? 0 : command[0] & 0xFF;
        if (code == 0x40) {
            answers.add(log(ByteBuffer.wrap(command).getShort(4)));
        } else if (code == 0x03) {
            state.getReadout().setAlarms(state.getReadout().getAlarms() & ~(command[1] & 0xFF));
        } else if (code == 0x6C) {
            byte[] newKey = new byte[16];
            System.arraycopy(command, 1, newKey, 0, 16);
            key = HexUtil.bytesToHex(newKey);
        }
        answers.add(pamResponse());
        return answers;
    }

    /** The PAM response: the meter's header, status 0 (done), SEMI type iPERL (8), zero-filled to its length, its CRC. */
    byte[] pamResponse() {
        StringBuilder frame = new StringBuilder(TelegramEncoder.buildHeader(state, "57") + "0000" + "08");
        while (frame.length() < 2 * (8 + 0x57 - 2)) {
            frame.append("00");
        }
        byte[] bytes = HexUtil.hexToBytes(frame + TelegramEncoder.computeCrc(0x57, 5, frame.toString()));
        bytes[8] = 4;
        return bytes;
    }

    /**
     * A LOG telegram of the fixed-date readings (interval 0) of the requested field: each reading a 4-byte value
     * with an absolute time (seconds since 2000), the bits after the last filled with ones, then a CRC.
     */
    byte[] log(short field) {
        BitSet bits = new BitSet();
        int n = 0;
        for (long[] reading : fixedDateReadings) {
            n = put(bits, n, 0b1111101110L, 10);
            n = put(bits, n, reading[1], 32);
            n = put(bits, n, (reading[0] - 946684800000L) / 1000L, 32);
        }
        int dataLength = (n + 7) / 8;
        bits.set(n, dataLength * 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] meterHead = HexUtil.hexToBytes(TelegramEncoder.buildHeader(state, "00"));
        ByteBuffer head = ByteBuffer.allocate(20).put(meterHead, 0, 7).put((byte) (14 + dataLength)).put((byte) 5).put((byte) 0)
                .put(meterHead, 3, 4).putShort(field).putShort((short) 0);
        out.write(head.array(), 0, 20);
        for (int i = 0; i < dataLength; i++) {
            int b = 0;
            for (int bit = 0; bit < 8; bit++) {
                b = (b << 1) | (bits.get(i * 8 + bit) ? 1 : 0);
            }
            out.write(b);
        }
        String data = HexUtil.bytesToHex(out.toByteArray());
        return HexUtil.hexToBytes(data + TelegramEncoder.computeCrc(14 + dataLength, 6, data));
    }

    private static int put(BitSet bits, int at, long value, int length) {
        for (int i = 0; i < length; i++) {
            bits.set(at + i, ((value >> (length - 1 - i)) & 1) != 0);
        }
        return at + length;
    }
}
