/*
 * A serializable login request made of a name, a password, a device, a version and the azureLogin
 * flag. The SerializedName annotations fix each Gson JSON key to the current field name, so
 * renaming a Java field leaves the wire format unchanged.
 */
package com.norvovia.common.server.dto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserLoginDTO implements Serializable {

    @SerializedName("azureLogin")
    private boolean azureLogin;

    @SerializedName("device")
    private String device;

    @SerializedName("loginName")
    private String loginName;

    @SerializedName("password")
    private String password;

    @SerializedName("version")
    private String version;

    /**
     * Shorthand for the full constructor with azureLogin set to false.
     */
    public UserLoginDTO(String loginName, String password, String device, String version) {
        this(loginName, password, false, device, version);
    }

    public UserLoginDTO(String loginName, String password, boolean azureLogin, String device, String version) {
        this.loginName = loginName;
        this.password = password;
        this.azureLogin = azureLogin;
        this.device = device;
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAzureLogin() {
        return azureLogin;
    }

    public void setAzureLogin(boolean azureLogin) {
        this.azureLogin = azureLogin;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
