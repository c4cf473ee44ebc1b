/*
 * Holds the barcode scan client, records the outcome of each scan and hands results back to a
 * waiting task. logScanEvent maps a numeric result code to a ScanErrorCode, dispatches a log entry
 * through the scan client on TaskExecutor, and submits a usage record at most once per 30 minutes.
 * deliverResult consumes the single pending pair stored in pendingResult and completes it with a
 * service holder, a cancellation or an MlKitException.
 */
package barcode;

import A2.h_2;
import A2.s_2;

import app.core.ResultPair;

import app.dispatch.DispatchTask;

import app.measurement.holder.ServiceHolder;

import app.meter2.ClientFactory;
import app.meter2.ScanClient;
import app.meter2.ScanClientHolder;
import app.meter2.ScanClientOptions;
import app.meter2.ScanErrorCode;
import app.meter2.ScanEventType;
import app.meter2.TelegramLogEntry;

import app.support.DelegatingHolder;

import app.util3.FileUriMapper;

import api.ApiScope;

import T1.i_2;

import common.EventRecord;
import common.PreferenceCallback;
import common.RequestBatch;

import telemetry.EventClient;

import callbacks.RetryCallback;

import containers.PrimitiveSet;

import org.apache.commons.compress.archivers.b_2;

import scanner.BarcodeComponents;
import scanner.TaskExecutor;

import options.AnalyticsConfig;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.google.mlkit.common.MlKitException;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class BarcodeScannerImpl implements i_2 {
    /**
     * Holds a Pair whose first is the result source and whose second wraps the task source;
     * deliverResult empties it atomically, so each stored pair is delivered at most once.
     */
    public static final AtomicReference pendingResult = new AtomicReference();
    public static final Object lock = new Object();
    public static boolean loaded;
    public final ScanClient client;
    public final AnalyticsConfig options;
    public final Context context;
    public final DelegatingHolder eventLogger;

    /**
     * logScanEvent reads this holder's first as an EventClient and its second as an AtomicLong
     * timestamp where -1 means unset.
     */
    public BarcodeScannerImpl(Context context, AnalyticsConfig options) {
        DelegatingHolder eventLogger = new DelegatingHolder(context, 5);
        ScanClient scanClient;
        // The nested lock on the same class is reentrant, so it adds no waiting; the holder's
        // factory is created once, by the first scanner built.
        synchronized (ScanClientHolder.class) {
            // Both required options are always set, so this check never fails.
            byte byteValue = (byte) ((byte) 1 | 2);
            if (byteValue != 3) {
                StringBuilder sb = new StringBuilder();
                if ((byteValue & 1) == 0) {
                    sb.append(" enableFirelog");
                }
                if ((byteValue & 2) == 0) {
                    sb.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
            }
            final ScanClientOptions clientOptions = new ScanClientOptions();
            synchronized (ScanClientHolder.class) {
                if (ScanClientHolder.instance == null) {
                    ScanClientHolder.instance = new ClientFactory(0);
                }
                scanClient = (ScanClient) ScanClientHolder.instance.create(clientOptions);
            }
        }
        this.client = scanClient;
        this.context = context;
        this.options = options;
        this.eventLogger = eventLogger;
    }

    /**
     * startRealtime must come from SystemClock.elapsedRealtime and startTimeMillis from
     * System.currentTimeMillis, since each is paired with the matching clock read taken here.
     */
    public final void logScanEvent(final int resultCode, final long startRealtime, final long startTimeMillis) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long currentTimeMillis = System.currentTimeMillis();
        final PrimitiveSet primitiveSet = new PrimitiveSet(10, false);
        final FileUriMapper eventDetails = new FileUriMapper(11);
        options.getClass();
        eventDetails.count = 0;
        options.getClass();
        eventDetails.enabled = Boolean.FALSE;
        // Scan duration; masking with Long.MAX_VALUE clears the sign bit, so 1500 stays 1500 while
        // a negative difference such as -1 becomes Long.MAX_VALUE.
        eventDetails.timestamp = elapsedRealtime - startRealtime & Long.MAX_VALUE;
        ScanErrorCode errorCode;
        // Code 0 maps to NO_ERROR, 207 to the Play services version error, 200 to 205 to their own
        // scanner codes, and every other value, including 206, to UNKNOWN_ERROR.
        if (resultCode != 0) {
            if (resultCode != 207) {
                switch (resultCode) {
                    default: {
                        errorCode = ScanErrorCode.UNKNOWN_ERROR;
                        break;
                    }
                    case 200: {
                        errorCode = ScanErrorCode.CODE_SCANNER_UNAVAILABLE;
                        break;
                    }
                    case 201: {
                        errorCode = ScanErrorCode.CODE_SCANNER_CANCELLED;
                        break;
                    }
                    case 202: {
                        errorCode = ScanErrorCode.CODE_SCANNER_CAMERA_PERMISSION_NOT_GRANTED;
                        break;
                    }
                    case 203: {
                        errorCode = ScanErrorCode.CODE_SCANNER_APP_NAME_UNAVAILABLE;
                        break;
                    }
                    case 204: {
                        errorCode = ScanErrorCode.CODE_SCANNER_TASK_IN_PROGRESS;
                        break;
                    }
                    case 205: {
                        errorCode = ScanErrorCode.CODE_SCANNER_PIPELINE_INITIALIZATION_ERROR;
                        break;
                    }
                }
            }
            else {
                errorCode = ScanErrorCode.CODE_SCANNER_GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD;
            }
        }
        else {
            errorCode = ScanErrorCode.NO_ERROR;
        }
        eventDetails.kind = errorCode;
        primitiveSet.entry = new TelegramLogEntry(eventDetails);
        final b_2 aggregator = new b_2(primitiveSet);
        final ScanClient client = this.client;
        ScanEventType eventType = ScanEventType.UNKNOWN_EVENT;
        final s_2 pendingTask = client.pendingTask;
        String s;
        // The string passed to the dispatch comes from the client's pending task once it passes
        // j(), otherwise it is resolved from the client's appId.
        if (pendingTask.j()) {
            s = (String) pendingTask.h();
        }
        else {
            s = PreferenceCallback.resolver.resolve(client.appId);
        }
        TaskExecutor.INSTANCE.execute(new DispatchTask(client, aggregator, s));
        final DelegatingHolder eventLogger = this.eventLogger;
        // Locking on the holder keeps the time check and the submission below from interleaving
        // across concurrent scans.
        synchronized (eventLogger) {
            final long elapsedRealtime2 = SystemClock.elapsedRealtime();
            final long value = ((AtomicLong) eventLogger.second).get();
            final long n4 = -1L;
            // A record is sent when no time is stored yet (-1) or more than 30 minutes, 1,800,000
            // ms, have passed: stored 1,000,000 and now 2,800,001 differ by 1,800,001, so it is
            // sent.
            if (value == n4 || elapsedRealtime2 - ((AtomicLong) eventLogger.second).get() > TimeUnit.MINUTES.toMillis(30L)) {
                final EventClient eventClient = (EventClient) eventLogger.first;
                // The record carries the raw result code and the wall-clock start and end of the
                // scan; the RetryCallback gets this send's realtime and the holder.
                final EventRecord[] array = { new EventRecord(24323, resultCode, 0, startTimeMillis, currentTimeMillis, null, null, 0, -1) };
                eventClient.submit(new RequestBatch(0, Arrays.asList(array))).b(new RetryCallback(1, elapsedRealtime2, eventLogger));
            }
        }
    }

    /**
     * A non-null serviceHolder goes to the result source; otherwise n picks the outcome, 201
     * cancelling the task and any other value failing it with an MlKitException whose code is n.
     */
    public static void deliverResult(final ServiceHolder serviceHolder, int n) {
        final Pair pair = (Pair) BarcodeScannerImpl.pendingResult.getAndSet(null);
        // A second delivery, or one with no scan pending, finds null and only logs.
        if (pair == null) {
            Log.e("GmsBarcodeScannerImpl", "Scanning task source doesn't exist when setting back result.");
            return;
        }
        if (serviceHolder != null) {
            ((h_2) pair.first).a(serviceHolder);
            return;
        }
        if (n == 201) {
            ((s_2) ((ResultPair) pair.second).holder.source).p(null);
            return;
        }
        final h_2 resultSource = (h_2) pair.first;
        final MlKitException ex = new MlKitException("Failed to scan code.", n);
        resultSource.a.m(ex);
    }

    @Override
    public final ApiScope[] a() {
        return new ApiScope[]{ BarcodeComponents.scannerComponent };
    }
}
