/*
 * Describes the outcome of a login: the user, optional exception details and a set of flags. Every
 * flag starts false and stays false until its setter runs, so a freshly built response reads as
 * not authenticated, with totp, totpForced and hotpFallback all off. The only constructor requires
 * a user, and setUser can replace it later.
 */
package com.norvovia.common.server.dto;

public class LoginResponseDTO {

    private boolean authenticated = false;

    /**
     * Stays null unless setExceptionData is called.
     */
    private ExceptionDataDTO exceptionData;

    private boolean firstLogin = false;

    private boolean hotpFallback = false;

    private boolean passwordExpired = false;

    private boolean rememberThisDevice = false;

    private boolean totp = false;

    private boolean totpForced = false;

    private UserDTO user;

    /**
     * There is no no-argument constructor, so code that creates this type must pass a user, which
     * may be null.
     */
    public LoginResponseDTO(UserDTO user) {
        this.user = user;
    }

    public ExceptionDataDTO getExceptionData() {
        return exceptionData;
    }

    public UserDTO getUser() {
        return user;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isHotpFallback() {
        return hotpFallback;
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public boolean isRememberThisDevice() {
        return rememberThisDevice;
    }

    public boolean isTotp() {
        return totp;
    }

    public boolean isTotpForced() {
        return totpForced;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setExceptionData(ExceptionDataDTO exceptionData) {
        this.exceptionData = exceptionData;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        this.firstLogin = isFirstLogin;
    }

    public void setHotpFallback(boolean hotpFallback) {
        this.hotpFallback = hotpFallback;
    }

    public void setPasswordExpired(boolean passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public void setRememberThisDevice(boolean rememberThisDevice) {
        this.rememberThisDevice = rememberThisDevice;
    }

    public void setTotp(boolean totp) {
        this.totp = totp;
    }

    public void setTotpForced(boolean totpForced) {
        this.totpForced = totpForced;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
