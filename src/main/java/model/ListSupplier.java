/*
 * Producer whose invoke returns the very ArrayList given to the constructor, whatever kind is;
 * nothing is copied, so callers share and can mutate that list.
 */
package model;

import functional.Producer;

import java.util.ArrayList;

public final class ListSupplier implements Producer {
    public final int kind;

    public final ArrayList items;

    public ListSupplier(ArrayList items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return items;
            case 1:
                return items;
            default:
                return items;
        }
    }
}
