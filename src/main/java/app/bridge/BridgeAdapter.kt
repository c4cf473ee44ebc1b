/*
 * Routes calls from many unrelated callback interfaces through one class: each method casts the
 * constructor's payload and extra to the types it needs, and methods that serve more than one
 * interface branch on kind to pick the behavior. All three fields are read-only, so every call
 * works only from them and its own arguments. The most involved path is apply, which loads a batch
 * of event records across priorities, reads their metadata rows in one query and rebuilds each
 * record with that metadata attached. A payload or extra of the wrong type fails with
 * ClassCastException only when the matching method is called.
 */
package app.bridge

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import app.core.MainThreadExecutors
import app.core.SuccessListener
import app.logs.AppLogger
import app.meter.ScannerUtil
import app.scan.CodeScannerController
import app.scan.ModuleInstallCallback
import app.util3.ModuleInstallRequest
import app.work.CancelListener
import app.work.DirectExecutor
import callbacks.Listener
import com.google.firebase.FirebaseCommonRegistrar
import com.graphhopper.routing.ViaRouting
import com.graphhopper.routing.ev.BooleanEncodedValue
import com.graphhopper.routing.util.EdgeFilter
import com.graphhopper.routing.weighting.Weighting
import com.graphhopper.util.EdgeIteratorState
import com.norvovia.read.R
import com.norvovia.read.preference.fragment.ReadingSettingsFragment
import components.ComponentFactory
import components.ComponentInfo
import extraction.ExtractorSource
import futures.Handler
import futures.Request
import http.HttpResponse
import jobs.CancellableRunnable
import login.LoginFragment
import modes.ModeInfo
import modules.ScannerClient
import persistence.DatabaseFunction
import persistence.EventMetadata
import persistence.EventRecord
import persistence.EventStore
import priority.EventPriority
import reporting.ErrorCode
import sink.Event
import sink.Sink
import sync.CriticalSection
import tags.TagInfo
import transport.EventFilter
import org.apache.poi.common.usermodel.PictureType
import org.apache.poi.extractor.ExtractorProvider
import org.apache.poi.extractor.POITextExtractor
import org.apache.poi.poifs.crypt.dsig.SignatureLine
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFSignatureLine
import org.apache.xmlbeans.impl.soap.SOAPBody
import org.apache.xmlbeans.impl.soap.SOAPFault
import org.apache.xmlbeans.impl.store.A_2
import org.apache.xmlbeans.impl.store.DomImpl
import org.apache.xmlbeans.impl.store.e1_2
import org.apache.xmlbeans.impl.store.g1_2
import org.apache.xmlbeans.impl.store.q0_2
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Writer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adapter for many callbacks; [kind] selects what each callback does with [payload] and [extra].
 */
class BridgeAdapter(
    private val payload: Any?,
    private val kind: Int,
    private val extra: Any?,
) : CriticalSection, DatabaseFunction, SuccessListener, Handler, EdgeFilter,
    Preference.OnPreferenceChangeListener, ComponentFactory, SignatureLine.AddPictureData,
    A_2, q0_2, e1_2, ExtractorSource, Sink {

    /**
     * Fixes kind at 4 and stores the executor as payload and the work as extra, the same pairing
     * attach reads back as Executor and () -> Unit.
     */
    constructor(
        worker: Executor,
        work: () -> Unit,
    ) : this(worker, 4, work)

    /**
     * Kind 18 passes payload as an InputStream and every other kind passes it as a File; extra is
     * the String second argument in both cases.
     */
    override fun extract(provider: ExtractorProvider): POITextExtractor =
        when (kind) {
            18 -> provider.create(payload as InputStream?, extra as String?)
            else -> provider.create(payload as File?, extra as String?)
        }

    /**
     * Passes the edge to ViaRouting.a with payload as the encoded value and extra as the
     * weighting, and returns its answer unchanged.
     */
    override fun accept(state: EdgeIteratorState): Boolean {
        val weighting = extra as Weighting
        return ViaRouting.a(payload as BooleanEncodedValue, weighting, state)
    }

    /**
     * Payload must be the signature line and extra the sheet; the returned String comes straight
     * from XSSFSignatureLine.a.
     */
    override fun addPictureData(data: ByteArray, type: PictureType): String =
        XSSFSignatureLine.a(payload as XSSFSignatureLine, extra as XSSFSheet, data, type)

    /**
     * Fills one batch of up to config.loadBatchSize records, first from the filter's own priority
     * and then from each other EventPriority in declaration order, asking each only for the room
     * left. Example: a batch size of 100 and 60 records at the filter's priority leave 40 for the
     * next priority; if it returns 40, remaining reaches 0 at the one after and the loop breaks.
     * The list from loadEvents must be mutable, since addAll and set write into it.
     */
    override fun apply(o: Any?): Any? {
        val database = o as SQLiteDatabase
        val eventStore = payload as EventStore
        val config = eventStore.config
        val limit = config.loadBatchSize
        val filter = extra as EventFilter
        val list = eventStore.loadEvents(database, filter, limit)
        for (priority in EventPriority.values()) {
            if (priority != filter.priority) {
                val size = list.size
                val remaining = config.loadBatchSize - size
                if (remaining <= 0) {
                    break
                }
                list.addAll(eventStore.loadEvents(database, filter.withPriority(priority), remaining))
            }
        }
        // Groups the metadata rows by event id, so each record below gets all of its pairs in one
        // pass.
        val metadataById = HashMap<Long, MutableSet<EventMetadata>>()
        // Builds the selection from the loaded ids with commas only between them, so ids 5 and 9
        // give event_id IN (5,9).
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append(list[i].id)
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        val selection = builder.append(')')
        // No selection arguments are passed because the ids are already inlined; the column order
        // here fixes the indices 0, 1 and 2 read from the cursor.
        val cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), selection.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                var set = metadataById[id]
                if (set == null) {
                    set = HashSet()
                    metadataById[id] = set
                }
                set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Closing in finally releases the cursor even when a read or an EventMetadata
            // construction throws.
            cursor.close()
        }
        // A list iterator lets set replace each record in place, so the loading order is kept;
        // records with no metadata rows are left as they were.
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val record = iterator.next()
            if (!metadataById.containsKey(record.id)) {
                continue
            }
            // Copies the stored event into a builder, appends every metadata pair, and wraps the
            // result in a new EventRecord with the same id and context.
            val payloadBuilder = record.event.toBuilder()
            val id = record.id
            for (metadata in metadataById.getValue(id)) {
                payloadBuilder.addMetadata(metadata.key, metadata.value)
            }
            val event = payloadBuilder.build()
            iterator.set(EventRecord(id, record.context, event))
        }
        return list
    }

    /**
     * A null array counts as length 0; otherwise the whole array is passed from offset 0 to
     * target.b.H.
     */
    override fun b(): Int {
        val target = payload as g1_2
        val chars = extra as CharArray?
        val length = if (chars == null) 0 else chars.size
        return target.b.H(chars, 0, length)
    }

    override fun attach(request: Request): Any? {
        // The same AtomicBoolean goes to both the CancelListener and the CancellableRunnable, so
        // they share one flag.
        val cancelled = AtomicBoolean(false)
        val listener = CancelListener(cancelled, 1)
        val executor = DirectExecutor.INSTANCE
        val cancellation = request.cancellation
        // The listener is registered only when the request has a cancellation; the runnable is
        // submitted to the payload executor either way.
        if (cancellation != null) {
            cancellation.addListener(executor, listener)
        }
        @Suppress("UNCHECKED_CAST")
        val runnable = CancellableRunnable(cancelled, request, extra as () -> Unit)
        (payload as Executor).execute(runnable)
        // The result is Unit in every case; nothing the work produces is returned here.
        return Unit
    }

    fun onFailure(o: Any?) {
        // The failure must be an Exception, since any other Throwable fails the cast. Payload is
        // the fragment whose loading state is changed before the error is logged and shown as a
        // toast in the extra context.
        val e: Throwable = o as Exception
        val fragment = payload as LoginFragment
        fragment.viewModel.loadingVisibility.value = 8
        AppLogger.instance.error("LoginFragment", "Azure error: " + e.message)
        val message = fragment.getString(R.string.azure_error)
        Toast.makeText(extra as Context, message, 1).show()
    }

    override fun execute(): Any? {
        when (kind) {
            0 -> {
                val eventStore = (payload as EventUploader).eventStore as EventStore
                val ids = extra as Iterable<*>
                // The delete is skipped when there are no ids, so an empty id list never reaches
                // the SQL.
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    eventStore.database().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val uploader = payload as EventUploader
                // Each entry maps a key to an Int count, and every entry is recorded as dropped
                // with the same INVALID_PAYLOD reason.
                for (entry in (extra as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = ErrorCode.INVALID_PAYLOD
                    val key = entry.key as String?
                    (uploader.metricsStore as EventStore).recordDroppedEvent(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Payload receives the event first; if that call throws, extra never receives it.
     */
    override fun send(event: Event) {
        (payload as Sink).send(event)
        (extra as Sink).send(event)
    }

    override fun create(container: HttpResponse): Any? {
        when (kind) {
            7 -> {
                val context = container.get(Context::class.java) as Context
                // Mode 2 gives the target SDK version and mode 3 the minimum SDK version. Mode 4
                // names the first matching device feature, and any other mode uses the installer
                // package name. Each falls back to an empty string when its source is missing.
                val value: String = when ((extra as ModeInfo).mode) {
                    2 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    3 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    // The checks run in a fixed order, so a device reporting both television and
                    // watch features yields tv.
                    4 ->
                        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
                        else ""
                    else -> {
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                // Payload becomes the tag's name and the computed string becomes its value.
                return TagInfo(payload as String?, value)
            }
            else -> {
                val sectionName = payload as String
                val component = extra as ComponentInfo
                // Trace.endSection runs in finally, so the section opened under the payload name
                // is closed even when the factory throws.
                try {
                    Trace.beginSection(sectionName)
                    return component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun get(): Any? =
        when (kind) {
            14 -> {
                val dom = payload as DomImpl.Dom
                DomImpl.i0(extra as SOAPFault, dom)
            }
            else -> {
                val dom = payload as DomImpl.Dom
                DomImpl.t(extra as SOAPBody, dom)
            }
        }

    /**
     * Delegates with the fragment and category stored at construction; the handler's Boolean
     * decides whether the new value is accepted.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean =
        ReadingSettingsFragment.handlePreferenceChange(
            payload as ReadingSettingsFragment, extra as PreferenceCategory, preference, newValue
        )

    override fun onSuccess(o: Any?) {
        val controller = payload as CodeScannerController
        // Starts the scanner directly when ScannerUtil reports that no install is needed;
        // otherwise it goes on to request the module install.
        if (!ScannerUtil.needsInstall(controller.host)) {
            controller.scanner.start()
            return
        }
        AppLogger.instance.info("CodeScanner", "Modules are not present. Install")
        val state = controller.state
        // Progress and error are cleared before the request, so values left by an earlier attempt
        // are replaced.
        state.installProgress.value = 0
        state.installError.value = null
        val modules = ArrayList<Any?>()
        modules.add(controller.module)
        val callback = ModuleInstallCallback(controller)
        val request = ModuleInstallRequest(modules, callback)
        val task = (extra as ScannerClient).install(request)
        val successListener = Listener(14)
        // The success listener runs on the main executor, while the failure listener is added
        // without an executor argument.
        task.addOnSuccessListener(MainThreadExecutors.main, successListener)
        task.addOnFailureListener(Listener(15))
    }

    @Throws(IOException::class)
    override fun run() {
        // Kind 11 saves to a Writer, kind 12 to a File and any other kind to an OutputStream, each
        // with null as the second argument; an IOException from _save propagates to the caller.
        when (kind) {
            11 -> (payload as org.apache.xmlbeans.impl.store.Cursor)._save(extra as Writer?, null)
            12 -> (payload as org.apache.xmlbeans.impl.store.Cursor)._save(extra as File?, null)
            else -> (payload as org.apache.xmlbeans.impl.store.Cursor)._save(extra as OutputStream?, null)
        }
    }
}
