/*
 * Keeps cookies in memory under the key "name|domain" and mirrors the persistent ones into shared
 * preferences under the same key. The constructor reloads those preferences and drops what has
 * expired.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of the application's HTTP clients: keeps the cookies that the server sets, by name,
 * and sends back those that match a request. Persistent cookies are also kept in the shared
 * preferences "cookies", so they outlive the process; expired ones are dropped.
 */
public final class ObservableHelper implements CookieJar {
    private final SharedPreferences store;
    private final Map<String, Cookie> cookies = new HashMap<>();

    public ObservableHelper(Context context) {
        store = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            Cookie cookie = Cookie.parse(HttpUrl.get("https://" + entry.getKey().substring(entry.getKey().indexOf('|') + 1)),
                    String.valueOf(entry.getValue()));
            // Session cookies and expired cookies are not loaded.
            if (cookie != null && cookie.persistent() && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        SharedPreferences.Editor editor = store.edit();
        for (Cookie cookie : received) {
            // Because the key is the same one the constructor reads, a cookie with the same name
            // and domain replaces the old one. A session cookie also removes any stored persistent
            // copy.
            String key = cookie.name() + "|" + cookie.domain();
            cookies.put(key, cookie);
            if (cookie.persistent()) {
                editor.putString(key, cookie.toString());
            } else {
                editor.remove(key);
            }
        }
        // apply() writes asynchronously, once for the whole response.
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = store.edit();
        // The loop walks a copy so that expired entries can be removed from the map during it; an
        // expired cookie is dropped from both stores even when it doesn't match the URL.
        for (Map.Entry<String, Cookie> entry : new ArrayList<>(cookies.entrySet())) {
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() <= now) {
                cookies.remove(entry.getKey());
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }
}
