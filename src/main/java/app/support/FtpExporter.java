/*
 * Uploads a sorted set of local files to the server named in the stored FTP settings and removes
 * each local file once its upload returns. The constructor picks an SFTP or FTP transfer once from
 * those settings. exportFiles checks the host and the list, opens one connection, sends the files
 * in the set's order through sendFile, and disconnects whether or not a send fails. The returned
 * count is the number of files uploaded and deleted.
 */
package app.support;

import android.content.Context;

import com.norvovia.common.exception.FtpAuthorizationFailedException;
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException;
import com.norvovia.common.exception.FtpConnectionFailedException;
import com.norvovia.common.exception.FtpInsufficientPermissionException;
import com.norvovia.common.exception.NoFilesToSendException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.SortedSet;

import app.logs.AppLogger;
import config.FtpConfig;
import core.FtpClient;
import data.transfer.FileExporter;
import data.transfer.FtpTransfer;
import sftp.SftpTransfer;

/**
 * Exports files to the configured FTP/FTPS/SFTP server, deleting each local file once it has been
 * uploaded.
 */
public final class FtpExporter implements FileExporter {

    public final Context context;

    /**
     * The transfer keeps the host, port, directory and login read at construction. exportFiles
     * re-reads only the host.
     */
    public final FtpTransfer ftp;

    /**
     * The client is built from the FTP settings as the import builds it: SFTP for protocol 3,
     * otherwise FTP (protocol 2 in passive mode). An empty user logs in as "anonymous" with the
     * password "password".
     */
    public FtpExporter(Context context) {
        this.context = context;
        FtpConfig config = FtpConfig.fromContext(context);
        if (config.flags == FtpConfig.PROTOCOL_SFTP) {
            ftp = new SftpTransfer(config.host, config.port, config.exportDirectory, config.user, config.password);
        } else {
            FtpClient ftpClient = new FtpClient();
            ftpClient.host = config.host;
            ftpClient.port = config.port;
            ftpClient.directory = config.exportDirectory;
            String user = config.user;
            ftpClient.user = !user.isEmpty() ? user : "anonymous";
            ftpClient.password = !user.isEmpty() ? config.password : "password";
            ftpClient.passiveMode = config.flags == FtpConfig.PROTOCOL_FTPS;
            ftp = ftpClient;
        }
    }

    @Override
    public int exportFiles(SortedSet<File> fileList) throws FtpAuthorizationFailedException, FtpBadFileOrDirectoryPathException, FtpConnectionFailedException, FtpInsufficientPermissionException, NoFilesToSendException, IOException {
        // The host is checked before the list, so an empty list with no host reports a connection
        // failure.
        if (FtpConfig.fromContext(context).host.isEmpty()) {
            throw new FtpConnectionFailedException("Host is not defined");
        } else if (fileList.isEmpty()) {
            throw new NoFilesToSendException();
        }
        int count = 0;
        // connect sits inside the try, so disconnect runs even when connecting fails.
        try {
            ftp.connect();
            for (File file : fileList) {
                sendFile(file);
                // If a later send throws, no count is returned. Files sent before it are already
                // uploaded and deleted locally.
                ++count;
            }
        } finally {
            ftp.disconnect();
        }
        return count;
    }

    public void sendFile(File file) throws FtpInsufficientPermissionException, IOException {
        AppLogger.instance.log("FtpExporter", "sending to FTP: " + file.getPath());
        try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            ftp.uploadFile(stream, file.getName());
        }
        // Deletion follows the upload and the closing of the stream. A failed upload throws before
        // this point, so the file stays for the next export.
        file.delete();
    }
}
