package auth;

import com.microsoft.identity.client.PublicClientApplicationConfigurationFactory;

/**
 * Factory class for creating public client application configuration.
 */
public abstract class AuthConfig extends PublicClientApplicationConfigurationFactory {

    /**
     * Zero is the value the first case of each mode switch in login checks for.
     */
    public static final int DEFAULT_MODE = 0;
}
