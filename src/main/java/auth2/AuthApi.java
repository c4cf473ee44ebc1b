package auth2;

import app.support.d_2;

import webapi.FormBody;
import webapi.FormField;
import webapi.HeaderValue;
import webapi.PostRequest;

public interface AuthApi {

    /**
     * Posts the credentials and client details as form fields to the realm's OpenID Connect token
     * endpoint.
     */
    @FormBody
    @PostRequest("realms/Cactus/protocol/openid-connect/token")
    d_2<TokenResponse> requestToken(
        @FormField("client_id") String clientId,
        @FormField("scope") String scope,
        @FormField("grant_type") String grantType,
        @FormField("username") String username,
        @FormField("password") String password
    );

    /**
     * The authorization value goes in a header, and the refresh token goes in the form body.
     */
    @FormBody
    @PostRequest("/realms/Cactus/protocol/openid-connect/logout")
    d_2<TokenResponse> requestLogout(
        @HeaderValue("Authorization") String authorization,
        @FormField("client_id") String clientId,
        @FormField("refresh_token") String refreshToken
    );
}
