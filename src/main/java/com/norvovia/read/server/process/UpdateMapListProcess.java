/*
 * Sends a GET to a signed GET_MAP_LIST URL, parses the reply as JSON, checks its status and keeps
 * only the "maps" array. It writes that array as UTF-8 JSON to an app-private file named by a
 * string resource. The four final fields are set once by the constructor and only read by
 * updateMapList. If the cache file cannot be opened, the failure is reported and the method
 * returns normally without writing.
 */
package com.norvovia.read.server.process;

import auth.AuthenticationService;

import app.meter.NorvoviaUtil;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.read.R;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.logs.AppLogger;

import app.network.ApiEndpoint;

import app.network.ServerUtil;

import com.norvovia.read.server.exception.NoDataReceivedException;
import com.norvovia.read.server.exception.ServerConnectionException;
import com.norvovia.read.server.exception.ServerHttpException;
import com.norvovia.read.server.exception.ServerJsonException;
import com.norvovia.read.server.exception.ServerSSLException;
import com.norvovia.read.server.exception.ServerStatusException;

public final class UpdateMapListProcess {
  public final String serverUrl;
  public final AuthenticationService credentials;
  public final Context context;
  public final OkHttpClient httpClient;

  /**
   * Only stores the references; no connection is made until updateMapList runs.
   */
  public UpdateMapListProcess(final Context context, final AuthenticationService credentials, final OkHttpClient httpClient, final String serverUrl) {
    this.context = context;
    this.credentials = credentials;
    this.httpClient = httpClient;
    this.serverUrl = serverUrl;
  }

  public final void updateMapList() throws NoDataReceivedException, ServerConnectionException, ServerHttpException,
      ServerJsonException, ServerStatusException, ServerSSLException {
    // Protocol, address and port are read from the credentials' public fields on each call.
    String protocol = this.credentials.protocol;
    String address = this.credentials.address;
    String port = this.credentials.port;
    ApiEndpoint endpoint = ApiEndpoint.GET_MAP_LIST;
    // The URL combines the server's protocol, address and port with the GET_MAP_LIST
    // endpoint, adding no extra parameters.
    String url = ServerUtil.buildSignedUrl(this.serverUrl, protocol, address, port, endpoint, null);
    AppLogger.instance.log("UpdateMapListProcess", "Connecting to: " + url);
    Request.Builder builder = new Request.Builder();
    builder.get();
    builder.url(url);
    Request request = builder.build();
    InputStream inputStream = ServerUtil.execute(this.httpClient, request).stream;
    String responseString = ServerUtil.readString(inputStream);
    JsonObject root = ServerUtil.parseJsonObject(responseString);
    ServerUtil.checkResponseStatus(root);
    // If "maps" is missing, getAsJsonArray returns null and add stores JsonNull, so the file would
    // hold {"maps":null}. A value that is not an array throws ClassCastException.
    JsonArray mapsArray = root.getAsJsonArray("maps");
    // The new object drops every other top-level field of the reply, so the file holds only
    // {"maps":[...]}.
    JsonObject mapRoot = new JsonObject();
    mapRoot.add("maps", mapsArray);
    // Logs the full raw reply, not the trimmed JSON that gets saved.
    AppLogger.instance.log("UpdateMapListProcess", responseString);
    int string = R.string.maps_cache_filename;
    String filename = this.context.getString(string);
    String jsonString = mapRoot.toString();

    try {
      // Mode 0 is Context.MODE_PRIVATE: the file is private to the app, and any earlier content is
      // replaced.
      FileOutputStream fileOutputStream = this.context.openFileOutput(filename, 0);
      byte[] bytes = jsonString.getBytes(StandardCharsets.UTF_8);
      ByteArrayInputStream inputStream2 = new ByteArrayInputStream(bytes);
      NorvoviaUtil.copyStream(inputStream2, fileOutputStream);
    } catch (FileNotFoundException ex) {
      // Reported under the FileUtil tag and not rethrown, so the caller sees a normal return.
      AppLogger.instance.report(new NorvoviaRuntimeException("problem opening private file " + filename, ex), "FileUtil");
    }
  }
}
