package app.security;

import app.telegram.TunnelTelegram;

/**
 * A wM-Bus tunnel telegram whose security mode this app cannot decode (1, 3 and unlisted modes);
 * it is kept as received.
 */
public class UnsupportedSecurityTelegram extends TunnelTelegram {
    public UnsupportedSecurityTelegram(TunnelTelegram telegram) {
        super(telegram);
    }
}
