/*
 * Declares the location services Api descriptor, built once in a static block from a call factory
 * and an event sink, plus a client that passes every argument unchanged to ApiClientBase.
 */
package location.gms;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

import sinks.EventSink;
import app.util3.Api;
import factories.ApiCallFactory;
import api.ApiClientBase;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

public final class LocationApiClient extends ApiClientBase {
	public static final Api API;
	
	static {
		EventSink sink = new EventSink(9);
		API = new Api("LocationServices.API", new ApiCallFactory(7), sink);
	}
	
	public LocationApiClient(Context ctx, HiddenActivity activity,
	                             Api api, ConnectionCallbacks cb,
	                             ConnectionFailedListener con) {
		super(ctx, activity, api, cb, con);
	}
}
