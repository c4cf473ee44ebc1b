/*
 * Names three access reasons: user, access denied, authentication required.
 */
package login;

public enum AccessReason {
    USER,

    ACCESS_DENIED,

    AUTHENTICATION_REQUIRED
}
