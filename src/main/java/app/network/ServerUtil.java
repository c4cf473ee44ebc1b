/*
 * Helpers for a JSON HTTP server: they build request URLs, serialize entities into JSON arrays,
 * run OkHttp calls and check and map the JSON replies. execute goes through readResponse, which
 * hands back the open body stream on success; callers can then read it with readString, parse it
 * with parseJsonObject, check it with checkResponseStatus and map parts of it with fromJson. All
 * conversions share the one static Gson instance, and failures are logged through ErrorReporter or
 * wrapped in the server exception types.
 */
package app.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;
import com.norvovia.common.enums.ServerResponseStatus;
import com.norvovia.common.model.Map;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Route;
import com.norvovia.common.model.User;
import com.norvovia.read.ReadResources;
import com.norvovia.common.server.dto.ExceptionDataDTO;
import com.norvovia.read.server.dto.MeterDTO;
import com.norvovia.read.server.dto.RouteDTO;
import com.norvovia.common.server.dto.UserDTO;
import com.norvovia.read.server.exception.ServerConnectionException;
import com.norvovia.read.server.exception.ServerHttpException;
import com.norvovia.read.server.exception.ServerJsonException;
import com.norvovia.read.server.exception.ServerRuntimeException;
import com.norvovia.read.server.exception.ServerSSLException;
import com.norvovia.read.server.exception.ServerStatusException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

import logging.ErrorReporter;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.meter.NorvoviaUtil;

public abstract class ServerUtil {

    public static final Gson gson = new Gson();
    public static final MediaType jsonMediaType;

    static {
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * Fills the four placeholders of baseUrl in the order identifier, region, plantId, service,
     * then appends additionalArguments as a UTF-8 URL-encoded query string when the list is
     * non-null.
     */
    public static String buildSignedUrl(String baseUrl, String identifier, String region, String plantId, ApiEndpoint service, ArrayList additionalArguments) {

        String signedUrl = String.format(baseUrl, identifier, region, plantId, service);

        if (additionalArguments != null) {
            String arguments = URLEncodedUtils.format(additionalArguments, "UTF-8");
            // A '?' is added only when the URL doesn't already end with one, so 'meters' with a=1
            // and b=2 becomes 'meters?a=1&b=2'.
            if (!signedUrl.endsWith("?")) {
                signedUrl += "?";
            }
            signedUrl += arguments;
        }

        return signedUrl;
    }

    /**
     * Null or empty input yields an empty array; Route, Meter and User entries go through their
     * DTO wrappers, anything else straight through Gson.
     */
    public static JsonArray toJsonArray(ArrayList<?> entities) {
        if (entities == null || entities.size() == 0) {
            return new JsonArray();
        }

        JsonArray jsonArray = new JsonArray();
        for (Object e : entities) {
            JsonElement json;
            // A null entry becomes JsonNull, so the array keeps one element per input entry at the
            // same position.
            if (e == null) {
                json = null;
            } else {
                if (e instanceof Route) {
                    json = gson.toJsonTree(new RouteDTO((Route) e));
                } else if (e instanceof Meter) {
                    json = gson.toJsonTree(new MeterDTO((Meter) e));
                } else if (e instanceof User) {
                    json = gson.toJsonTree(new UserDTO((User) e));
                } else {
                    json = gson.toJsonTree(e);
                }
            }

            if (json == null) {
                json = JsonNull.INSTANCE;
            }
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * Returns null for a null stream; lines are joined without their terminators, so 'a\nb' reads
     * as 'ab', using the platform default charset.
     */
    public static String readString(InputStream stream) {
        if (stream == null) {
            return null;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            ErrorReporter.instance.debug(ServerUtil.class.getSimpleName(), "Problem while converting json to string: " + e.getCause());
        } finally {
            // The stream is closed whether or not reading succeeded; after a read error the text
            // read so far is still returned.
            closeQuietly(stream);
        }
        return builder.toString();
    }

    /**
     * Null input, text that isn't valid JSON, and JSON that isn't an object all end as
     * ServerJsonException; only the non-object case is also logged as an error.
     */
    public static JsonObject parseJsonObject(String json) throws ServerJsonException {
        if (json == null) {
            throw new ServerJsonException("json is null");
        }

        try {
            return com.google.gson.JsonParser.parseString(json).getAsJsonObject();

            // the string is not valid json
        } catch (JsonParseException e) {
            throw new ServerJsonException(e);

            // the json is not an object
        } catch (IllegalStateException e) {
            ErrorReporter.instance.error(e, ServerUtil.class.getSimpleName());
            throw new ServerJsonException(e);
        }
    }

    /**
     * Reads the maps cache from the app's private files and expects an object whose 'maps' array
     * is mapped element by element to Map through fromJson; a missing file surfaces as
     * IOException.
     */
    public static ArrayList<Map> loadMapsFromCache(Context context) throws ServerJsonException, IOException {

        FileInputStream input = context.openFileInput(context.getString(ReadResources.string.maps_cache_filename));
        String mapsString = NorvoviaUtil.readStreamToString(input, "UTF-8");

        // An empty cache file gives an empty list instead of a parse error.
        if (mapsString.isEmpty()) {
            return new ArrayList<>();
        }
        JsonArray jsonArray = ((JsonArray) parseJsonObject(mapsString).get("maps"));
        if (jsonArray == null) {
            throw new ServerJsonException("json array or type is null");
        }

        ErrorReporter.instance.debug(ServerUtil.class.getSimpleName(), "Parsing JSONArray of size: " + jsonArray.size());
        ArrayList<Map> deserializedMaps = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Map map = (Map) fromJson(jsonArray.get(i), Map.class);
            deserializedMaps.add(map);
        }
        return deserializedMaps;
    }

    /**
     * Returns normally only when 'status' names the OK constant; any other known status, or a name
     * the enum doesn't define (logged first), throws ServerStatusException.
     */
    public static void checkResponseStatus(JsonObject jsonObject) throws ServerJsonException, ServerStatusException {
        String statusString = jsonObject.get("status").getAsString();

        boolean isRuntimeException;
        try {
            ServerResponseStatus status = ServerResponseStatus.valueOf(statusString);
            isRuntimeException = statusString != null && !statusString.equals("null") && !status.equals(ServerResponseStatus.OK);
        } catch (IllegalArgumentException e) {
            ErrorReporter.instance.error(new ServerRuntimeException("Unknown server response status: " + statusString, e), ServerUtil.class.getSimpleName());
            isRuntimeException = true;
        }

        if (isRuntimeException) {
            ExceptionDataDTO exceptionData;

            // Uses the server's exceptionData when present and not JSON null, otherwise a generic
            // DTO describing an unknown remote failure.
            if (jsonObject.get("exceptionData") != null && !(jsonObject.get("exceptionData") instanceof JsonNull)) {
                JsonElement exceptionDataJson = jsonObject.get("exceptionData");
                if (exceptionDataJson == null || exceptionDataJson instanceof JsonNull) {
                    throw new ServerJsonException("json is null");
                }
                exceptionData = (ExceptionDataDTO) fromJson(exceptionDataJson, ExceptionDataDTO.class);
            } else {
                exceptionData = new ExceptionDataDTO("UnknownRemoteException", "remote server failed for unknown reason");
            }

            throw new ServerStatusException(exceptionData);
        }
    }

    /**
     * Runs the call synchronously on the calling thread; ServerHttpException from readResponse
     * passes through unchanged.
     */
    public static ServerResponse execute(OkHttpClient client, Request request) throws ServerSSLException, ServerConnectionException, ServerHttpException {
        ServerResponse serverResponse;

        try {
            serverResponse = readResponse(client.newCall(request).execute());
        } catch (SSLHandshakeException | SSLPeerUnverifiedException e) {
            throw new ServerSSLException("SSL problem occurred.", e);

        } catch (IllegalArgumentException | IOException e) {
            throw new ServerConnectionException("Unable to execute HTTP " + request.method(), e);
        }

        return serverResponse;
    }

    /**
     * Reads the element through a JsonTreeReader, so an already parsed tree is mapped without
     * turning it back into text; a shape mismatch becomes ServerJsonException.
     */
    public static Object fromJson(JsonElement json, Class<?> classOfT) throws ServerJsonException {
        Object object;

        if (json == null) {
            throw new ServerJsonException("json object or type is null");
        }

        try {
            TypeToken<?> token = TypeToken.get(classOfT);
            Object parsed = gson.fromJson(new JsonTreeReader(json), token);
            object = Primitives.wrap(classOfT).cast(parsed);

            // the json does not match the expected type
        } catch (JsonSyntaxException e) {
            throw new ServerJsonException(e);
        }

        // Mapped entities are checked for one required field: Meter needs a site id, User a login,
        // Route a name; other types are returned unchecked.
        if (object instanceof Meter) {
            Meter meter = (Meter) object;
            if (meter.getSiteId() == null) {
                throw new ServerJsonException("Meter is not valid");
            }
        } else if (object instanceof User) {
            User user = (User) object;
            if (user.getLogin() == null) {
                throw new ServerJsonException("User is not valid");
            }
        } else if (object instanceof Route) {
            Route route = (Route) object;
            if (route.getName() == null) {
                throw new ServerJsonException("Route is not valid");
            }
        }

        return object;
    }

    /**
     * Codes 200 and 206 return a ServerResponse holding the open body stream and the Response,
     * which the caller then owns and must close; any other code closes the response and throws
     * ServerHttpException.
     */
    public static ServerResponse readResponse(Response response) throws IOException, ServerHttpException {

        int httpCode = response.code();
        ErrorReporter.instance.info(ServerUtil.class.getSimpleName(), "http code: " + httpCode);

        ResponseBody body = response.body();
        ServerResponse serverResponse;

        if (httpCode == HttpURLConnection.HTTP_OK || httpCode == HttpURLConnection.HTTP_PARTIAL) {
            String rawContentLength = response.header("Content-Length");
            // A missing Content-Length header gives 0, so 0 can mean an empty body or an unknown
            // length.
            long contentLength = rawContentLength != null ? Long.valueOf(rawContentLength) : 0;
            InputStream inputStream = body.byteStream();
            serverResponse = new ServerResponse();
            serverResponse.contentLength = contentLength;
            serverResponse.stream = inputStream;
            serverResponse.response = response;
        } else {
            ErrorReporter.instance.debug(ServerUtil.class.getSimpleName(), "Failed to download data, http response code " + httpCode);

            ServerHttpException exception = new ServerHttpException(String.valueOf(httpCode));
            // Errors start as not retryable; only a 400 whose body mentions 'Unrecognized field'
            // is marked retryable, and statusCode keeps the raw code.
            exception.retryable = false;
            exception.statusCode = httpCode;
            if (httpCode == HttpURLConnection.HTTP_BAD_REQUEST && body != null) {
                // The body's charset (UTF-8 when it names none); string() closes the body.
                String error = body.string();
                if (error.contains("Unrecognized field")) {
                    exception.retryable = true;
                }
            }

            response.close();
            throw exception;
        }

        return serverResponse;
    }

    /**
     * Null streams are ignored and close failures only logged, so this can run in a finally block
     * without replacing the error that got there.
     */
    public static void closeQuietly(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            ErrorReporter.instance.debug(ServerUtil.class.getSimpleName(), "Problem while closing input stream: " + e.getCause());
        }
    }
}
