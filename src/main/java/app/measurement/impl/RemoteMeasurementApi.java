/*
 * Implements AnalyticsBackend over an m0_2 service by wrapping each call in a small task object
 * and handing it to the service's b method. Setters only submit their task and return at once.
 * Getters also pass a fresh J_2 that the task works with, then read it back through c and J_2.d.
 * Four getters replace a null outcome with a local value: an empty list, an empty map, the number
 * 25 or a locally built event id. The four String getters return whatever J_2.d yields.
 */
package app.measurement.impl;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.Z_2;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.c0_2;
import com.google.android.gms.internal.measurement.f0;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.m0_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.measurement.backend.AnalyticsBackend;

public final class RemoteMeasurementApi implements AnalyticsBackend {
    public final m0_2 service;

    public RemoteMeasurementApi(m0_2 sdk) {
        this.service = sdk;
    }

    @Override
    public String getAppInstanceId() {
        m0_2 client = this.service;
        J_2 result = new J_2();
        // The f0 tasks in the five f0-based getters differ only in this last int (1 here, then 4,
        // 3, 0 and 2), so that int is what tells them apart.
        client.b(new f0(client, result, 1));
        // The number given to c differs per getter (50 here, 500 to 10000 elsewhere); the Bundle
        // it returns goes to J_2.d with the wanted class, and that result is cast.
        return (String) J_2.d(result.c(50), String.class);
    }

    @Override
    public String getGmpAppId() {
        m0_2 client = this.service;
        J_2 result = new J_2();
        client.b(new f0(client, result, 4));
        return (String) J_2.d(result.c(500), String.class);
    }

    @Override
    public void logEvent(String type, String name, Bundle bundle) {
        m0_2 client = this.service;
        client.b(new g0_2(client, type, name, bundle, true));
    }

    @Override
    public String getCurrentScreenName() {
        m0_2 client = this.service;
        J_2 result = new J_2();
        client.b(new f0(client, result, 3));
        return (String) J_2.d(result.c(500), String.class);
    }

    @Override
    public String getCurrentScreenClass() {
        m0_2 client = this.service;
        J_2 result = new J_2();
        client.b(new f0(client, result, 0));
        return (String) J_2.d(result.c(500), String.class);
    }

    @Override
    public List getConditionalUserProperties(String type, String name) {
        m0_2 client = this.service;
        J_2 result = new J_2();
        client.b(new a0_2(client, type, name, result, 1));
        List properties = (List) J_2.d(result.c(5000), List.class);
        // A null result becomes the shared immutable empty list, so callers never get null but
        // cannot add to the list in that case.
        if(properties == null) {
            return Collections.EMPTY_LIST;
        }

        return properties;
    }

    @Override
    public void clearConditionalUserProperty(String name) {
        m0_2 client = this.service;
        client.b(new c0_2(client, name, 0));
    }

    @Override
    public void setSessionTimeout(String name) {
        m0_2 client = this.service;
        client.b(new c0_2(client, name, 1));
    }

    @Override
    public Map getUserProperties(String type, String name, boolean z) {
        m0_2 client = this.service;
        J_2 result = new J_2();
        client.b(new g0_2(client, type, name, z, result));
        Bundle bundle = result.c(5000);
        // A null or empty Bundle gives the immutable empty map; only a non-empty Bundle is copied
        // into a new HashMap.
        if(bundle != null) {
            if(bundle.size() != 0) {
                Map map = new HashMap(bundle.size());
                for(Object key : bundle.keySet()) {
                    String keyName = (String)key;
                    Object value = bundle.get(keyName);
                    // Only Double, Long and String values are kept, and any other type, such as
                    // Integer, Boolean or a null value, is dropped; for example, the Bundle
                    // {a=1.5, b=true} yields {a=1.5}.
                    if((value instanceof Double) || (value instanceof Long) || (value instanceof String)) {
                        map.put(keyName, value);
                    }
                }

                return map;
            }
        }

        return Collections.EMPTY_MAP;
    }

    @Override
    public int getMaxUserProperties(String name) {
        m0_2 client = this.service;
        J_2 result = new J_2();
        client.b(new b0_2(client, name, result, 1));
        Integer maxProperties = (Integer) J_2.d(result.c(10000), Integer.class);
        // When no Integer comes back, the limit defaults to 25.
        if(maxProperties == null) {
            return 25;
        }

        return (int)maxProperties;
    }

    @Override
    public void setConsent(Bundle bundle) {
        m0_2 client = this.service;
        client.b(new Z_2(client, bundle, 0));
    }

    @Override
    public void setUserProperty(String type, String name, Bundle bundle) {
        m0_2 client = this.service;
        client.b(new a0_2(client, type, name, bundle, 0));
    }

    @Override
    public long generateEventId() {
        m0_2 client = this.service;
        J_2 result = new J_2();
        client.b(new f0(client, result, 2));
        Long eventId = (Long) J_2.d(result.c(500), Long.class);
        if(eventId == null) {
            // No id arrived in time: derive one locally
            long nanoTime = System.nanoTime();
            client.b.getClass();
            // Mixes the two clocks into one seed; for example, nanoTime 1000 and millis 3000 give
            // 1000 ^ 3000 = 2128.
            long seed = nanoTime ^ System.currentTimeMillis();
            Random random = new Random(seed);
            // The service's counter f is pre-incremented before the random long is added, so each
            // fallback advances it by one. The sum wraps on long overflow instead of failing, so
            // the id may be negative.
            seed = ++client.f + random.nextLong();
            return seed;
        }

        return (long)eventId;
    }
}
