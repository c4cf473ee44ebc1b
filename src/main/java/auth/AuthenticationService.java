package auth;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.norvovia.common.enums.Permissions;
import com.norvovia.common.model.User;
import com.norvovia.common.server.ServerAuthentication$AuthServerConnectionException;
import com.norvovia.common.server.ServerAuthentication$AuthServerException;
import com.norvovia.common.server.ServerAuthentication$AuthServerInvalidCodeException;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.server.ServerImpl$AuthenticationRequiredException;
import com.norvovia.read.server.dto.AzureConfigDTO;
import com.norvovia.read.server.dto.PasswordPolicyDTO;
import com.norvovia.read.server.exception.ServerConnectionException;
import com.norvovia.read.server.exception.ServerException;
import com.norvovia.read.server.exception.ServerHttpException;
import com.norvovia.read.server.exception.ServerSSLException;
import com.norvovia.read.server.exception.ServerStatusException;
import com.norvovia.read.server.process.ServerProcessor;
import com.norvovia.read.server.process.SyncProcess;
import com.norvovia.read.server.process.UpdateMapListProcess;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.function.BiConsumer;

import app.adapter.UserPermissions;
import app.logs.AppLogger;
import app.meter.AppSettings;
import app.network.ApiEndpoint;
import app.network.ServerResponse;
import app.network.ServerUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import routelist.WorkType;

/**
 * The read server session of the application (BaseReadApplication.serverUrl): the server's address
 * settings and the URL format that the requests are built from, and the server calls of the app
 * (login, 2FA, password change and policy, Azure AD settings, sync, map list, log upload, logout).
 */
public final class AuthenticationService {
    /** The user of the last successful login, online or offline. */
    public static User loggedInUser;

    public final BaseReadApplication context;
    /** The server URL format (R.string.server_url_format), filled with protocol, address and port. */
    public final String urlFormat;
    public String protocol;
    public String address;
    public String port;

    /** The server calls; they read protocol, address and port at call time. */
    public final ServerProcessor processor;
    public final UpdateMapListProcess mapListProcess;
    /** The sync that runs now or ran last (null before the first sync). */
    public SyncProcess syncProcess;
    /** The LoginResponseDTO of the last online login. */
    public Object loginResponse;

    public AuthenticationService(BaseReadApplication context, String urlFormat, String protocol, String address, String port) {
        this.context = context;
        this.urlFormat = urlFormat;
        this.protocol = protocol;
        this.address = address;
        this.port = port;
        this.processor = new ServerProcessor(this, httpClient(), urlFormat);
        this.mapListProcess = new UpdateMapListProcess(context, this, httpClient(), urlFormat);
    }

    /** Also grants the user's permissions (UserPermissions) for the session. */
    public static void setLoggedInUser(User user) {
        loggedInUser = user;
        List<Permissions> granted = UserPermissions.getInstance().permissions;
        granted.clear();
        if (user.getPermissions() != null) {
            granted.addAll(Permissions.getPermissions(user.getPermissions()));
        }
    }

    private OkHttpClient httpClient() {
        return context.secureHttpClient != null ? context.secureHttpClient : new OkHttpClient();
    }

    /** Logs in on the server; the user and the whole answer (loginResponse) are kept. */
    public User login(String login, String password, boolean azureLogin) throws ServerException {
        app.login.LoginResult result = processor.login(context, login, password, azureLogin, context.getVersionName());
        loginResponse = result.response;
        setLoggedInUser(result.user);
        // Kept for the offline login (LoginHelper.checkOfflinePassword reads them back).
        if (result.user.getPermissions() != null) {
            AppSettings.getUserPreferences(login).edit().putLong(login, result.user.getPermissions()).apply();
        }
        return result.user;
    }

    /** Ends the session on the server; the answer is not read. */
    public void logout() throws ServerException {
        processor.logout();
    }

    /** Sends the 2FA code; a refused code (status not OK) is an invalid code. */
    public void authenticate(String code, boolean rememberDevice) throws ServerAuthentication$AuthServerInvalidCodeException,
            ServerAuthentication$AuthServerException, ServerAuthentication$AuthServerConnectionException {
        try {
            processor.authenticate(code, rememberDevice);
        } catch (RuntimeException e) {
            throw new ServerAuthentication$AuthServerException(e);
        } catch (Exception e) {
            if (e instanceof ServerStatusException) {
                throw new ServerAuthentication$AuthServerInvalidCodeException();
            }
            throw authException(e);
        }
    }

    /** Asks the server to send a new 2FA code. */
    public void sendAuthCode() throws ServerAuthentication$AuthServerException, ServerAuthentication$AuthServerConnectionException {
        try {
            processor.sendAuthenticationCode();
        } catch (RuntimeException e) {
            throw new ServerAuthentication$AuthServerException(e);
        } catch (Exception e) {
            throw authException(e);
        }
    }

    private static ServerAuthentication$AuthServerException authException(Exception e) throws ServerAuthentication$AuthServerConnectionException {
        if (e instanceof ServerConnectionException || e instanceof ServerSSLException || e instanceof ServerHttpException) {
            throw new ServerAuthentication$AuthServerConnectionException(e);
        }
        return new ServerAuthentication$AuthServerException(e);
    }

    /** Changes the password of the user with the given server id. */
    public void changePassword(int userId, String currentPassword, String newPassword) throws ServerException {
        String url = String.format(ServerUtil.buildSignedUrl(urlFormat, protocol, address, port, ApiEndpoint.CHANGE_PASSWORD, null), userId);
        AppLogger.errorReporter.info("ChangePasswordProcess", "Connecting to: " + url);
        JsonObject body = new JsonObject();
        body.addProperty("currentPassword", currentPassword);
        body.addProperty("newPassword", newPassword);
        JsonObject answer = post(url, body.toString());
        ServerUtil.checkResponseStatus(answer);
    }

    public PasswordPolicyDTO getPasswordPolicy() throws ServerException {
        String url = ServerUtil.buildSignedUrl(urlFormat, protocol, address, port, ApiEndpoint.PASSWORD_POLICY, null);
        AppLogger.errorReporter.info("PasswordPolicyProcess", "Connecting to: " + url);
        ServerResponse response = ServerUtil.execute(httpClient(), new Request.Builder().get().url(url).build());
        JsonObject answer = ServerUtil.parseJsonObject(ServerUtil.readString(response.stream));
        response.close();
        ServerUtil.checkResponseStatus(answer);
        JsonObject policy = answer.has("passwordPolicy") && answer.get("passwordPolicy").isJsonObject()
                ? answer.getAsJsonObject("passwordPolicy") : answer;
        return (PasswordPolicyDTO) ServerUtil.fromJson(policy, PasswordPolicyDTO.class);
    }

    /** The Azure AD tenant and application that the server's users sign in with (the login form's Azure button). */
    public AzureConfigDTO getAzureConfig() throws ServerException {
        String url = ServerUtil.buildSignedUrl(urlFormat, protocol, address, port, ApiEndpoint.AZURE_CONFIG, null);
        ServerResponse response = ServerUtil.execute(httpClient(), new Request.Builder().get().url(url).build());
        JsonObject answer = ServerUtil.parseJsonObject(ServerUtil.readString(response.stream));
        response.close();
        ServerUtil.checkResponseStatus(answer);
        return (AzureConfigDTO) ServerUtil.fromJson(answer, AzureConfigDTO.class);
    }

    private JsonObject post(String url, String json) throws ServerException {
        RequestBody body = RequestBody.create(json, ServerUtil.jsonMediaType);
        ServerResponse response = ServerUtil.execute(httpClient(), new Request.Builder().url(url).post(body).build());
        JsonObject answer = ServerUtil.parseJsonObject(ServerUtil.readString(response.stream));
        response.close();
        return answer;
    }

    /** Uploads the named SIRT log files; a 401 answer means that the session must log in again. */
    public void uploadLogs(List<String> fileNames) throws ServerException, ServerImpl$AuthenticationRequiredException {
        try {
            processor.uploadLogs(fileNames);
        } catch (ServerHttpException e) {
            throw authenticationRequired(e);
        }
    }

    private static ServerException authenticationRequired(ServerHttpException e) throws ServerImpl$AuthenticationRequiredException {
        if (e.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new ServerImpl$AuthenticationRequiredException();
        }
        return e;
    }

    /**
     * Syncs the data of the given login with the server (SyncProcess); progress gets the phase and
     * (step, max) pairs.
     */
    public void runSync(String login, boolean withPhotos, BiConsumer<WorkType, Pair<Integer, Integer>> progress)
            throws ServerException, ServerImpl$AuthenticationRequiredException {
        SyncProcess process = new SyncProcess(context, this, context.database, httpClient(), urlFormat,
                context.storageDir != null ? context.storageDir : context.getFilesDir());
        syncProcess = process;
        try {
            process.syncVendorSignSupport(login, withPhotos, progress);
        } catch (ServerHttpException e) {
            throw authenticationRequired(e);
        }
    }

}
