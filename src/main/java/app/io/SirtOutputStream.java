package app.io;

import java.io.IOException;

/**
 * Where SirtSession writes its framed commands: the transport's output (an RFCOMM socket stream
 * or the BLE UART link).
 */
public interface SirtOutputStream {
    void send(byte[] data) throws IOException;
}
