/*
 * Play services API client for the FIDO2 API. It adds nothing to BaseClient and only passes its
 * constructor arguments through; fidoApi is the shared descriptor naming the API together with its
 * factory and event sink.
 */
package app.fido;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

import factory.ClientFactory;

import client.BaseClient;
import client.ClientListener;
import client.ClientOptions;

import events.EventSink;

import app.util3.ApiDescriptor;

public final class FidoClient extends BaseClient {

    public static final ApiDescriptor fidoApi = new ApiDescriptor("Fido.FIDO2_API", new ClientFactory(6), new EventSink(9));

    public FidoClient(Context context, HiddenActivity activity, ApiDescriptor api, ClientOptions options, ClientListener listener) {
        super(context, activity, api, options, listener);
    }
}
