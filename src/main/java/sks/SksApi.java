package sks;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The SKS key server: the session keys of the given devices (SRF addresses joined by commas) for
 * one week position (PREV, CURRENT, NEXT), authorised by a Keycloak bearer token. It answers the
 * keys of the devices it knows.
 */
public interface SksApi {

    @FormUrlEncoded
    @POST("api/sessionkeys")
    Call<List<SessionKey>> postKeys(
        @Header("Authorization") String authorization,
        @Field("week") String week,
        @Field("devices") String devices
    );

    /** One device's session key: the device as sent, the key as hex. */
    final class SessionKey {
        public String device;
        public String key;
    }
}
