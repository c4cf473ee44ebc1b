/*
 * Serializable value pair of two nullable Long values with null-aware equality and hashing. Two
 * pairs are equal only when the other object's class is exactly LongPair and each side is equal or
 * both are null. hashCode is 31 times the first hash plus the second hash, with null counting as
 * 0. So (null, 5) hashes to 5 and (5, null) to 155.
 */
package app.telegram;

import java.io.Serializable;

public final class LongPair implements Serializable
{
    public final Long first;
    public final Long second;
    
    public LongPair(final Long first, final Long second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            return true;
        }
        if (o == null || LongPair.class != o.getClass()) {
            return false;
        }
        final LongPair longPair = (LongPair)o;
        final Long first = longPair.first;
        final Long first2 = this.first;
        if (first2 != null) {
            if (!first2.equals(first)) {
                return false;
            }
        }
        else if (first != null) {
            return false;
        }
        final Long second = longPair.second;
        final Long second2 = this.second;
        if (second2 != null) {
            b = second2.equals(second);
        }
        else if (second != null) {
            b = false;
        }
        return b;
    }
    
    @Override
    public final int hashCode() {
        final Long first = this.first;
        int i = 0;
        int hashCode;
        if (first != null) {
            hashCode = first.hashCode();
        }
        else {
            hashCode = 0;
        }
        final int n = hashCode * 31;
        final Long second = this.second;
        if (second != null) {
            i = second.hashCode();
        }
        return n + i;
    }
}
