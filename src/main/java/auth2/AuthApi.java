/*
 * Retrofit interface for an OpenID Connect realm: one form-encoded POST trades client id, scope,
 * grant type and user credentials for tokens, the other ends a session using an Authorization
 * header and a refresh token.
 */
package auth2;

import retrofit2.Call;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {

    @FormUrlEncoded
    @POST("realms/Cactus/protocol/openid-connect/token")
    Call<TokenResponse> requestToken(
        @Field("client_id") String clientId,
        @Field("scope") String scope,
        @Field("grant_type") String grantType,
        @Field("username") String username,
        @Field("password") String password
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root, unlike requestToken's
     * relative path.
     */
    @FormUrlEncoded
    @POST("/realms/Cactus/protocol/openid-connect/logout")
    Call<TokenResponse> requestLogout(
        @Header("Authorization") String authorization,
        @Field("client_id") String clientId,
        @Field("refresh_token") String refreshToken
    );
}
