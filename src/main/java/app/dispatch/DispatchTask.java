/*
 * Runs one of many unrelated background jobs on a thread or handler, choosing the job by the final
 * taskType and reading its inputs from three untyped slots, primary, secondary and tertiary, which
 * each constructor fills in a fixed order. Type 0 is a long-running write loop for a SirtSession:
 * it retries telegrams that have timed out and flushes two TelegramPools every half second until
 * the session disconnects. Other types step a scroller, delay and resend crash reports, post a
 * Callable result back to a Handler, replay lifecycle callbacks, toggle constraint proxy
 * components, enrich scan log records, or drive measurement work such as upload queue bookkeeping,
 * event filtering and app instance id lookups. Any taskType with no case of its own, 17 and above
 * or negative, falls through to the default, which writes a buffer to a piped stream. Each slot
 * must hold exactly the type its case casts to, or run throws ClassCastException.
 */
package app.dispatch;

import app.core.ReportPayload;

import app.telegram.ListTelegram;

import app.view.ViewAnimations;
import app.view.MarkerOverlay;

import app.checks.NullChecks;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.H0_2;
import com.google.android.gms.internal.measurement.O_2;
import com.google.android.gms.internal.measurement.zzd;
import com.google.android.material.appbar.AppBarLayout;
import com.norvovia.sirt.exception.InvalidAckTelegramException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtTimeoutException;

import app.adapter.TaskMapper;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.util3.AnimationListener;

import org.joda.time.DateTimeUtils;

import app.meter2.ScannerLogger;
import app.meter2.EventType;
import app.meter2.FixedList;
import app.meter2.SystemInfo;
import app.meter2.ModelInfo;
import app.meter2.Logger2;

import app.logging.LogConfig;
import app.work.WorkLogger;
import app.workutil.ComponentEnabler;

import app.measurement.ConsentType;
import app.measurement.EventNames;
import app.measurement.ConfigFlag;
import app.measurement.ConfigFlags;
import app.measurement.MeasurementService;
import app.measurement.BackoffState;
import app.measurement.MeasurementEngine;
import app.measurement.QueuedBatch;
import app.measurement.UserPropertyParcel;
import app.measurement.ResultSender;
import app.measurement.AppMetadata;
import app.measurement.AppInstanceHolder;
import app.measurement.Session2;
import app.measurement.EventUtils;
import app.measurement.PersistedSettings;
import app.measurement.ConfigStore;
import app.measurement.MeasurementDatabase;
import app.measurement.UploadBatch;
import app.measurement.ReceiverWrapper;
import app.measurement.JobCallback;
import app.measurement.EventParams;
import app.measurement.EventParcel;
import app.measurement.MeasurementServiceImpl;
import app.measurement.UploadStatus;
import app.measurement.ConditionalProperty;
import app.measurement.MeasurementConfig;

import app.scroll.ScrollState;
import app.crash.ReportRetryer;
import app.report.ReportData;
import app.task.CallableTask;
import app.task.ResultCallback;
import threading.UsbHolder;
import app.state.RetryState;
import app.lifecycle.ListenerHolder;
import app.scan.ScanEvent;
import app.locale.LocaleListAdapter;
import app.locale.PlatformLocaleList;
import app.ees.EvaluationResult;
import app.buffer.BufferObject;
import app.buffer.Writer;

/**
 * Each instance is a single Runnable whose behaviour is fixed at construction by taskType; the
 * same slot means different things for different types, so read the matching case in run before
 * reusing a constructor.
 */
public final class DispatchTask implements Runnable {

    /**
     * Main input for the chosen job, for example the SirtSession for type 0, the Handler for type
     * 3 or the MeasurementServiceImpl for types 9 to 12.
     */
    public Object primary;
    /**
     * Second input, for example the ack TelegramPool for type 0, the Callable for type 3 or the
     * Intent for type 6.
     */
    public Object secondary;
    /**
     * Third input, usually the object the job is applied to or reports to, for example the
     * fragment TelegramPool for type 0 or the AppMetadata for the measurement types.
     */
    public Object tertiary;

    /**
     * Type 3 posts a Callable's result to a Handler; the slots start null and must be set by the
     * caller before run, or the casts in case 3 throw NullPointerException on the call.
     */
    public DispatchTask() {
        taskType = 3;
    }

    /**
     * Chosen once and never changed, so a task always runs the same case however many times it is
     * posted.
     */
    public final int taskType;

    /**
     * General form: the caller passes the slots in primary, secondary, tertiary order together
     * with the case number to run.
     */
    public DispatchTask(Object primary, Object secondary, Object tertiary, int taskType) {
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Takes the slots in secondary, tertiary, primary order, so callers that build their arguments
     * in that order can pass them straight through.
     */
    public DispatchTask(Object secondary, Object tertiary, Object primary, int taskType, boolean secondaryFirst) {
        this.taskType = taskType;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.primary = primary;
    }

    /**
     * Builds a type 7 task that stamps a scan log record with device and library details and then
     * sends it through the logger.
     */
    public DispatchTask(ScannerLogger logger, org.apache.commons.compress.archivers.b_2 record, String libraryName) {
        this.taskType = 7;
        this.secondary = logger;
        this.tertiary = record;
        this.primary = libraryName;
    }

    /**
     * Builds the type 0 write loop for a session; the two pools made here are the ones sendAck and
     * retryTimedOutTelegrams flush on every pass.
     */
    public DispatchTask(SirtSession session) {
        taskType = 0;
        primary = session;
        // The ack pool pairs the session's ack sender and receiver and is flushed by sendAck with
        // ackTarget and ackData.
        secondary = new TelegramPool(session, session.ackSender, session.ackReceiver,
                (byte) -126, (byte) -127);
        // The fragment pool pairs the fragment sender and receiver and is flushed at the end of
        // retryTimedOutTelegrams with fragmentTarget and no extra data.
        tertiary = new TelegramPool(session, session.fragmentSender, session.fragmentReceiver,
                (byte) -117, (byte) -120);
    }

    /**
     * Builds a type 4 task that attaches the animation listener to the view and then starts the
     * animator; the MarkerOverlay argument is not stored in any slot.
     */
    public DispatchTask(View targetView, MarkerOverlay autoScrollListener,
                AnimationListener animationListener, ValueAnimator valueAnimator) {
        this.taskType = 4;
        this.secondary = targetView;
        this.tertiary = animationListener;
        this.primary = valueAnimator;
    }

    /**
     * Fetches the app instance id from the remote measurement service and hands it to a thread
     * waiting on the AtomicReference in secondary; primary must be the UploadBatch and tertiary
     * the AppMetadata.
     */
    private final void fetchAppInstanceId() {
        AtomicReference result = (AtomicReference) this.secondary;
        // The waiter holds this same monitor and waits on it, so the id must be set and notify
        // called inside this block; notify without the monitor would throw
        // IllegalMonitorStateException.
        synchronized (result) {
            try {
                UploadBatch uploadBatch = (UploadBatch) this.primary;
                ReceiverWrapper receiverWrapper = (ReceiverWrapper) uploadBatch.owner;
                PersistedSettings settings = receiverWrapper.settings;
                ReceiverWrapper.checkInitialized(settings);
                // With analytics storage consent the id is fetched; without it every cached copy
                // is cleared so no stale id survives a consent withdrawal.
                if (settings.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    MeasurementService service = uploadBatch.instanceIdProvider;
                    // With no service bound the result keeps whatever the waiter put in it, yet
                    // the waiter is still woken by the finally block.
                    if (service == null) {
                        Session2 log = receiverWrapper.log;
                        ReceiverWrapper.checkLogInitialized(log);
                        log.error.log("Failed to get app instance id");
                    } else {
                        // The reference is set even when the service returns null, so the waiter
                        // can tell an empty answer apart from a timeout only by its own logic.
                        result.set(service.getAppInstanceId((AppMetadata) this.tertiary));
                        String appInstanceId = (String) result.get();
                        // A non-null id is written both to the in-memory holder and to persisted
                        // settings so later reads need no remote call.
                        if (appInstanceId != null) {
                            AppInstanceHolder store = ((ReceiverWrapper) uploadBatch.owner).store;
                            ReceiverWrapper.ensureInitialized(store);
                            store.cachedAppInstanceId.set(appInstanceId);
                            PersistedSettings currentSettings = receiverWrapper.settings;
                            ReceiverWrapper.checkInitialized(currentSettings);
                            currentSettings.appInstanceId.set(appInstanceId);
                        }
                        // Resets the idle timer only after a successful remote call, keeping the
                        // service connection alive while it is in use.
                        uploadBatch.resetIdleTimer();
                    }
                } else {
                    // Both the cache and the persisted id are cleared, then the reference is set
                    // to null so the waiter receives null.
                    Session2 log = receiverWrapper.log;
                    ReceiverWrapper.checkLogInitialized(log);
                    log.info.log("Analytics storage consent denied; will not get app instance id");
                    AppInstanceHolder store = ((ReceiverWrapper) uploadBatch.owner).store;
                    ReceiverWrapper.ensureInitialized(store);
                    store.cachedAppInstanceId.set(null);
                    PersistedSettings currentSettings = receiverWrapper.settings;
                    ReceiverWrapper.checkInitialized(currentSettings);
                    currentSettings.appInstanceId.set(null);
                    result.set(null);
                }
            } catch (RemoteException remoteException) {
                // A RemoteException is only logged; the reference is not touched, and the finally
                // block still wakes the waiter.
                Session2 log = ((ReceiverWrapper) ((UploadBatch) this.primary).owner).log;
                ReceiverWrapper.checkLogInitialized(log);
                log.error.logValue(remoteException, "Failed to get app instance id");
            } finally {
                // Wakes up the thread waiting for the app instance id
                result.notify();
            }
        }
    }

    /**
     * Sends pending acknowledgements: the ack pool writes the session's ackData to ackTarget and
     * may throw the three Sirt exceptions, which the write loop in case 0 handles.
     */
    public void sendAck() throws InvalidAckTelegramException, SirtTimeoutException, SirtCommunicationException {
        SirtSession sirtSession = (SirtSession) this.primary;
        ((TelegramPool) this.secondary).flush(sirtSession.ackTarget, sirtSession.ackData);
    }

    /**
     * Resends or drops telegrams whose send time is more than 5000 ms old, then flushes pending
     * fragments.
     */
    public void retryTimedOutTelegrams()
            throws InvalidAckTelegramException, SirtTimeoutException, SirtCommunicationException {
        SirtSession sirtSession = (SirtSession) this.primary;
        // Locks the pending list so the receiving side cannot add or remove telegrams while the
        // iterator walks it; iterator.remove is the only removal used here.
        synchronized (sirtSession.pendingTelegrams) {
            Iterator iterator = sirtSession.pendingTelegrams.iterator();
            while (iterator.hasNext()) {
                ListTelegram telegram = (ListTelegram) iterator.next();
                // The clock is read per telegram through DateTimeUtils, so tests that fix the Joda
                // clock also fix the timeout check.
                long now = DateTimeUtils.currentTimeMillis();
                long sentAt = telegram.sentAt;
                // A sentAt of 0 means the telegram is not awaiting a reply and is skipped; the
                // comparison is strict, so with sentAt 10000 it times out at now 15001 but not at
                // 15000.
                if (sentAt != 0L && sentAt + 5000L < now) {
                    int retries = telegram.retriesLeft;
                    // A retry count of -1 means unlimited retries: the telegram is resent and its
                    // count is left as it is.
                    if (retries == -1) {
                        Logger2.debug("f", "FEP telegram timed out, but it has infinite retries, first hop address: "
                                + telegram.getFirstHopAddress());
                        sirtSession.resend(telegram);
                        // Clearing sentAt takes the telegram out of the timeout check until a send
                        // time is set again.
                        telegram.sentAt = 0L;
                        continue;
                    }
                    // With no retries left the telegram is removed and its first hop is dropped
                    // from the session.
                    if (retries == 0) {
                        Logger2.debug("f",
                                "FEP telegram timed out, no other retries -> removing item, first hop address: "
                                + telegram.getFirstHopAddress());
                        iterator.remove();
                        sirtSession.dropHop(telegram.getFirstHopAddress());
                        continue;
                    }
                    // With retries left, resends and counts one down; a telegram with 2 retries is
                    // resent twice more, and the third timeout reaches the zero branch and is
                    // removed.
                    if (retries > 0) {
                        Logger2.debug("f", "FEP telegram timed out, remaining retries: " + retries
                                + ", first hop address: " + telegram.getFirstHopAddress());
                        sirtSession.resend(telegram);
                        telegram.sentAt = 0L;
                        telegram.retriesLeft--;
                        continue;
                    }
                    // Any other negative count cannot be handled, so the telegram is logged as an
                    // error, removed, and its first hop is dropped just as in the zero case.
                    Logger2.error("f", "FEP telegram timed out, removing item, because of unknown RAC retry value: "
                            + retries);
                    iterator.remove();
                    sirtSession.dropHop(telegram.getFirstHopAddress());
                }
            }
        }
        ((TelegramPool) this.tertiary).flush(((SirtSession) this.primary).fragmentTarget, null);
    }

    /**
     * Dispatches on taskType; each case reads only the slots its constructor or caller filled and
     * returns when its job is done.
     */
    @Override
    public final void run() {
        switch (this.taskType) {
            // Write loop of a Sirt session: one pass retries timed-out telegrams, then sends acks,
            // then sleeps 500 ms, until the session reports it is no longer connected.
            case 0: {
                Logger2.debug("f", "write thread started");
                while (true) {
                    // The connected flag is checked at the top of each pass, so clearing it stops
                    // the loop after the current pass at most.
                    SirtSession sirtSession = (SirtSession) this.primary;
                    if (!sirtSession.connected) {
                        break;
                    }
                    try {
                        // Retries run before acks, so resent telegrams and pending fragments go
                        // out ahead of the acks of the same pass.
                        this.retryTimedOutTelegrams();
                        this.sendAck();
                        // The continue runs only after a full pass with no exception; ack timeouts
                        // and invalid acks also continue, but without this 500 ms sleep.
                        Thread.sleep(500L);
                        continue;
                    } catch (InterruptedException interruptedException) {
                        // An interrupt falls through to the break below and ends the loop without
                        // shutting the session down.
                        Logger2.debug("f", "write thread interrupted");
                    } catch (SirtTimeoutException sirtTimeoutException) {
                        // An ack timeout is logged and the loop goes on with the next pass.
                        Logger2.debug("f", "ACK timed out: " + sirtTimeoutException.getMessage());
                        continue;
                    } catch (InvalidAckTelegramException invalidAckTelegramException) {
                        Logger2.debug("f", "Invalid ack: " + invalidAckTelegramException.getMessage());
                        continue;
                    } catch (SirtCommunicationException sirtCommunicationException) {
                        // Logs a communication error only while the session still counts as
                        // connected and verbose logging is on; after a deliberate disconnect it is
                        // not logged.
                        if (sirtSession.connected) {
                            LogConfig logConfig = Logger2.config;
                            if (logConfig != null && logConfig.verbose) {
                                Log.v("f", "Sirt write thread ends with exception ", sirtCommunicationException);
                            }
                        }
                        // A communication failure shuts the whole session down before the loop
                        // ends.
                        sirtSession.shutdown();
                    }
                    // Reached only from the interrupt and communication-failure handlers, both of
                    // which end the loop.
                    break;
                }
                Logger2.debug("f", "write thread ended");
                return;
            }
            // One frame of a header scroll animation: tertiary is the child view, secondary its
            // CoordinatorLayout and primary the ScrollState holding the scroller.
            case 1: {
                View child = (View) this.tertiary;
                // With no child or no scroller there is nothing to animate and the task ends
                // without posting itself again.
                if (child != null) {
                    ScrollState scrollState = (ScrollState) this.primary;
                    OverScroller scroller = scrollState.scroller;
                    if (scroller != null) {
                        boolean computeScrollOffset = scroller.computeScrollOffset();
                        CoordinatorLayout parent = (CoordinatorLayout) this.secondary;
                        // While the scroller is still moving, the header offset follows its
                        // current Y position.
                        if (computeScrollOffset) {
                            scrollState.setHeaderOffset(parent, child, scrollState.scroller.getCurrY());
                            // Posting this task again on the next animation frame is what drives
                            // the animation forward; each frame runs this case once.
                            child.postOnAnimation(this);
                        } else {
                            // Once the scroller has finished, no further frame is posted; these
                            // casts require the ScrollState to be an AppBarLayout.BaseBehavior and
                            // the child an AppBarLayout.
                            AppBarLayout.BaseBehavior behavior = (AppBarLayout.BaseBehavior) scrollState;
                            AppBarLayout layout = (AppBarLayout) child;
                            behavior.G(parent, layout);
                            if (layout.l) {
                                layout.e(layout.f(AppBarLayout.BaseBehavior.D(parent)));
                            }
                        }
                    }
                }
                return;
            }
            // Sends one crash report, then sleeps for a computed delay so that reports queued
            // behind it are spaced out.
            case 2: {
                Object[] args = new Object[1];
                ReportRetryer retryer = (ReportRetryer) this.primary;
                ReportData report = (ReportData) this.secondary;
                // The report is sent before the delay, so the first report goes out at once and
                // only the ones after it wait.
                retryer.sendReport(report, (ReportPayload) this.tertiary);
                ((AtomicInteger) retryer.progress.counter).set(0);
                // Spreads reports evenly over a minute: a rate of 10 per minute gives 60000 / 10 =
                // 6000 ms between reports.
                double interval = 60000.0 / retryer.ratePerMinute;
                double exponent = retryer.getExponent();
                // The delay grows as base to the power of the exponent, capped at 3600000 ms (one
                // hour); with base 2, exponent 3 and 6000 ms that is 8 * 6000 = 48000 ms, while
                // exponent 10 would give 6144000 ms and is cut to the cap.
                double delay = Math.min(3.6E06, Math.pow(retryer.base, exponent) * interval);
                StringBuilder builder = new StringBuilder("Delay for: ");
                Locale locale = Locale.US;
                // The log shows seconds with two decimals, so 48000 ms is written as "48.00";
                // Locale.US keeps the decimal point a dot whatever the device locale.
                args[0] = delay / 1000.0;
                String message = builder.append(String.format(locale, "%.2f", args)).append(" s for report: ")
                        .append(report.reportId).toString();
                // Level 3 is Log.DEBUG, so the message is built in any case but only written when
                // debug logging is enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // The fractional part of the delay is cut off by the cast to long; an
                    // interrupt only ends the sleep early.
                    Thread.sleep((long) delay);
                } catch (InterruptedException interruptedException) {
                }
                return;
            }
            // Runs the Callable in secondary on the current thread and posts its result to the
            // Handler in primary, so the ResultCallback in tertiary is called on that Handler's
            // thread.
            case 3: {
                Object result = null;
                try {
                    // Any exception from call leaves result null, and the callback is still
                    // posted, so callers must treat null as failure.
                    result = ((CallableTask) this.secondary).call();
                } catch (Exception exception) {
                }
                UsbHolder holder = new UsbHolder((ResultCallback) this.tertiary, 10, result);
                ((Handler) this.primary).post(holder);
                return;
            }
            // Attaches the listener to the view before starting the animator so that the listener
            // receives the animator's first callbacks.
            case 4: {
                AnimationListener animationListener = (AnimationListener) this.tertiary;
                ViewAnimations.attach((View) this.secondary, animationListener);
                ((ValueAnimator) this.primary).start();
                return;
            }
            // Replays lifecycle callbacks on a listener that was added late, up to the state the
            // host has already reached.
            case 5: {
                RetryState retryState = (RetryState) this.primary;
                // States are ordered: above 0 means created, 2 started, 3 resumed, 4 post-resumed;
                // a state of 3 replays onCreate, onStart and onResume and skips onPostResume.
                int state = retryState.state;
                ListenerHolder listenerHolder = (ListenerHolder) this.secondary;
                if (state > 0) {
                    Bundle bundle = null;
                    Bundle savedState = (Bundle) retryState.savedState;
                    if (savedState != null) {
                        // The listener's saved state lives in the host's bundle under the key in
                        // tertiary; with no saved bundle onCreate receives null.
                        bundle = savedState.getBundle((String) this.tertiary);
                    }
                    listenerHolder.onCreate(bundle);
                }
                // The later checks read the field again rather than the local copy, so a state
                // change made during onCreate affects which of them run.
                if (retryState.state >= 2) {
                    listenerHolder.onStart();
                }
                if (retryState.state >= 3) {
                    listenerHolder.onResume();
                }
                if (retryState.state >= 4) {
                    listenerHolder.onPostResume();
                }
                return;
            }
            // Applies a request to enable or disable the four constraint proxy receivers in the
            // manifest, using the broadcast's pending result to run outside onReceive.
            case 6: {
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.primary;
                Context context = (Context) this.tertiary;
                Intent intent = (Intent) this.secondary;
                try {
                    // Each flag is false when its extra is missing, so an intent without extras
                    // disables all four proxies.
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    String message = "Updating proxies: (BatteryNotLowProxy (" + batteryNotLow
                            + "), BatteryChargingProxy (" + batteryCharging + "), StorageNotLowProxy ("
                            + storageNotLow + "), NetworkStateProxy (" + networkState + "), ";
                    WorkLogger.get().debug(ConstraintProxyUpdateReceiver.a, message);
                    // Each proxy component is set to match its flag, one call per proxy, in the
                    // same order as the log line.
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLow);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, batteryCharging);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, storageNotLow);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, networkState);
                } finally {
                    // Finishing in finally ends the asynchronous broadcast even if enabling a
                    // component throws, so the broadcast is not left pending.
                    pendingResult.finish();
                }
                return;
            }
            // Fills in system details for a scan log record, then hands it to the logger's sender.
            case 7: {
                ScannerLogger logger = (ScannerLogger) this.secondary;
                org.apache.commons.compress.archivers.b_2 record =
                        (org.apache.commons.compress.archivers.b_2) this.tertiary;
                EventType eventType = EventType.CODE_SCANNER_SCAN_API;
                String libraryName = (String) this.primary;
                ScanEvent scanEvent = (ScanEvent) record.b;
                // Every record sent by this case is tagged as a code scanner scan API event.
                scanEvent.type = eventType;
                ModelInfo modelInfo = (ModelInfo) scanEvent.details;
                String modelVersion;
                // A missing model, or one with a null or empty version, is reported with the
                // version "NA".
                if (modelInfo != null) {
                    modelVersion = modelInfo.version;
                    if (modelVersion == null || modelVersion.isEmpty()) {
                        modelVersion = "NA";
                    }
                } else {
                    modelVersion = "NA";
                }
                SystemInfo systemInfo = new SystemInfo();
                systemInfo.appName = logger.appName;
                systemInfo.appVersion = logger.appVersion;
                FixedList languages;
                // The class lock makes sure only one thread builds the language list; later calls
                // reuse the cached copy and never read the system locales again.
                synchronized (ScannerLogger.class) {
                    languages = ScannerLogger.cachedLanguages;
                    if (languages == null) {
                        // Uses the system configuration rather than an app context, so the list
                        // follows the device language settings.
                        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
                        LocaleListAdapter adapter = new LocaleListAdapter(new PlatformLocaleList(locales));
                        Object[] tags = new Object[4];
                        int index = 0;
                        int count = 0;
                        // Copies each locale's BCP 47 tag in order, keeping the user's language
                        // preference order.
                        while (index < adapter.impl.locales.size()) {
                            Locale locale = adapter.impl.locales.get(index);
                            String tag = locale.toLanguageTag();
                            int required = count + 1;
                            int length = tags.length;
                            // Grows the array by about half its size when it is full
                            if (length < required) {
                                // Growth example: a full array of 4 with 5 needed becomes 4 + 2 +
                                // 1 = 7 elements.
                                int newLength = length + (length >> 1) + 1;
                                // If the half-size growth is still not enough, the length is set
                                // to double the highest one bit of the current count.
                                if (newLength < required) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                // A negative length means the sum overflowed, so the length is
                                // clamped to the largest int.
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[count] = tag;
                            index++;
                            count = required;
                        }
                        // With no locales the shared empty list is used; otherwise the list wraps
                        // the array with its count, so unused trailing slots are not part of it.
                        languages = count == 0 ? FixedList.EMPTY : new FixedList(count, tags);
                        // Stored once for the whole process, so a language change after the first
                        // scan is not picked up by later records.
                        ScannerLogger.cachedLanguages = languages;
                    }
                }
                systemInfo.languages = languages;
                systemInfo.official = Boolean.TRUE;
                systemInfo.modelVersion = modelVersion;
                systemInfo.libraryName = libraryName;
                // An explicit override instance id takes precedence over the id source, which is
                // read only when no override is present.
                systemInfo.instanceId = logger.overrideInstanceId.isPresent()
                        ? (String) logger.overrideInstanceId.get()
                        : logger.instanceIdSource.get();
                systemInfo.clientType = 10;
                systemInfo.sdkCode = logger.sdkCode;
                record.c = systemInfo;
                // The record is sent only after all system fields are set, so the sender never
                // sees a partly filled SystemInfo.
                logger.sender.send(record);
                return;
            }
            // Records the outcome of a client upload of a queued measurement batch: the batch is
            // deleted on success, or its retry count is raised, with backoff for one status.
            case 8: {
                MeasurementEngine engine = ((MeasurementServiceImpl) this.secondary).engine;
                // Must run on the engine's worker thread, and the app id in tertiary must not be
                // empty; both checks throw before any database work.
                engine.checkOnWorkerThread();
                String appId = ((AppMetadata) this.tertiary).appId;
                NullChecks.checkNotEmpty(appId);
                MeasurementConfig config = engine.getConfig();
                ConfigFlag uploadQueueFlag = ConfigFlags.UPLOAD_QUEUE_ENABLED;
                // With the upload queue feature off the status is ignored and nothing is changed.
                if (config.isFeatureEnabled(null, uploadQueueFlag)) {
                    org.bouncycastle.jcajce.provider.digest.a_2.v(engine);
                    MeasurementDatabase database = engine.database;
                    MeasurementEngine.checkComponent(database);
                    UploadStatus uploadStatus = (UploadStatus) this.primary;
                    long rowId = uploadStatus.rowId;
                    ReceiverWrapper owner = (ReceiverWrapper) database.owner;
                    QueuedBatch queuedBatch = null;
                    // The flag is checked again through the database's own config before the row
                    // is read; if it is off there, queuedBatch stays null and only the warning
                    // below is logged.
                    if (owner.config.isFeatureEnabled(null, uploadQueueFlag)) {
                        database.assertOnWorker();
                        database.assertInitialized();
                        Cursor cursor = null;
                        try {
                            // Reads at most one row, the one whose rowId matches the reported
                            // status; the column order here fixes the indexes used below.
                            cursor = database.getWritableDatabase()
                                    .query("upload_queue",
                                    new String[]{"rowId", "app_id", "measurement_batch",
                                    "upload_uri", "upload_headers", "upload_type",
                                    "retry_count", "creation_timestamp", "associated_row_id",
                                    "last_upload_timestamp"}, "rowId=?",
                                    new String[]{String.valueOf(rowId)}, null, null, null, "1");
                            // A missing row leaves queuedBatch null, handled below as a batch that
                            // no longer exists.
                            if (cursor.moveToFirst()) {
                                String batchAppId = cursor.getString(1);
                                NullChecks.checkNotEmpty(batchAppId);
                                byte[] blob = cursor.getBlob(2);
                                String uploadUri = cursor.getString(3);
                                String uploadHeaders = cursor.getString(4);
                                int uploadType = cursor.getInt(5);
                                int retryCount = cursor.getInt(6);
                                // The creation timestamp is read but not passed on to the queued
                                // batch.
                                cursor.getLong(7);
                                long associatedRowId = cursor.getLong(8);
                                long lastUploadTimestamp = cursor.getLong(9);
                                queuedBatch = database.createQueuedBatch(batchAppId, rowId, blob, uploadUri,
                                        uploadHeaders, uploadType, retryCount, associatedRowId, lastUploadTimestamp);
                            }
                        } catch (SQLiteException sqLiteException) {
                            // A read error is logged with the row id and, like a missing row,
                            // leaves queuedBatch null.
                            Session2 log = owner.log;
                            ReceiverWrapper.checkLogInitialized(log);
                            log.error.logPair("Error to querying MeasurementBatch from upload_queue. rowId", rowId,
                                    sqLiteException);
                        } finally {
                            // The cursor is closed whether the read succeeded or failed.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    // If the batch is gone no retry count or backoff can be updated, so only a
                    // warning is written.
                    if (queuedBatch == null) {
                        Session2 log = engine.getLogger();
                        Long boxedRowId = rowId;
                        log.warn.logPair("[sgtm] Queued batch doesn't exist. appId, rowId", appId, boxedRowId);
                    } else {
                        // Backoff entries are kept per upload destination, so a failing server
                        // only delays batches sent to that same destination.
                        HashMap backoffs = engine.backoffs;
                        String destination = queuedBatch.destination;
                        int status = uploadStatus.status;
                        // Status 1 is a successful upload: the destination leaves backoff and the
                        // batch is deleted from the queue.
                        if (status == 1) {
                            if (backoffs.containsKey(destination)) {
                                backoffs.remove(destination);
                            }
                            MeasurementDatabase batchDatabase = engine.database;
                            MeasurementEngine.checkComponent(batchDatabase);
                            Long boxedRowId = rowId;
                            batchDatabase.deleteQueuedBatch(boxedRowId);
                            engine.getLogger().debug.logPair(
                                    "[sgtm] queued batch deleted after successful client upload. appId, rowId",
                                    appId, boxedRowId);
                            // A positive signalRowId points to a linked pending batch that is now
                            // released for upload.
                            long signalRowId = uploadStatus.signalRowId;
                            if (signalRowId > 0L) {
                                MeasurementDatabase signalDatabase = engine.database;
                                MeasurementEngine.checkComponent(signalDatabase);
                                ReceiverWrapper signalOwner = (ReceiverWrapper) signalDatabase.owner;
                                MeasurementConfig signalConfig = signalOwner.config;
                                Session2 log = signalOwner.log;
                                // Updates the linked row only if it belongs to this app and still
                                // has upload type 4, switching it to type 1 with a new creation
                                // timestamp; any count other than exactly one updated row is
                                // logged.
                                if (signalConfig.isFeatureEnabled(null, uploadQueueFlag)) {
                                    signalDatabase.assertOnWorker();
                                    signalDatabase.assertInitialized();
                                    Long boxedSignalRowId = signalRowId;
                                    ContentValues values = new ContentValues();
                                    values.put("upload_type", Integer.valueOf(1));
                                    values.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                                    try {
                                        if (signalDatabase.getWritableDatabase()
                                                .update("upload_queue", values,
                                                "rowid=? AND app_id=? AND upload_type=?",
                                                new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)}) != 1L) {
                                            ReceiverWrapper.checkLogInitialized(log);
                                            log.warn.logPair("Google Signal pending batch not updated. appId, rowId",
                                                    appId, boxedSignalRowId);
                                        }
                                    } catch (SQLiteException sqLiteException) {
                                        ReceiverWrapper.checkLogInitialized(log);
                                        log.error.logTriple("Failed to update google Signal pending batch. appid, rowId",
                                                appId, boxedSignalRowId, sqLiteException);
                                        // A database error while updating the linked row is logged
                                        // and then rethrown to the caller of run.
                                        throw sqLiteException;
                                    }
                                }
                                Long boxedSignalRowId = signalRowId;
                                engine.getLogger().debug.logPair(
                                        "[sgtm] queued Google Signal batch updated. appId, signalRowId",
                                        appId, boxedSignalRowId);
                                // After the linked batch is released an upload is scheduled for
                                // the app so it goes out without waiting for the next regular run.
                                engine.scheduleUpload(appId);
                            }
                        } else {
                            // Status 3 puts the destination into backoff: a first failure creates
                            // a new backoff state, a repeat adds one attempt and computes the next
                            // retry time.
                            if (status == 3) {
                                BackoffState backoffState = (BackoffState) backoffs.get(destination);
                                if (backoffState == null) {
                                    backoffState = new BackoffState(engine);
                                    backoffs.put(destination, backoffState);
                                } else {
                                    backoffState.attempts++;
                                    backoffState.nextRetryTime = backoffState.computeNextRetryTime();
                                }
                                long nextRetryTime = backoffState.nextRetryTime;
                                // Converts the wait to whole seconds for the log; a next retry
                                // 30500 ms away is logged as 30.
                                long retryIn = nextRetryTime - System.currentTimeMillis();
                                Long retryInSeconds = retryIn / 1000L;
                                engine.getLogger().debug.logTriple(
                                        "[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds",
                                        appId, destination, retryInSeconds);
                            }
                            // Any status other than 1 counts as a failed upload and raises the
                            // batch's retry count, whether or not backoff was applied.
                            MeasurementDatabase retryDatabase = engine.database;
                            MeasurementEngine.checkComponent(retryDatabase);
                            Long boxedRowId = uploadStatus.rowId;
                            retryDatabase.incrementRetryCount(boxedRowId);
                            engine.getLogger().debug.logPair(
                                    "[sgtm] increased batch retry count after failed client upload. appId, rowId",
                                    appId, boxedRowId);
                        }
                    }
                }
                return;
            }
            // Applies a conditional user property on the worker thread: a null value removes the
            // property, any other value sets it.
            case 9: {
                MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) this.primary;
                serviceImpl.engine.checkOnWorkerThread();
                ConditionalProperty conditionalProperty = (ConditionalProperty) this.secondary;
                Object value = conditionalProperty.userProperty.getValue();
                AppMetadata appMetadata = (AppMetadata) this.tertiary;
                MeasurementEngine engine = serviceImpl.engine;
                if (value == null) {
                    engine.removeConditionalProperty(conditionalProperty, appMetadata);
                } else {
                    engine.setConditionalProperty(conditionalProperty, appMetadata);
                }
                return;
            }
            // Filters campaign events from referrer sources, then passes events through the event
            // evaluation step when one is configured for the app, and finally hands the results to
            // processEvent.
            case 10: {
                MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) this.primary;
                EventParcel event = (EventParcel) this.secondary;
                // Only events named "_cmp" with a non-empty parameter bundle are checked for a
                // referrer source.
                boolean isCampaign = "_cmp".equals(event.name);
                MeasurementEngine engine = serviceImpl.engine;
                if (isCampaign) {
                    EventParams params = event.params;
                    if (params != null) {
                        BaseBundle bundle = params.bundle;
                        if (bundle.size() != 0) {
                            String source = bundle.getString("_cis");
                            // Campaign events whose "_cis" source is the referrer broadcast or the
                            // referrer API are logged as filtered and renamed to "_cmpx", keeping
                            // parameters, origin and timestamp.
                            if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                                Session2 log = engine.getLogger();
                                String description = event.toString();
                                log.notice.logValue(description, "Event has been filtered ");
                                event = new EventParcel("_cmpx", params, event.origin, event.timestamp);
                            }
                        }
                    }
                }
                String eventName = event.name;
                // When the skip flag is set, the config lookup below is skipped and the code goes
                // straight to the loaded evaluator.
                boolean skipConfigCheck = (Boolean) ConfigFlags.EES_SKIP_CONFIG_CHECK.get(null);
                AppMetadata appMetadata = (AppMetadata) this.tertiary;
                if (!skipConfigCheck) {
                    ConfigStore configStore = engine.configStore;
                    MeasurementEngine.checkComponent(configStore);
                    String configAppId = appMetadata.appId;
                    // With no app id there is no config to look up, so the event goes straight to
                    // processEvent.
                    if (TextUtils.isEmpty(configAppId)) {
                        serviceImpl.processEvent(event, appMetadata);
                        return;
                    }
                    H0_2 eesConfig = (H0_2) configStore.eesConfigs.get(configAppId);
                    // With no config stored for the app, or one that fails the check, the event is
                    // processed unchanged.
                    if (eesConfig == null || eesConfig.n() == 0) {
                        serviceImpl.processEvent(event, appMetadata);
                        return;
                    }
                    engine.getLogger().debug.logValue(configAppId, "EES config found for");
                }
                ConfigStore store = engine.configStore;
                EventUtils utils = engine.utils;
                MeasurementEngine.checkComponent(store);
                String appId = appMetadata.appId;
                F_2 evaluator = null;
                // An evaluator is looked up only for a non-empty app id; otherwise it stays null
                // and the event is processed unchanged.
                if (!TextUtils.isEmpty(appId)) {
                    evaluator = (F_2) store.eesInstances.lookup(appId);
                }
                if (evaluator != null) {
                    // The result object is read from the evaluator before the evaluation runs; the
                    // code then compares its edited and original events and reads its created
                    // events.
                    EvaluationResult evaluation = evaluator.c;
                    boolean applied = false;
                    try {
                        MeasurementEngine.checkComponent(utils);
                        // Parameters are copied from the bundle before conversion, so the
                        // evaluation does not change the event's own bundle.
                        HashMap map = EventUtils.bundleToMap(event.params.copyBundle(), true);
                        String mappedName = EventNames.mapName(eventName, EventNames.INTERNAL_NAMES,
                                EventNames.PUBLIC_NAMES);
                        // Internal event names are mapped to their public names for the
                        // evaluation; names with no mapping are used as they are.
                        String name = mappedName == null ? eventName : mappedName;
                        applied = evaluator.b(new com.google.android.gms.internal.measurement.b_2(name,
                                event.timestamp, map));
                    } catch (zzd zzdException) {
                        Session2 log = engine.getLogger();
                        String gmpAppId = appMetadata.gmpAppId;
                        log.error.logPair("EES error. appId, eventName", gmpAppId, eventName);
                    }
                    // If the evaluation was not applied, or failed with an error, the original
                    // event is processed unchanged and no created events are sent.
                    if (!applied) {
                        engine.getLogger().debug.logValue(eventName, "EES was not applied to event");
                        serviceImpl.processEvent(event, appMetadata);
                        return;
                    }
                    // An edited event replaces the original only when it differs from it;
                    // otherwise the original event object is processed.
                    if (!((com.google.android.gms.internal.measurement.b_2) evaluation.edited)
                            .equals((com.google.android.gms.internal.measurement.b_2) evaluation.original)) {
                        engine.getLogger().debug.logValue(eventName, "EES edited event");
                        MeasurementEngine.checkComponent(utils);
                        serviceImpl.processEvent(EventUtils.toEvent(
                                (com.google.android.gms.internal.measurement.b_2) evaluation.edited), appMetadata);
                    } else {
                        serviceImpl.processEvent(event, appMetadata);
                    }
                    // Each event created by the evaluation is converted and processed after the
                    // main event, in list order.
                    if (!((ArrayList) evaluation.createdEvents).isEmpty()) {
                        for (com.google.android.gms.internal.measurement.b_2 createdEvent
                                : (ArrayList<com.google.android.gms.internal.measurement.b_2>) evaluation.createdEvents) {
                            Session2 log = engine.getLogger();
                            String createdName = createdEvent.a;
                            log.debug.logValue(createdName, "EES logging created event");
                            MeasurementEngine.checkComponent(utils);
                            serviceImpl.processEvent(EventUtils.toEvent(createdEvent), appMetadata);
                        }
                    }
                } else {
                    engine.getLogger().debug.logValue(appMetadata.appId, "EES not loaded for");
                    serviceImpl.processEvent(event, appMetadata);
                }
                return;
            }
            // Logs an event for the app id in tertiary on the engine's worker thread, with no
            // filtering or evaluation.
            case 11: {
                MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) this.primary;
                serviceImpl.engine.checkOnWorkerThread();
                EventParcel event = (EventParcel) this.secondary;
                String appId = (String) this.tertiary;
                serviceImpl.engine.logEvent(appId, event);
                return;
            }
            // Applies a user property on the worker thread: a null value removes the property by
            // name, any other value sets the whole parcel.
            case 12: {
                MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) this.primary;
                serviceImpl.engine.checkOnWorkerThread();
                UserPropertyParcel userProperty = (UserPropertyParcel) this.secondary;
                Object value = userProperty.getValue();
                AppMetadata appMetadata = (AppMetadata) this.tertiary;
                MeasurementEngine engine = serviceImpl.engine;
                if (value == null) {
                    engine.removeUserProperty(userProperty.name, appMetadata);
                } else {
                    engine.setUserProperty(userProperty, appMetadata);
                }
                return;
            }
            // Reports a batch's upload status to the remote measurement service.
            case 13: {
                AppMetadata appMetadata = (AppMetadata) this.tertiary;
                UploadStatus uploadStatus = (UploadStatus) this.primary;
                UploadBatch uploadBatch = (UploadBatch) this.secondary;
                MeasurementService service = uploadBatch.instanceIdProvider;
                ReceiverWrapper receiverWrapper = (ReceiverWrapper) uploadBatch.owner;
                // With no service bound the status is dropped and only an error is logged; it is
                // not queued for later.
                if (service == null) {
                    Session2 log = receiverWrapper.log;
                    ReceiverWrapper.checkLogInitialized(log);
                    log.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        service.updateUploadStatus(appMetadata, uploadStatus);
                        // The idle timer is reset only after the remote call succeeds, keeping the
                        // connection alive while it is in use.
                        uploadBatch.resetIdleTimer();
                    } catch (RemoteException remoteException) {
                        Session2 log = receiverWrapper.log;
                        ReceiverWrapper.checkLogInitialized(log);
                        Long rowId = uploadStatus.rowId;
                        log.error.logPair("[sgtm] Failed to update batch upload status, rowId, exception", rowId,
                                remoteException);
                    }
                }
                return;
            }
            case 14: {
                // Fetches the app instance id for a thread waiting on the AtomicReference in
                // secondary.
                this.fetchAppInstanceId();
                return;
            }
            // Same lookup as fetchAppInstanceId, but the answer goes to a result receiver instead
            // of a waiting thread; secondary here is the AppMetadata and tertiary the receiver.
            case 15: {
                O_2 receiver = (O_2) this.tertiary;
                UploadBatch uploadBatch = (UploadBatch) this.primary;
                ReceiverWrapper receiverWrapper = (ReceiverWrapper) uploadBatch.owner;
                // Stays null unless the service returns an id, so consent denial, a missing
                // service or a RemoteException all send null.
                String appInstanceId = null;
                try {
                    PersistedSettings settings = receiverWrapper.settings;
                    ReceiverWrapper.checkInitialized(settings);
                    // Consent is read once, and the same settings object is used to clear or store
                    // the persisted id.
                    boolean granted = settings.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE);
                    PersistedSettings currentSettings = receiverWrapper.settings;
                    Session2 log = receiverWrapper.log;
                    if (!granted) {
                        ReceiverWrapper.checkLogInitialized(log);
                        log.info.log("Analytics storage consent denied; will not get app instance id");
                        AppInstanceHolder store = receiverWrapper.store;
                        ReceiverWrapper.ensureInitialized(store);
                        store.cachedAppInstanceId.set(null);
                        ReceiverWrapper.checkInitialized(currentSettings);
                        currentSettings.appInstanceId.set(null);
                    } else {
                        MeasurementService service = uploadBatch.instanceIdProvider;
                        if (service != null) {
                            // A non-null id is cached in memory and persisted before it is sent.
                            appInstanceId = service.getAppInstanceId((AppMetadata) this.secondary);
                            if (appInstanceId != null) {
                                AppInstanceHolder store = receiverWrapper.store;
                                ReceiverWrapper.ensureInitialized(store);
                                store.cachedAppInstanceId.set(appInstanceId);
                                ReceiverWrapper.checkInitialized(currentSettings);
                                currentSettings.appInstanceId.set(appInstanceId);
                            }
                            uploadBatch.resetIdleTimer();
                        } else {
                            ReceiverWrapper.checkLogInitialized(log);
                            log.error.log("Failed to get app instance id");
                        }
                    }
                } catch (RemoteException remoteException) {
                    Session2 log = receiverWrapper.log;
                    ReceiverWrapper.checkLogInitialized(log);
                    log.error.logValue(remoteException, "Failed to get app instance id");
                } finally {
                    // The receiver always gets an answer, null when no id could be fetched
                    ResultSender resultSender = receiverWrapper.resultSender;
                    ReceiverWrapper.checkInitialized(resultSender);
                    // Sending happens in finally, so even a RemoteException still answers the
                    // receiver.
                    resultSender.sendString(appInstanceId, receiver);
                }
                return;
            }
            // Logs that the last upload request is done and reports the job finished to the
            // service, so the job scheduler can release the job's parameters in primary.
            case 16: {
                ((Session2) this.tertiary).debug.log("AppMeasurementJobService processed last upload request.");
                ((JobCallback) (Service) ((TaskMapper) this.secondary).service)
                        .onJobFinished((JobParameters) this.primary);
                return;
            }
            default: {
                // Writes the buffered object in its MIME type to the piped stream, so the thread
                // reading the other end of the pipe gets the data.
                BufferObject bufferObject = (BufferObject) this.primary;
                PipedOutputStream outputStream = (PipedOutputStream) this.tertiary;
                // A write error is ignored; the reader only sees the stream end early.
                try {
                    ((Writer) this.secondary).writeTo(bufferObject.object, bufferObject.objectMimeType, outputStream);
                } catch (IOException ioException) {
                } finally {
                    try {
                        // Closing the output in finally gives the reader end of stream even after
                        // a failed write, instead of leaving it blocked.
                        outputStream.close();
                    } catch (IOException ioException) {
                    }
                }
                return;
            }
        }
    }
}
