package app.core;

import app.io.SirtOutputStream;
import app.scan2.PeripheralConnection;

import java.io.IOException;
import java.util.Arrays;

/**
 * SirtOutputStream over a BLE UART connection: a send is split into writes of at most
 * maxChunk bytes (the link's payload size), in order.
 */
public final class MultiHandler implements SirtOutputStream {
    public final PeripheralConnection connection;
    public final int maxChunk;

    public MultiHandler(PeripheralConnection connection, int maxChunk) {
        this.connection = connection;
        this.maxChunk = maxChunk;
    }

    @Override
    public void send(byte[] data) throws IOException {
        for (int start = 0; start < data.length; start += maxChunk) {
            connection.write(Arrays.copyOfRange(data, start, Math.min(data.length, start + maxChunk)));
        }
    }
}
