/*
 * Adapts an AnalyticsBackend to the MeasurementApi type. Each override passes its arguments
 * unchanged to the delegate and returns its result as is, with no caching, checks or conversion.
 * RemoteMeasurementApi is one backend that can sit behind it, so any default for a missing value
 * comes from the backend, not from here.
 */
package app.measurement.api;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import app.measurement.backend.AnalyticsBackend;

public final class ForwardingMeasurementApi extends MeasurementApi {
    /**
     * Set once in the constructor; every call on this object reaches this backend and no other.
     */
    public final AnalyticsBackend delegate;

    /**
     * No null check is made here, so a null backend fails with a NullPointerException on the first
     * forwarded call rather than at construction.
     */
    public ForwardingMeasurementApi(AnalyticsBackend backend) {
        this.delegate = backend;
    }

    @Override
    public void logEvent(String type, String name, Bundle params) {
        delegate.logEvent(type, name, params);
    }

    @Override
    public void setConsent(Bundle settings) {
        delegate.setConsent(settings);
    }

    @Override
    public void setUserProperty(String type, String name, Bundle value) {
        delegate.setUserProperty(type, name, value);
    }

    @Override
    public String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    @Override
    public String getCurrentScreenClass() {
        return delegate.getCurrentScreenClass();
    }

    @Override
    public String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    public String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public int getMaxUserProperties(String name) {
        return delegate.getMaxUserProperties(name);
    }

    @Override
    public long generateEventId() {
        return delegate.generateEventId();
    }

    @Override
    public void clearConditionalUserProperty(String name) {
        delegate.clearConditionalUserProperty(name);
    }

    @Override
    public void setSessionTimeout(String name) {
        delegate.setSessionTimeout(name);
    }

    @Override
    public List getConditionalUserProperties(String type, String name) {
        return delegate.getConditionalUserProperties(type, name);
    }

    @Override
    public Map getUserProperties(String type, String name, boolean value) {
        return delegate.getUserProperties(type, name, value);
    }
}
