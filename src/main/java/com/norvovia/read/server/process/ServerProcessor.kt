/*
 * Sends the app's account and housekeeping requests to the server over one OkHttp client. Each
 * method builds a URL from urlTemplate and the protocol, address and port held by the
 * AuthenticationService, then executes the request through ServerUtil. Most methods read the
 * response body as JSON and pass it to checkResponseStatus before returning; logout and
 * downloadMap skip that check. login can also replace the password with an Azure token before
 * posting, and returns the parsed user together with the response DTO.
 */
package com.norvovia.read.server.process

import android.content.Context
import auth.AuthenticationService
import app.login.LoginResult
import app.logs.AppLogger
import app.logs.LogFiles
import app.meter.NorvoviaUtil
import app.network.ApiEndpoint
import app.network.ServerResponse
import app.network.ServerUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.exception.MsalException
import com.norvovia.common.dto.LogDTO
import com.norvovia.common.model.User
import com.norvovia.common.server.dto.AuthenticationDTO
import com.norvovia.common.server.dto.LoginResponseDTO
import com.norvovia.common.server.dto.UserLoginDTO
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.server.exception.DataPreparationException
import com.norvovia.read.server.exception.ServerConnectionException
import com.norvovia.read.server.exception.ServerException
import com.norvovia.read.server.exception.ServerSSLException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.regex.Pattern
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each call fills urlTemplate with protocol, address and port, plus the endpoint or path.
 */
class ServerProcessor(
    val serverSettings: AuthenticationService,
    val httpClient: OkHttpClient,
    val urlTemplate: String
) {

    /**
     * Posts the two-factor code and remember-device flag as a JSON AuthenticationDTO. Nothing is
     * returned, so success means that neither the execute call, the parse nor the status check
     * threw.
     */
    @Throws(ServerException::class)
    fun authenticate(twoFactorCode: String?, rememberDevice: Boolean) {
        val url = ServerUtil.buildSignedUrl(
            urlTemplate,
            serverSettings.protocol,
            serverSettings.address,
            serverSettings.port,
            ApiEndpoint.AUTHENTICATE,
            null
        )

        AppLogger.errorReporter.info("AuthenticateProcess", "Connecting to: $url")

        val authenticationDTO = AuthenticationDTO(twoFactorCode, rememberDevice)
        val body = (Gson().toJson(authenticationDTO)).toRequestBody(ServerUtil.jsonMediaType)

        val builder = Request.Builder()
        builder.url(url)
        builder.method("POST", body)

        val request = builder.build()

        val response = ServerUtil.execute(httpClient, request)

        val bodyStream = response.stream
        val jsonString = ServerUtil.readString(bodyStream)

        val jsonObject = ServerUtil.parseJsonObject(jsonString)
        ServerUtil.checkResponseStatus(jsonObject)
    }

    @Throws(ServerException::class)
    fun downloadMap(offset: Long, mapName: String): ServerResponse {
        // Uses String.format directly rather than a signed URL. The template must accept protocol,
        // address, port and path in that order. Example: mapName "city" gives path "maps/city".
        val url = String.format(urlTemplate,
            serverSettings.protocol,
            serverSettings.address,
            serverSettings.port,
            "maps/" + mapName)

        AppLogger.errorReporter.info("DownloadProcess", "Connecting to: $url")

        val builder = Request.Builder()
        builder.url(url)
        builder.get()
        // A positive offset resumes a partial download: offset 1024 sends "Range: bytes=1024-",
        // asking for everything from byte 1024 on. A zero or negative offset requests the whole
        // map.
        if (offset > 0) {
            builder.header("Range", "bytes=$offset-")
        }

        val request = builder.build()

        // The response is returned unread, so the caller owns its stream and no status check is
        // made here.
        return ServerUtil.execute(httpClient, request)
    }


    /**
     * The user comes from the "user" field, and the whole body is parsed a second time into
     * LoginResponseDTO for the result.
     */
    @Throws(ServerException::class)
    fun login(context: Context?, userName: String?, password: String?, azureLogin: Boolean,
              clientVersion: String?): LoginResult {

        var credential = password

        // The Azure path needs a context to reach the application's auth client; with a null
        // context the plain password is sent even when azureLogin is true.
        if (azureLogin && context != null) {
            try {
                val app = context.applicationContext as BaseReadApplication
                val msClient = app.authClient
                val msAccount = msClient.currentAccount
                // Requests the User.Read scope for the current account against the client's
                // default authority, without user interaction.
                val parameters = AcquireTokenSilentParameters.Builder()
                    .forAccount(msAccount.currentAccount)
                    .fromAuthority(msClient.configuration.defaultAuthority.authorityURL.toString())
                    .withScopes(listOf("User.Read"))
                    .build()
                val authResult = msClient.acquireTokenSilent(parameters)

                credential = authResult.accessToken
                AppLogger.errorReporter.debug("AzureAdHelper", "Azure access token acquired")
                AppLogger.errorReporter.debug("AzureAdHelper", "Azure token expiration: " + authResult.expiresOn)
            } catch (e: InterruptedException) {
                // Token failures are wrapped in RuntimeException, so they escape callers that
                // catch only ServerException.
                throw RuntimeException(e)
            } catch (e: MsalException) {
                throw RuntimeException(e)
            }

        }

        val url = ServerUtil.buildSignedUrl(
            urlTemplate,
            serverSettings.protocol,
            serverSettings.address,
            serverSettings.port,
            ApiEndpoint.LOGIN,
            null)

        // The platform is sent as "android" with the client version, and credential holds either
        // the password or the Azure token.
        val userLoginDTO = UserLoginDTO(userName, credential, azureLogin, "android",
            clientVersion)

        AppLogger.errorReporter.info("LoginProcess", "Connecting to: $url")

        val body = (Gson().toJson(userLoginDTO)).toRequestBody(ServerUtil.jsonMediaType)

        val builder = Request.Builder()
        builder.url(url)
        builder.method("POST", body)

        val request = builder.build()

        val response = try {
            ServerUtil.execute(httpClient, request)
        } catch (e: ServerConnectionException) {
            e.cause
            throw e
        } catch (e: ServerSSLException) {
            e.cause
            throw e
        }

        val bodyStream = response.stream
        val jsonString = ServerUtil.readString(bodyStream)
        val jsonObject = ServerUtil.parseJsonObject(jsonString)
        ServerUtil.checkResponseStatus(jsonObject)

        // The response must contain a "user" object; Gson returns null for an absent field, and
        // the cast of null then fails with NullPointerException.
        val u = ServerUtil.fromJson(jsonObject.get("user") as JsonObject, User::class.java) as User

        // getAsJsonPrimitive gives null when the field is absent, so a missing flag leaves the
        // user unchanged; only an explicit true marks a password change as required.
        val passwordExpired = jsonObject.getAsJsonPrimitive("passwordExpired")
        if (passwordExpired != null) {
            if (passwordExpired.asBoolean) {
                u.setPasswordChangeRequired(true)
            }
        }
        val dto = Gson().fromJson(
            jsonString, LoginResponseDTO::class.java)
        return LoginResult(u, dto)
    }

    /**
     * Sends a GET and closes the response at once. The body isn't read and no status check is
     * made, so only a failure inside execute reaches the caller.
     */
    @Throws(ServerException::class)
    fun logout() {
        val url = ServerUtil.buildSignedUrl(
            urlTemplate,
            serverSettings.protocol,
            serverSettings.address,
            serverSettings.port,
            ApiEndpoint.LOGOUT,
            null)

        AppLogger.errorReporter.info("LogoutProcess", "Connecting to: $url")

        val builder = Request.Builder()
        builder.get()
        builder.url(url)

        val request = builder.build()

        ServerUtil.execute(httpClient, request).close()
    }

    @Throws(ServerException::class)
    fun sendAuthenticationCode() {
        val url = ServerUtil.buildSignedUrl(
            urlTemplate,
            serverSettings.protocol,
            serverSettings.address,
            serverSettings.port,
            ApiEndpoint.SEND_AUTHENTICATION_CODE,
            null
        )
        AppLogger.errorReporter.info("SendAuthenticationCodeProcess", "Connecting to: $url")
        // OkHttp needs a body for POST, so an empty string with the JSON media type is sent.
        val emptyBody = ("").toRequestBody(ServerUtil.jsonMediaType)

        val builder = Request.Builder()
        builder.url(url)
        builder.method("POST", emptyBody)

        val request = builder.build()

        val response = ServerUtil.execute(httpClient, request)

        val bodyStream = response.stream
        val jsonString = ServerUtil.readString(bodyStream)

        val jsonObject = ServerUtil.parseJsonObject(jsonString)
        ServerUtil.checkResponseStatus(jsonObject)
    }

    /**
     * Reads each named file from the log directory into a LogDTO and posts them all as one JSON
     * array. Any unreadable file or unparsable name throws DataPreparationException before a
     * request is made, so one bad name blocks the whole upload.
     */
    @Throws(ServerException::class)
    fun uploadLogs(fileNames: List<String>) {
        val url = ServerUtil.buildSignedUrl(
            urlTemplate,
            serverSettings.protocol,
            serverSettings.address,
            serverSettings.port,
            ApiEndpoint.UPLOAD_LOGS,
            null
        )

        val logDTOs = ArrayList<LogDTO>()
        for (name in fileNames) {
            try {
                val inputStream = FileInputStream(File(LogFiles.logDirectory(), name))

                val content: String
                try {
                    content = NorvoviaUtil.readStreamToString(inputStream, "UTF-8")
                } finally {
                    // Closed in finally so the stream is released even when reading throws.
                    inputStream.close()
                }

                var sirtName: String? = null
                // Takes the first match in the name: "SIRT_" or "00" followed by eight letters or
                // digits. For example, "log_SIRT_AB12CD34.txt" yields "SIRT_AB12CD34".
                val pattern = Pattern.compile("(SIRT_|00)[a-zA-Z0-9]{8}")
                val matcher = pattern.matcher(name)
                if (matcher.find()) {
                    sirtName = matcher.group()
                }
                if (sirtName == null || sirtName.isEmpty()) {
                    throw DataPreparationException("Unable to parse SIRT name from filename")
                }

                val timestamp: Long
                try {
                    // parseTimestamp reports a bad name with IllegalArgumentException, which is
                    // rewrapped so every preparation failure has the same type.
                    timestamp = LogFiles.parseTimestamp(name)
                } catch (e: IllegalArgumentException) {
                    throw DataPreparationException("Unable to parse timestamp from filename", e)
                }

                logDTOs.add(LogDTO(sirtName, timestamp, content))
            } catch (e: IOException) {
                // IOException from opening or reading is rewrapped the same way, keeping the
                // original as the cause.
                throw DataPreparationException(e.message, e)
            }

        }
        val body = (ServerUtil.toJsonArray(logDTOs).toString()).toRequestBody(ServerUtil.jsonMediaType)
        val builder = Request.Builder()

        builder.url(url)
        builder.method("POST", body)

        val request = builder.build()

        val response = ServerUtil.execute(httpClient, request)

        val bodyStream = response.stream
        val jsonString = ServerUtil.readString(bodyStream)
        val jsonObject = ServerUtil.parseJsonObject(jsonString)

        // Logged before the status check, so the response is recorded even when the check throws.
        AppLogger.errorReporter.info("UploadLogsProcess", "response: $jsonObject")
        ServerUtil.checkResponseStatus(jsonObject)
        response.close()
    }
}
