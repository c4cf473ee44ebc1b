package app.security;

import app.telegram.TunnelTelegram;

/**
 * A wM-Bus tunnel telegram whose payload carries a supported security (encryption) mode: the
 * mode byte is payload[1] (0, 2, 4, 5 or 16).
 */
public class SecurityTelegram extends TunnelTelegram {
    public SecurityTelegram(TunnelTelegram telegram) {
        super(telegram);
    }
}
