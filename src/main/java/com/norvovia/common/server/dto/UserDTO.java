package com.norvovia.common.server.dto;

import com.norvovia.common.model.User;

/**
 * A user as the server sends and receives it (the "user" of a login response, the users of an
 * upload). It carries no password, salt or OTP secret.
 */
public class UserDTO {

    private Integer id;
    private String login;
    private User.Role role;
    private String email;
    private User.Status status;
    private Long passwordCreatedDate;
    private Integer permissions;
    private boolean passwordChangeRequired;
    private boolean hotp;
    private boolean totp;
    private User.LoginType loginType;
    private String tenant;

    public UserDTO(User user) {
        id = user.getId();
        login = user.getLogin();
        role = user.getRole();
        email = user.getEmail();
        status = user.getStatus();
        passwordCreatedDate = user.getPasswordCreatedDate();
        permissions = user.getPermissions();
        passwordChangeRequired = user.getPasswordChangeRequired();
        hotp = user.isHotp();
        totp = user.isTotp();
        loginType = user.getLoginType();
        tenant = user.getTenant();
    }
}
