/*
 * Gson maps the access_token and refresh_token JSON keys onto two read-only fields; a key missing
 * from the response leaves its field null.
 */
package auth2;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }
}
