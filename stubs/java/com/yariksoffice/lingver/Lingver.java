package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Small working replacement for Lingver (com.github.YarikSOffice:lingver, not served here), the app's
 * in-app language switcher: the members that the app calls, with Lingver's public API. It keeps the
 * chosen locale in a LocaleStore and applies it as the default locale and to the resources of the
 * application and of each activity created; "follow the system" applies the locale the device had.
 */
public class Lingver {
    private static Lingver instance;

    private final LocaleStore store;
    private Locale systemLocale = Locale.getDefault();

    private Lingver(LocaleStore store) {
        this.store = store;
    }

    public static Lingver init(Application application, LocaleStore store) {
        if (instance != null) {
            throw new IllegalStateException("Already initialized");
        }
        Lingver lingver = new Lingver(store);
        lingver.setUp(application);
        instance = lingver;
        return lingver;
    }

    public static Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver should be initialized first");
        }
        return instance;
    }

    public void setLocale(Context context, String language) {
        store.setFollowSystemLocale(false);
        persistAndApply(context, new Locale(language));
    }

    public void setFollowSystemLocale(Context context) {
        store.setFollowSystemLocale(true);
        persistAndApply(context, systemLocale);
    }

    private void setUp(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                applyLocale(activity, store.getLocale());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // A new system locale is followed when so chosen; the chosen locale is applied again.
                systemLocale = newConfig.getLocales().get(0);
                if (store.isFollowingSystemLocale()) {
                    persistAndApply(application, systemLocale);
                } else {
                    applyLocale(application, store.getLocale());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
        Locale locale = store.isFollowingSystemLocale() ? systemLocale : store.getLocale();
        persistAndApply(application, locale);
    }

    private void persistAndApply(Context context, Locale locale) {
        store.persistLocale(locale);
        applyLocale(context, locale);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        updateResources(context, locale);
        Context appContext = context.getApplicationContext();
        if (appContext != null && appContext != context) {
            updateResources(appContext, locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration current = resources.getConfiguration();
        if (locale.equals(current.getLocales().get(0))) {
            return;
        }
        Configuration config = new Configuration(current);
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
