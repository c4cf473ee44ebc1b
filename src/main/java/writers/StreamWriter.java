package writers;

import app.io.SirtOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SirtOutputStream over a plain OutputStream (the classic Bluetooth socket's): each send writes
 * the bytes and flushes. target is set after construction and cleared on disconnect.
 */
public final class StreamWriter implements SirtOutputStream {
    public final int kind;
    public final boolean buffered;
    public Object target;

    public StreamWriter(int kind, boolean buffered) {
        this.kind = kind;
        this.buffered = buffered;
    }

    @Override
    public void send(byte[] data) throws IOException {
        OutputStream out = (OutputStream) target;
        if (out == null) {
            throw new IOException("Stream is closed");
        }
        out.write(data);
        out.flush();
    }
}
