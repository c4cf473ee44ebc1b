package com.yariksoffice.lingver.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.yariksoffice.lingver.LocaleStore;

import java.util.Locale;

/**
 * Part of a small working replacement for Lingver (com.github.YarikSOffice:lingver, not served here):
 * keeps the locale in the shared preferences "lingver_preference", under Lingver's keys.
 */
public class PreferenceLocaleStore implements LocaleStore {
    private static final String LANGUAGE_KEY = "language_key";
    private static final String FOLLOW_SYSTEM_LOCALE_KEY = "follow_system_locale_key";

    private final SharedPreferences prefs;
    private final Locale defaultLocale;

    public PreferenceLocaleStore(Context context, Locale defaultLocale) {
        this.prefs = context.getSharedPreferences("lingver_preference", Context.MODE_PRIVATE);
        this.defaultLocale = defaultLocale;
    }

    @Override
    public Locale getLocale() {
        String tag = prefs.getString(LANGUAGE_KEY, null);
        return tag == null ? defaultLocale : Locale.forLanguageTag(tag);
    }

    @Override
    public void persistLocale(Locale locale) {
        prefs.edit().putString(LANGUAGE_KEY, locale.toLanguageTag()).apply();
    }

    @Override
    public void setFollowSystemLocale(boolean value) {
        prefs.edit().putBoolean(FOLLOW_SYSTEM_LOCALE_KEY, value).apply();
    }

    @Override
    public boolean isFollowingSystemLocale() {
        return prefs.getBoolean(FOLLOW_SYSTEM_LOCALE_KEY, false);
    }
}
