/*
 * Wraps a list of display features in a value object: equality and hash code delegate to the
 * stored list, and the string form joins the features with ", " between a fixed prefix and suffix.
 */
package androidx.window.layout;

import java.util.List;

import collections.CollectionFormatting;

/**
 * Holds the list of display features of a window layout.
 */
public final class WindowLayoutInfo {
    public final Object displayFeatures;

    public WindowLayoutInfo(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WindowLayoutInfo.class != o.getClass()) return false;

        WindowLayoutInfo that = (WindowLayoutInfo) o;

        // Only the stored lists are compared, so two infos are equal exactly when their feature
        // lists are equal under List.equals.
        return displayFeatures.equals(that.displayFeatures);
    }

    @Override
    public final int hashCode() {
        return displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        return CollectionFormatting.joinToString((Iterable) displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", null, 56);
    }
}
