/*
 * A mutable bean holding an authentication code and whether the device should be remembered.
 */
package com.norvovia.common.server.dto;

public class AuthenticationDTO {

    private String authenticationCode;

    private boolean rememberDevice;

    /**
     * Leaves the code null and rememberDevice false until the setters run.
     */
    public AuthenticationDTO() {
    }

    public AuthenticationDTO(String authenticationCode, boolean rememberDevice) {
        this.authenticationCode = authenticationCode;
        this.rememberDevice = rememberDevice;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public boolean isRememberDevice() {
        return rememberDevice;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public void setRememberDevice(boolean rememberDevice) {
        this.rememberDevice = rememberDevice;
    }
}
