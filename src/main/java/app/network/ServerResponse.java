package app.network;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * A successful (200 or 206) server answer as ServerUtil.readResponse hands it over: the unread body
 * stream, the Content-Length (0 when the header is missing) and the OkHttp response it belongs to.
 */
public class ServerResponse {
    public long contentLength;
    public InputStream stream;
    public Response response;

    /** Closes the body stream and the response. */
    public void close() {
        ServerUtil.closeQuietly(stream);
        if (response != null) {
            response.close();
        }
    }

    /** Stops a running transfer: the connection is dropped and the body closed. */
    public void cancel() {
        if (response != null) {
            response.close();
        }
        ServerUtil.closeQuietly(stream);
    }
}
