/*
 * Producer that returns a new set: kind 0 joins primaryMap's keys with
 * secondary.extraPrimaryKeys(), and any other kind joins secondaryMap's keys with
 * extraSecondaryKeys(). SetsKt.plus builds a fresh set on each call, so a result does not follow
 * later map changes.
 */
package model;

import kotlin.collections.SetsKt;

import functional.Producer;

public final class KeySetSupplier implements Producer {
    public final int kind;

    public final KeyedMaps primary;
    public final KeySource secondary;

    public KeySetSupplier(KeyedMaps primary, KeySource secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SetsKt.plus(primary.primaryMap.keySet(), secondary.extraPrimaryKeys());
            default:
                return SetsKt.plus(primary.secondaryMap.keySet(), secondary.extraSecondaryKeys());
        }
    }
}
