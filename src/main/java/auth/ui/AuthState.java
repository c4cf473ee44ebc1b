/*
 * Names the authentication stages; AuthStringMapper switches on their ordinals, so declaration
 * order matters.
 */
package auth.ui;

public enum AuthState {
    APP,
    EMAIL,
    CONFIGURATION_REQUIRED,
    PASSWORD_EXPIRED,
    AUTHENTICATED,
    AUTHENTICATED_PASSWORD_EXPIRED,
    OPEN_SERVER_REQUESTED
}
