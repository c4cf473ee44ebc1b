package app.core;

import app.dispatch.SirtSession;
import app.extract.CrashlyticsHelper;
import app.logs.AppLogger;
import app.meter2.Logger2;
import app.meter2.WMbusDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Background work of the SIRT stack, selected by kind.
 * <p>
 * Kind 1, the SIRT reader: while the session runs, it reads frames 0x55, data, CRC16 (big-endian),
 * 0x16 from the session's input stream and hands each to SirtSession.dispatchReceived. A frame
 * ends at the first 0x16 after which the CRC of the data matches; a 0x16 inside the data is kept.
 * Bytes before a start byte, and frames longer than SirtSession.MAX_TELEGRAM_SIZE, are dropped.
 * <p>
 * Other kinds are the measurement service's deferred work (see AppBroadcastReceiver) and do
 * nothing here.
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            readFrames((SirtSession) target);
        }
    }

    private static void readFrames(SirtSession session) {
        CrashlyticsHelper input = session.inputStream;
        InputStream in = input != null ? (InputStream) input.stream : null;
        if (in == null) {
            Logger2.debug("f", "reader: no input stream");
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        boolean inFrame = false;
        try {
            while (session.running) {
                int b = in.read();
                if (b < 0) {
                    break;
                }
                if (!inFrame) {
                    if (b == 0x55) {
                        inFrame = true;
                        frame.reset();
                    }
                    continue;
                }
                if (b == 0x16 && frame.size() >= 3) {
                    byte[] body = frame.toByteArray();
                    int dataLength = body.length - 2;
                    short crc = (short) (((body[dataLength] & 0xFF) << 8) | (body[dataLength + 1] & 0xFF));
                    byte[] data = new byte[dataLength];
                    System.arraycopy(body, 0, data, 0, dataLength);
                    if (WMbusDecryptor.crc16Ccitt(0, dataLength, data) == crc) {
                        inFrame = false;
                        SirtSession.dispatchReceived(session, data, crc, System.currentTimeMillis());
                        continue;
                    }
                }
                frame.write(b);
                if (frame.size() > SirtSession.MAX_TELEGRAM_SIZE) {
                    inFrame = false;
                }
            }
        } catch (IOException e) {
            if (session.running) {
                AppLogger.ErrorReporter.recordException(e, "f");
            }
        }
        Logger2.debug("f", "reader stopped");
    }
}
