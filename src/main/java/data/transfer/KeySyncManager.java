/*
 * Obtains an access token, sends device addresses for up to three week positions to the key
 * service, and records the session keys it returns. syncKeys drives the flow. Each non-empty array
 * goes through sendAllKeys, which splits it into batches of at most 200 for sendKeys. collect then
 * adds the received keys to queuedKeys and an empty-key entry to syncedKeys for each device that
 * got no reply. Both sets are cleared at the start of every sync, and a logout request ends the
 * token session after the uploads.
 */
package data.transfer;

import app.meter.AppSettings;
import app.meter.MeterAddress;
import app.meter.MeterKeys;

import auth2.AuthApi;
import auth2.TokenResponse;

import com.norvovia.common.communication.keycloak.KeyCloakInternalError;
import com.norvovia.common.communication.keycloak.UnauthorizedException;
import com.norvovia.common.communication.sks.SksInternalError;
import com.norvovia.common.enums.SrfAddressFormat;
import com.norvovia.common.model.EncryptionKey;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

import retrofit2.Response;

import retrofit2.converter.gson.GsonConverterFactory;

import network.ApiClientFactory;

import sks.SksApi;
import config.SksConfig;

import app.util.CommonUtils;

/**
 * Uploads meter keys to the key service after fetching a token, one request per 200 keys of a
 * week position.
 */
public final class KeySyncManager {

  /**
   * Devices the service did not answer, each stored with an empty key byte array.
   */
  public final HashSet<EncryptionKey> syncedKeys = new HashSet<>();
  /**
   * Session keys returned by the service during the latest sync.
   */
  public final HashSet<EncryptionKey> queuedKeys = new HashSet<>();

  /**
   * Sends one batch: the comma-joined addresses, the position name and the bearer token go to
   * postKeys. A successful reply becomes EncryptionKey objects stamped with the week start. A 401
   * or 403 status raises UnauthorizedException, and any other failure status raises
   * SksInternalError.
   */
  public static ArrayList<EncryptionKey> sendKeys(TokenResponse response, PagePosition weekQualifier, long[] keys) {
    try {
      String weekParam = weekQualifier.name();
      StringBuilder keyParam = new StringBuilder();

      String sksUrlBase = AppSettings.getSksConfig().address;
      // A value without a scheme gets https, and one without a trailing slash gets a slash,
      // because Retrofit rejects base URLs that do not end in '/'.
      if (!sksUrlBase.startsWith("http")) {
        sksUrlBase = "https://".concat(sksUrlBase);
      }
      if (!sksUrlBase.endsWith("/")) {
        sksUrlBase = sksUrlBase.concat("/");
      }

      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      retrofitBuilder.baseUrl(sksUrlBase);

      com.google.gson.Gson gson = new com.google.gson.Gson();
      GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
      retrofitBuilder.addConverterFactory(gsonConverterFactory);

      SksApi sksService = retrofitBuilder.build().create(SksApi.class);

      // At most 200 keys are sent per request.
      for (int i = 0; i < Math.min(200, keys.length); i++) {
        // A comma goes before every address but the first, so three keys give "a,b,c".
        if (i > 0) {
          keyParam.append(",");
        }
        long rawKey = keys[i];
        SrfAddressFormat srfAddressFormat = SrfAddressFormat.WITHOUT_DASHES;
        Pattern addressPattern = MeterAddress.addressPattern;
        String v3AddressFormat = srfAddressFormat == SrfAddressFormat.HEXADECIMAL
            ? CommonUtils.concatPair("0x", Long.toHexString(rawKey).toUpperCase())
            : MeterAddress.formatSrfAddressWith(rawKey, "1", srfAddressFormat);
        keyParam.append(v3AddressFormat);
      }

      // execute() blocks the calling thread until the reply arrives.
      Response<java.util.List<SksApi.SessionKey>> response2 = sksService.postKeys("Bearer " + response.getAccessToken(), weekParam, keyParam.toString()).execute();

      if (response2.isSuccessful()) {
        MeterKeys.setWeekUpdatedSuccessfully(System.currentTimeMillis());
        // The keys of a position carry the start of its week as timestamp.
        long weekStart = MeterKeys.periodStart(System.currentTimeMillis())
            + (weekQualifier.ordinal() - PagePosition.CURRENT.ordinal()) * 604800000L;
        // PREV has ordinal 0 and CURRENT has ordinal 1, so PREV keys get periodStart minus
        // 604800000 ms, which is seven days; NEXT keys get periodStart plus seven days.
        ArrayList<EncryptionKey> sessionKeys = new ArrayList<>();
        for (SksApi.SessionKey sessionKey : response2.body()) {
          // Device strings from the reply are parsed back into numeric addresses, so collect can
          // match them against the requested ones.
          sessionKeys.add(new EncryptionKey(MeterAddress.parseSrfAddress(sessionKey.device, null), sessionKey.key, 2, weekStart));
        }
        return sessionKeys;
      } else {
        int statusCode = response2.code();
        switch (statusCode) {
          case 401:
          case 403:
            throw new UnauthorizedException(statusCode);
          default:
            throw new SksInternalError("SKS internal error", statusCode);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Queues the keys received and keeps a no-key entry for each device that the SKS did not answer.
   */
  private void collect(long[] devices, ArrayList<EncryptionKey> received) {
    // A device counts as answered when any received key carries its address. For example, devices
    // 1, 2 and 3 with keys returned for 1 and 3 add one empty entry, for device 2.
    queuedKeys.addAll(received);
    HashSet<Long> answered = new HashSet<>();
    for (EncryptionKey key : received) {
      answered.add(key.getAddress());
    }
    for (long device : devices) {
      if (!answered.contains(device)) {
        syncedKeys.add(new EncryptionKey(device, new byte[0]));
      }
    }
  }

  /**
   * Sends the keys of a position in requests of at most 200 keys each.
   */
  private static ArrayList<EncryptionKey> sendAllKeys(TokenResponse response, PagePosition weekQualifier, long[] keys) {
    ArrayList<EncryptionKey> all = new ArrayList<>();
    // The batches cover indexes 0 to 199, 200 to 399 and so on, so 450 keys give requests of 200,
    // 200 and 50. The 200 cap inside sendKeys therefore never cuts a batch short.
    for (int from = 0; from < keys.length; from += 200) {
      all.addAll(sendKeys(response, weekQualifier, Arrays.copyOfRange(keys, from, Math.min(from + 200, keys.length))));
    }
    return all;
  }

  /**
   * Performs blocking network calls, so it must not run on the main thread.
   */
  public final void syncKeys(long[] keysPrevWeek, long[] keysThisWeek, long[] keysNextWeek) {
    try {
      // Clearing first keeps results from an earlier run out of this one.
      syncedKeys.clear();
      queuedKeys.clear();

      SksConfig sksConfig = AppSettings.getSksConfig();

      AuthApi authService = ApiClientFactory.forConfig(sksConfig).create(AuthApi.class);

      // The token is requested with the password grant type, using the configured username and
      // password.
      Response<TokenResponse> callResponse = authService.requestToken("SKS", "openid", "password", sksConfig.username, sksConfig.password).execute();

      if (callResponse.isSuccessful()) {
        TokenResponse tokenResponse = (TokenResponse) callResponse.body();
        // Positions are synced in the order previous, current, next; null or empty arrays are
        // skipped.
        if (keysPrevWeek != null && keysPrevWeek.length > 0) {
          // An exception in any position propagates out through rethrow, which skips the later
          // positions and the logout.
          collect(keysPrevWeek, sendAllKeys(tokenResponse, PagePosition.PREV, keysPrevWeek));
        }
        if (keysThisWeek != null && keysThisWeek.length > 0) {
          collect(keysThisWeek, sendAllKeys(tokenResponse, PagePosition.CURRENT, keysThisWeek));
        }
        if (keysNextWeek != null && keysNextWeek.length > 0) {
          collect(keysNextWeek, sendAllKeys(tokenResponse, PagePosition.NEXT, keysNextWeek));
        }

        // A fresh client is built from the settings for the logout, which sends the refresh token.
        // Its response is not inspected.
        authService = ApiClientFactory.forConfig(
            AppSettings.getSksConfig()).create(AuthApi.class);

        String accessToken = "Bearer " + tokenResponse.getAccessToken();
        authService.requestLogout(accessToken, "SKS", tokenResponse.getRefreshToken()).execute();
      } else {
        // A 401 or 403 from the token request becomes UnauthorizedException; every other failure
        // status becomes KeyCloakInternalError.
        int statusCode = callResponse.code();
        switch (statusCode) {
          case 401:
          case 403:
            throw new UnauthorizedException(statusCode);
          default:
            throw new KeyCloakInternalError("KeyCloak internal error", statusCode);
        }
      }
    } catch (Throwable thrown) {
      // Checked exceptions such as IOException from execute() leave the method undeclared.
      throw rethrow(thrown);
    }
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Compiler inference makes T RuntimeException, so the original throwable is thrown unchanged.
    throw (T) thrown;
  }
}
