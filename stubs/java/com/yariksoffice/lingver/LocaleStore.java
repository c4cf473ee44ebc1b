package com.yariksoffice.lingver;

import java.util.Locale;

/**
 * Part of a small working replacement for Lingver (com.github.YarikSOffice:lingver, not served here):
 * where the chosen locale and the follow-the-system flag are kept.
 */
public interface LocaleStore {
    Locale getLocale();

    void persistLocale(Locale locale);

    void setFollowSystemLocale(boolean value);

    boolean isFollowingSystemLocale();
}
