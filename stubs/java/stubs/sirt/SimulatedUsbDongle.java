package stubs.sirt;

import com.ftdi.j2xx.UsbEndpoint;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Diavaso wM-Bus USB reader (a device): a simulated dongle behind the FTDI D2xx
 * stand-in (put it in com.ftdi.j2xx.D2xxManager.endpoint). Each wM-Bus frame it hears
 * ({@link #receive}: the L-field and the bytes it counts) is passed on as the reader does, a length
 * byte followed by that many bytes, which is what UsbCommunicator reads.
 */
public final class SimulatedUsbDongle implements UsbEndpoint {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int readPosition;

    /** The dongle hears a wM-Bus frame (first byte the L-field). */
    public synchronized void receive(byte[] frame) {
        int length = frame[0] & 0xFF;
        pending.write(length);
        pending.write(frame, 1, length);
    }

    @Override
    public void write(byte[] data) {
        // the reader takes no commands
    }

    @Override
    public synchronized int available() {
        return pending.size() - readPosition;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) {
        int n = Math.min(length, available());
        System.arraycopy(pending.toByteArray(), readPosition, buffer, offset, n);
        readPosition += n;
        return n;
    }

    @Override
    public String getDescription() {
        return "DRF-USB-868";
    }

    @Override
    public String getSerialNumber() {
        return "SIM0001";
    }
}
