/*
 * Supplies a new empty TreeSet on each call, so the strings it collects stay in natural order
 * without duplicates.
 */
package com.norvovia.common.preference.fragment;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

public final class TreeSetSupplier implements Supplier<Set<String>> {

    @Override public final Set<String> get() {
        return new TreeSet<>();
    }
}
