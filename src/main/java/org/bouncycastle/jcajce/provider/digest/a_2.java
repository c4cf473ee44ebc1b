package org.bouncycastle.jcajce.provider.digest;

/**
 * The app's own string-concatenation outline that the shrinker placed under this package name; TelegramEncoder
 * builds its hex telegrams through it. Not part of Bouncy Castle.
 */
public final class a_2 {
    private a_2() {
    }

    public static String d(String first, String second) {
        return first + second;
    }
}
