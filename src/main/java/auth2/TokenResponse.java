package auth2;

import json.JsonName;

/**
 * Maps the access_token and refresh_token keys of the token response.
 */
public class TokenResponse {

    @JsonName("access_token")
    private String accessToken;

    @JsonName("refresh_token")
    private String refreshToken;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }
}
