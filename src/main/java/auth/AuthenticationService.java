package auth;

import com.norvovia.read.BaseReadApplication;

/**
 * The read server session of the application (BaseReadApplication.serverUrl): the server's address
 * settings and the URL format that the requests are built from. The server calls (login, password
 * change, sync, ...) are added with their callers.
 */
public final class AuthenticationService {
    public final BaseReadApplication context;
    /** The server URL format (R.string.server_url_format), filled with protocol, address and port. */
    public final String urlFormat;
    public String protocol;
    public String address;
    public String port;

    public AuthenticationService(BaseReadApplication context, String urlFormat, String protocol, String address, String port) {
        this.context = context;
        this.urlFormat = urlFormat;
        this.protocol = protocol;
        this.address = address;
        this.port = port;
    }
}
