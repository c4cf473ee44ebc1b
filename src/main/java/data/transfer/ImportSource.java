/*
 * Opens an input stream for the data to import, chosen by mode. Mode 0 treats the value as a
 * document URI and opens it through the content resolver. Any other mode downloads the named file
 * from an FTP or SFTP server into app-private storage and opens the local copy. readContent turns
 * a selection value into a name in the same mode-dependent way. Checked exceptions leave both
 * paths undeclared through rethrow.
 */
package data.transfer;

import app.meter.AppSettings;
import app.meter.NorvoviaUtil;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.norvovia.common.R;
import com.norvovia.common.exception.FileCopyException;
import com.norvovia.common.exception.HostNotSetException;

import config.FtpConfig;

import core.FtpClient;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.meter2.DocumentSource;
import app.meter2.AbstractBaseNode;

import sftp.SftpTransfer;

/**
 * Gives access to the input stream of the data to import.
 */
public final class ImportSource extends AbstractBaseNode {
  /**
   * Source mode: 0 reads a local document, any other value downloads the file via FTP.
   */
  public final int mode;
  public final Context context;

  public ImportSource(Context context, int sourceKey) {
    this.mode = sourceKey;
    // Mode 1 keeps the given context; every other mode uses the application context.
    this.context = sourceKey == 1
        ? context
        : context.getApplicationContext();

    if (sourceKey == 1) {
      AppSettings.getString2(
          R.string.key_import_export_charset,
          AppSettings.getResourceString(R.string.export_charset_utf8_value));
    }
  }

  @Override
  public final InputStream openInputStream(String source) {
    try {
      switch (mode) {
        case 0:
          Uri sourceUri = NorvoviaUtil.parseUri(source);

          DocumentSource file = NorvoviaUtil.getSourceFile(
              context, sourceUri);

          NorvoviaUtil.checkSourceFile(file);

          ContentResolver contentResolver = context.getContentResolver();

          try {
            return contentResolver.openInputStream(file.getUri());
          } catch (IOException e) {
            // An IOException from the resolver, such as FileNotFoundException, is wrapped in
            // FileCopyException together with the URI.
            throw new FileCopyException(
                String.format("Error occurred while reading file. %s",
                    file.getUri()),
                e);
          }
        default:
          FtpConfig config = FtpConfig.fromContext(
              context);

          String host = config.host;

          // An empty host stops the download before any file is created or any connection is
          // opened.
          if (host.isEmpty()) {
            throw new HostNotSetException("FTP Host is not available");
          }

          FtpTransfer client;

          int flags = config.flags;

          // A flags value of 3 selects SFTP. Any other value uses FTP, in passive mode when flags
          // is 2 and in active mode otherwise.
          if (flags == 3) {
            client = new SftpTransfer(host,
                config.port,
                config.directory,
                config.user,
                config.password);
          } else {
            boolean passiveMode = flags == 2;

            FtpClient ftpClient = new FtpClient();
            client = ftpClient;
            ftpClient.host = host;
            ftpClient.port = config.port;
            ftpClient.directory = config.directory;
            String user = config.user;
            // An empty user switches to an anonymous login with a fixed password, and the
            // configured password is then ignored.
            ftpClient.user = user.isEmpty() ? "anonymous" : user;
            ftpClient.password = user.isEmpty() ? "password" : config.password;
            ftpClient.passiveMode = passiveMode;
          }

          File destinationFile;

          try {
            // getFileStreamPath resolves the name inside the app's private files directory and
            // rejects names that contain a path separator.
            destinationFile = context.getFileStreamPath(source);

            if (!destinationFile.exists()) {
              destinationFile.createNewFile();
            }

            // The download goes into a .tmp sibling file first. It is renamed over the destination
            // only after its stream is closed, so a failed download does not replace an earlier
            // copy.
            File tempDestination = context.getFileStreamPath(source + ".tmp");

            if (!tempDestination.exists()) {
              tempDestination.createNewFile();
            }

            client.connect();

            FileOutputStream outputStream = new FileOutputStream(tempDestination);
            try {
              client.downloadFile(outputStream, source);
            } finally {
              outputStream.close();
            }

            if (!tempDestination.renameTo(destinationFile)) {
              throw new IOException("Unable to rename file");
            }
          } finally {
            // Disconnect runs even when connect, the download or the rename throws.
            client.disconnect();
          }

          // The stream reads the local copy, and the caller must close it.
          return new FileInputStream(destinationFile);
      }
    } catch (Throwable thrown) {
      // Lets checked exceptions such as HostNotSetException or IOException escape a method that
      // declares none.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the file name for a path that contains a separator, otherwise the value itself.
   *
   * @param value DataSource selection value.
   * @return Prepared content name.
   */
  @Override
  public final String readContent(String value) {
    switch (mode) {
      case 0:
        // Only values that contain a separator are parsed as URIs and resolved to a file name; a
        // bare name is returned unchanged.
        return value.contains(File.separator)
            ? NorvoviaUtil.getFileName(context, Uri.parse(value))
            : value;
      default:
        return value;
    }
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At the call site the compiler infers T as RuntimeException, so the original throwable is
    // thrown unchanged. The return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
