package network;

import com.google.gson.Gson;

import config.SksConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the Keycloak server that issues the SKS tokens (auth2.AuthApi),
 * from the Keycloak address of the SKS settings. Like the SKS address, an address without a
 * scheme gets "https://", and a trailing "/" is added.
 */
public final class ApiClientFactory {

    private ApiClientFactory() {
    }

    public static Retrofit forConfig(SksConfig config) {
        String baseUrl = config.keycloakAddress;
        if (!baseUrl.startsWith("http")) {
            baseUrl = "https://".concat(baseUrl);
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl.concat("/");
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }
}
