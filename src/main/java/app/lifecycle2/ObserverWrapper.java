package app.lifecycle2;

import androidx.lifecycle.Observer;

import loading.DataLoader;

public final class ObserverWrapper implements Observer {

    public final ResultSink delegate;
    /**
     * If set to true, the last value this observer has seen has already been delivered via
     * {@link ResultSink}
     */
    public boolean hasDelivered = false;

    /**
     * Only the sink is stored.
     */
    public ObserverWrapper(DataLoader loader, ResultSink sink) {
        this.delegate = sink;
    }

    @Override
    public final void onChanged(Object data) {
        this.delegate.deliver(data);
        // Set only after deliver returns, so it stays false if delivery throws.
        this.hasDelivered = true;
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
