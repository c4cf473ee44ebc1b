package com.norvovia.read.server.process;

import http.HttpRequestBuilder;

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

import httpclient.HttpClient;

import httprequest.HttpRequest;

import app.logs.AppLogger;

import app.network.ApiEndpoint;

import app.network.ServerUtil;

import text.StringHelper;

/**
 * Fetches the map list from the server. Only its "maps" array is stored, in the private file named
 * by R.string.maps_cache_filename.
 */
public final class UpdateMapListProcess {
  public final String serverUrl;
  public final AuthenticationService credentials;
  public final Context context;
  public final HttpClient httpClient;

  public UpdateMapListProcess(final Context context, final AuthenticationService credentials, final HttpClient httpClient, final String serverUrl) {
    this.context = context;
    this.credentials = credentials;
    this.httpClient = httpClient;
    this.serverUrl = serverUrl;
  }

  public final void updateMapList() {
    String user = (String) this.credentials.user;
    String accessToken = (String) this.credentials.accessToken;
    String routeId = (String) this.credentials.routeId;
    ApiEndpoint endpoint = ApiEndpoint.GET_MAP_LIST;
    // The URL combines the credentials' user, access token and route ID with the GET_MAP_LIST
    // endpoint, adding no extra parameters.
    String url = ServerUtil.buildSignedUrl(this.serverUrl, user, accessToken, routeId, endpoint, null);
    AppLogger.instance.log("UpdateMapListProcess", "Connecting to: " + url);
    HttpRequestBuilder builder = new HttpRequestBuilder();
    builder.get();
    builder.url(url);
    HttpRequest request = builder.build();
    InputStream inputStream = (InputStream) ServerUtil.execute(this.httpClient, request).body;
    String responseString = ServerUtil.readString(inputStream);
    JsonObject root = ServerUtil.parseJsonObject(responseString);
    // The status is checked before anything is written. If this throws, the existing cache file
    // stays as it was.
    ServerUtil.checkResponseStatus(root);
    JsonArray mapsArray = root.getAsJsonArray("maps");
    // Rewrapping leaves the cached file with a single "maps" key and drops every other response
    // field. A missing array is stored as JSON null.
    JsonObject mapRoot = new JsonObject();
    mapRoot.add("maps", mapsArray);
    AppLogger.instance.log("UpdateMapListProcess", responseString);
    int string = R.string.maps_cache_filename;
    String filename = this.context.getString(string);
    String jsonString = mapRoot.toString();

    try {
      // Mode 0 is MODE_PRIVATE, which replaces the whole file rather than appending.
      FileOutputStream fileOutputStream = this.context.openFileOutput(filename, 0);
      byte[] bytes = jsonString.getBytes(StandardCharsets.UTF_8);
      ByteArrayInputStream inputStream2 = new ByteArrayInputStream(bytes);
      NorvoviaUtil.copyStream(inputStream2, fileOutputStream);
    } catch (FileNotFoundException ex) {
      // Only failure to open the file is reported. The method then returns without writing
      // anything.
      AppLogger.instance.report(new NorvoviaRuntimeException(StringHelper.concat("problem opening private file ", filename), ex), "FileUtil");
    }
  }
}
