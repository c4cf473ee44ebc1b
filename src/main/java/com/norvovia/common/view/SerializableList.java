/*
 * Serializable holder of a single mutable raw ArrayList of items, created empty.
 */
package com.norvovia.common.view;

import java.io.Serializable;
import java.util.ArrayList;

public final class SerializableList implements Serializable {
    public final ArrayList items = new ArrayList<>();
}
