/*
 * Holds one KeysetManagerHolder, set once at construction and exposed as a final field.
 */
package app.measurement.holder;

import app.adapter.KeysetManagerHolder;

public final class ServiceHolder {
    public final KeysetManagerHolder client;

    public ServiceHolder(KeysetManagerHolder keysetManagerHolder) {
        this.client = keysetManagerHolder;
    }
}
