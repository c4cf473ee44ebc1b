package sks;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The SKS key server: the session keys of the given devices (SRF addresses joined by commas) for
 * one week position (PREV, CURRENT, NEXT), authorised by a Keycloak bearer token.
 */
public interface SksApi {

    @FormUrlEncoded
    @POST("api/sessionkeys")
    Call<Void> postKeys(
        @Header("Authorization") String authorization,
        @Field("week") String week,
        @Field("devices") String devices
    );
}
