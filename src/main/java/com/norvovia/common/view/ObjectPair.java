/*
 * Pair of two untyped objects, kept in the androidx Pair first and second fields.
 */
package com.norvovia.common.view;

public final class ObjectPair extends androidx.core.util.Pair<Object, Object> {
    public ObjectPair(Object obj, Object obj2) {
        super(obj, obj2);
    }
}
