package auth;

import com.microsoft.identity.client.IPublicClientApplication;

/**
 * Provide methods to authenticate user.
 */
public interface AuthClient extends IPublicClientApplication {


}
