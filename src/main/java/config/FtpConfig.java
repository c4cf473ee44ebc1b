package config;

import android.content.Context;

import app.meter.AppSettings;

import com.norvovia.common.ResourceIds;

/**
 * The FTP settings of the import/export transfer: server address, port, the import directory
 * (directory) and the export directory, credentials and protocol. flags holds the protocol: 1 FTP,
 * 2 FTPS, 3 SFTP (see parseProtocol).
 */
public final class FtpConfig {
    public static final int PROTOCOL_FTP = 1;
    public static final int PROTOCOL_FTPS = 2;
    public static final int PROTOCOL_SFTP = 3;

    public String host;
    public int port;
    public String directory;
    public String exportDirectory;
    public String user;
    public String password;
    public int flags;

    /**
     * Reads the settings through AppSettings' store; context resolves the default values. An unset
     * or unreadable port falls back to the protocol's default port.
     */
    public static FtpConfig fromContext(Context context) {
        FtpConfig config = new FtpConfig();
        config.flags = parseProtocol(AppSettings.getString2(ResourceIds.string.key_ftp_protocol,
                context.getString(ResourceIds.string.ftp_protocol_value_ftp)));
        String defaultPort = context.getString(config.flags == PROTOCOL_SFTP
                ? ResourceIds.string.sftp_port_default_value : ResourceIds.string.ftp_port_default_value);
        config.host = AppSettings.getString2(ResourceIds.string.key_ftp_address, "").trim();
        try {
            config.port = Integer.parseInt(AppSettings.getString2(ResourceIds.string.key_ftp_port, defaultPort).trim());
        } catch (NumberFormatException e) {
            config.port = Integer.parseInt(defaultPort);
        }
        config.directory = AppSettings.getString2(ResourceIds.string.key_ftp_import_directory, "");
        config.exportDirectory = AppSettings.getString2(ResourceIds.string.key_ftp_export_directory, "");
        config.user = AppSettings.getString2(ResourceIds.string.key_ftp_user, "");
        config.password = AppSettings.getString2(ResourceIds.string.key_ftp_password, "");
        return config;
    }

    /**
     * Maps a stored protocol value (ftp_protocol_value_*) to its flag; anything unknown is FTP.
     */
    public static int parseProtocol(String value) {
        if (AppSettings.getResourceString(ResourceIds.string.ftp_protocol_value_sftp).equals(value)) {
            return PROTOCOL_SFTP;
        }
        if (AppSettings.getResourceString(ResourceIds.string.ftp_protocol_value_ftps).equals(value)) {
            return PROTOCOL_FTPS;
        }
        return PROTOCOL_FTP;
    }
}
