/*
 * Speaks FTP over one control socket. connect opens that socket, reads the server greeting, logs
 * in with USER and PASS, switches to binary and optionally changes directory. uploadFile and
 * downloadFile each open a data channel, send STOR or RETR, copy the bytes and read the completion
 * reply, and disconnect sends QUIT and closes. The control socket, reader and writer are shared
 * state that connect sets, so transfers need connect first. Replies are judged by their first
 * digit: 1 means the transfer is starting, 2 success and 3 that more input is needed.
 */
package core;

import com.norvovia.common.exception.FtpAuthorizationFailedException;
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException;
import com.norvovia.common.exception.FtpConnectionFailedException;
import com.norvovia.common.exception.FtpInsufficientPermissionException;

import data.transfer.FtpTransfer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Plain FTP client (RFC 959) over sockets, used for the FTP import and export: binary transfers
 * in passive mode (PASV) or, when passiveMode is off, active mode (PORT). The fields are set by
 * the caller before connect.
 */
public final class FtpClient implements FtpTransfer {
    /**
     * Serves as the connect timeout and the read timeout of both control and data sockets, and as
     * the accept timeout of the active-mode listener, so a silent peer fails after 30 seconds
     * instead of blocking forever.
     */
    private static final int TIMEOUT_MS = 30000;

    public String host;
    public int port;
    public String directory;
    public String user;
    public String password;
    public boolean passiveMode;

    private Socket control;
    private BufferedReader reader;
    private Writer writer;

    @Override
    public void connect() throws FtpAuthorizationFailedException, FtpBadFileOrDirectoryPathException, FtpConnectionFailedException, IOException {
        // UnknownHostException is a subclass of IOException, so it must be caught first to get its
        // own message; both become FtpConnectionFailedException.
        try {
            control = new Socket();
            control.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            // With a read timeout, a server that stops answering makes readLine throw rather than
            // hang.
            control.setSoTimeout(TIMEOUT_MS);
        } catch (UnknownHostException e) {
            throw new FtpConnectionFailedException("Unknown host: " + host);
        } catch (IOException e) {
            throw new FtpConnectionFailedException("Unable to connect to " + host + ":" + port + ": " + e.getMessage());
        }
        reader = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
        writer = new OutputStreamWriter(control.getOutputStream(), StandardCharsets.UTF_8);
        // The server speaks first; reading its greeting here keeps each later command paired with
        // its own reply.
        String reply = readReply();
        if (!reply.startsWith("2")) {
            throw new FtpConnectionFailedException("FTP server refused the connection: " + reply);
        }
        reply = command("USER " + user);
        // A 3xx answer to USER (usually 331) asks for the password; a 2xx answer means already
        // logged in, so PASS is skipped and the 2xx check below still passes.
        if (reply.startsWith("3")) {
            reply = command("PASS " + password);
        }
        if (!reply.startsWith("2")) {
            throw new FtpAuthorizationFailedException("FTP login failed: " + reply);
        }
        // Image type makes the server pass file bytes unchanged in both directions.
        command("TYPE I");
        // A null or empty directory leaves the session in the login directory.
        if (directory != null && !directory.isEmpty()) {
            reply = command("CWD " + directory);
            if (!reply.startsWith("2")) {
                throw new FtpBadFileOrDirectoryPathException("Cannot change to directory " + directory + ": " + reply);
            }
        }
    }

    @Override
    public void disconnect() {
        // Returns at once when connect never ran or disconnect already did, because control is
        // nulled at the end.
        if (control == null) {
            return;
        }
        try {
            // QUIT is sent only when the writer exists; any failure is ignored so the socket is
            // still closed.
            if (control.isConnected() && writer != null) {
                command("QUIT");
            }
        } catch (IOException ignore) {
            // the connection is closed below anyway
        }
        try {
            control.close();
        } catch (IOException ignore) {
            // nothing more to release
        }
        control = null;
    }

    @Override
    public void uploadFile(BufferedInputStream inputStream, String source) throws FtpInsufficientPermissionException, IOException {
        // The channel is set up before STOR, so the passive socket is already connected, or the
        // active listener is announced by PORT, when the server acts on the command.
        DataChannel channel = openDataChannel();
        String reply = command("STOR " + source);
        // Only a preliminary 1xx reply (such as 150) means the server will use the data
        // connection; otherwise the unused channel is closed before throwing.
        if (!reply.startsWith("1")) {
            channel.close();
            throw new FtpInsufficientPermissionException("Cannot store file " + source + ": " + reply);
        }
        // In active mode this blocks until the server connects, up to TIMEOUT_MS.
        Socket data = channel.accept();
        // Closing the data output stream is what tells the server the file has ended; the
        // completion reply at 114 arrives only after that.
        try (OutputStream out = data.getOutputStream()) {
            copy(inputStream, out);
        } finally {
            data.close();
            channel.close();
        }
        reply = readReply();
        if (!reply.startsWith("2")) {
            throw new FtpInsufficientPermissionException("Transfer of " + source + " failed: " + reply);
        }
    }

    @Override
    public void downloadFile(FileOutputStream outputStream, String source) throws FtpBadFileOrDirectoryPathException, FtpInsufficientPermissionException, IOException {
        DataChannel channel = openDataChannel();
        String reply = command("RETR " + source);
        if (!reply.startsWith("1")) {
            channel.close();
            // 550 is reported as a missing file; every other refusal is reported as a permission
            // failure.
            if (reply.startsWith("550")) {
                throw new FtpBadFileOrDirectoryPathException("File not found: " + source);
            }
            throw new FtpInsufficientPermissionException("Cannot read file " + source + ": " + reply);
        }
        Socket data = channel.accept();
        try (InputStream in = data.getInputStream()) {
            copy(in, outputStream);
        } finally {
            data.close();
            channel.close();
        }
        reply = readReply();
        if (!reply.startsWith("2")) {
            throw new IOException("Transfer of " + source + " failed: " + reply);
        }
    }

    // Passive: the server names the data port (PASV). Active: this side listens and sends PORT.
    private DataChannel openDataChannel() throws IOException {
        if (passiveMode) {
            String reply = command("PASV");
            if (!reply.startsWith("227")) {
                throw new IOException("PASV refused: " + reply);
            }
            int open = reply.indexOf('(');
            int close = reply.indexOf(')', open);
            String[] parts = reply.substring(open + 1, close).split(",");
            String address = parts[0].trim() + "." + parts[1].trim() + "." + parts[2].trim() + "." + parts[3].trim();
            int dataPort = Integer.parseInt(parts[4].trim()) * 256 + Integer.parseInt(parts[5].trim());
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address, dataPort), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            return new DataChannel(socket, null);
        }
        // Listens on the local address of the control connection so the server can reach it; port
        // 0 lets the system pick a free port, with a backlog of 1.
        InetAddress local = control.getLocalAddress();
        ServerSocket server = new ServerSocket(0, 1, local);
        server.setSoTimeout(TIMEOUT_MS);
        byte[] a = local.getAddress();
        int p = server.getLocalPort();
        // Address bytes are made unsigned with & 0xff, and the port is split into its high and low
        // byte, so port 5001 is sent as 19,137.
        String reply = command("PORT " + (a[0] & 0xff) + "," + (a[1] & 0xff) + "," + (a[2] & 0xff) + "," + (a[3] & 0xff) + "," + (p >> 8) + "," + (p & 0xff));
        if (!reply.startsWith("2")) {
            server.close();
            throw new IOException("PORT refused: " + reply);
        }
        return new DataChannel(null, server);
    }

    /**
     * Writes exactly one line and reads exactly one reply, so commands and replies must stay
     * strictly alternating on the control connection.
     */
    private String command(String line) throws IOException {
        writer.write(line + "\r\n");
        writer.flush();
        return readReply();
    }

    // A multi-line reply ("123-...") ends with the line that starts with the same code and a space.
    private String readReply() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("FTP connection closed");
        }
        // Intermediate lines of a multi-line reply are dropped, and only the final line is
        // returned, so callers test the code of that line.
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            String next;
            do {
                next = reader.readLine();
                if (next == null) {
                    throw new IOException("FTP connection closed");
                }
            } while (!next.startsWith(end));
            return next;
        }
        return line;
    }

    /**
     * Copies until end of stream in 8 KB chunks and flushes, but closes neither stream; callers
     * own them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /**
     * Holds exactly one of the two: a connected socket in passive mode, or a listening server
     * socket in active mode, with the other null.
     */
    private static final class DataChannel {
        final Socket socket;
        final ServerSocket server;

        DataChannel(Socket socket, ServerSocket server) {
            this.socket = socket;
            this.server = server;
        }

        /** A failed accept closes the channel before the failure goes on. */
        Socket accept() throws IOException {
            try {
                // Passive mode returns the socket connected in openDataChannel; active mode waits
                // for the server to connect to the listener.
                return socket != null ? socket : server.accept();
            } catch (IOException e) {
                close();
                throw e;
            }
        }

        /**
         * In active mode only the listener is closed here; the accepted socket is closed by the
         * caller.
         */
        void close() throws IOException {
            if (server != null) {
                server.close();
            }
            if (socket != null) {
                socket.close();
            }
        }
    }
}
