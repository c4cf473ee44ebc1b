/*
 * Holds a listener and its registration key beside a target kept in mListener, set up by whichever
 * of four constructors runs, and posts notifier tasks for it on an executor. clear drops listener
 * and key, and tasks on other threads see that because both fields are volatile.
 */
package app.listener;

import app.core.WorkerProgressListener;

import app.registration.ListenerKey;

import app.registration.Converter;

import app.common.NullChecks;

import app.sink.EventSink;

import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import app.source.ValueSource;

import app.deferred.DeferredValue;

import app.events.EventContext;

import threading.UsbHolder;

public final class ListenerHolder {

    public final Object mListener;

    /**
     * The looper is wrapped in a WorkerProgressListener, and a null listener or an empty type
     * throws before any key is built.
     */
    public ListenerHolder(Looper looper, Object listener, String listenerType) {
        this.mListener = new WorkerProgressListener(looper);
        NullChecks.checkNotNull(listener, "Listener must not be null");
        this.listener = listener;
        NullChecks.checkNotEmpty(listenerType);
        this.listenerRegistration = new ListenerKey(listener, listenerType);
    }

    public ListenerHolder(Executor executor, Object listener, String listenerType) {
        NullChecks.checkNotNull(executor, "Executor must not be null");
        this.mListener = executor;
        NullChecks.checkNotNull(listener, "Listener must not be null");
        this.listener = listener;
        NullChecks.checkNotEmpty(listenerType);
        this.listenerRegistration = new ListenerKey(listener, listenerType);
    }

    /**
     * All fields are set before whenAvailable is called, so the HolderCallback sees a filled-in
     * holder even if it runs at once.
     */
    public ListenerHolder(DeferredValue eventListener) {
        EventContext appContext = new EventContext();
        EventSink loggingContext = new EventSink(3);
        EventContext eventContext = appContext;
        this.listenerRegistration = eventContext;
        this.mListener = new ArrayList();
        this.listener = loggingContext;
        eventListener.whenAvailable(new HolderCallback(this));
    }

    /**
     * Only mListener is set here, so listener and registration stay null.
     */
    public ListenerHolder(ValueSource source) {
        this.mListener = source;
    }

    public void clear() {
        this.listener = null;
        this.listenerRegistration = null;
    }

    /**
     * Works only when mListener is an Executor, otherwise the cast throws. The task carries this
     * holder, code 13 and the notifier.
     */
    public void dispatch(Converter notifier) {
        UsbHolder task = new UsbHolder(this, 13, notifier);
        ((Executor)this.mListener).execute(task);
    }

    public volatile Object listener;
    public volatile Object listenerRegistration;
}
