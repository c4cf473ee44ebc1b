package config;

/**
 * The settings of the SKS key server: whether it is used, its address, the credentials and the
 * Keycloak address that issues the tokens. Built by AppSettings.getSksConfig.
 */
public final class SksConfig {
    public boolean enabled;
    public String address;
    public String username;
    public String password;
    public String keycloakAddress;

    /**
     * True when every address and credential is filled in.
     */
    public boolean isConfigured() {
        return isSet(address) && isSet(username) && isSet(password) && isSet(keycloakAddress);
    }

    private static boolean isSet(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
