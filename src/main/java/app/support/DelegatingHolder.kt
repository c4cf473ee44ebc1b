/*
 * Bundles several unrelated jobs behind one pair of untyped slots, first and second, which the
 * chosen constructor fills and each method casts back to the types it needs. Data enters through a
 * constructor and leaves through whichever methods match that setup. A method whose slot casts
 * don't match what the constructor stored fails with ClassCastException. Some jobs are multi-step:
 * the FTP export runs connect, a send of each file, then disconnect. The trigger failure handler
 * also works through shared scheduler state: a retry delay, a pending queue and one reused retry
 * task.
 */
package app.support

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import androidx.cardview.widget.CardView
import api.ApiSettings
import app.adapter.DispatchAdapter
import app.adapter.TaskMapper
import app.kotlin.Pair2
import app.logs.AppLogger
import app.meter2.BleLogger
import app.meter.HexUtil
import app.util.CommonUtils
import app.util2.CollectionJoins
import app.util2.CollectionSizes
import com.norvovia.common.exception.FtpAuthorizationFailedException
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException
import com.norvovia.common.exception.FtpConnectionFailedException
import com.norvovia.common.exception.FtpInsufficientPermissionException
import com.norvovia.common.exception.NoFilesToSendException
import data.transfer.FileExporter
import data.transfer.FtpTransfer
import discovery.RegistrarProvider
import enhancement.FunctionBuilder
import enhancement.FunctionInfo
import enhancement.TypeInfo
import functional.BuilderAction
import java.io.BufferedInputStream
import java.io.CharConversionException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.SortedSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import logging.TelemetryOptions
import measurement.ConfigValues
import measurement.ReceiverWrapper
import measurement.RetryTask
import measurement.Session2
import measurement.TriggerScheduler
import measurement.TriggerUriEntry
import network.RawResponse
import org.apache.poi.ddf.EscherClientDataRecord
import org.apache.poi.ddf.EscherRecord
import org.apache.poi.ddf.EscherSerializationListener
import org.apache.poi.ddf.EscherTextboxRecord
import org.apache.poi.xddf.usermodel.chart.XDDFCategoryDataSource
import org.openxmlformats.schemas.drawingml.x2006.chart.CTStrData
import primitives.PrimitiveSet
import settings.FtpSettings
import signatures.SignatureTable
import telemetry.TelemetryClient
import text.StringHelpers
import typemapping.ParameterTransform

class DelegatingHolder : EscherSerializationListener, XDDFCategoryDataSource, FileExporter {
    /**
     * Holds a Context, a telemetry client, a class name, a UUID list, chart string data,
     * preferences, a trigger entry or an error handler, depending on the constructor used.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the FTP adapter, an AtomicLong, a signature table, the last parsed name string, a
     * telegram, a trigger scheduler, a CardView or a preference name, depending on the constructor
     * used.
     */
    @JvmField
    var second: Any? = null

    /**
     * The serialize listener. Will be called before and after each record being serialized.
     */
    override fun beforeRecordSerialize(
        offset: Int, recordId: Short, record: EscherRecord?
    ) {
    }

    /**
     * The serialize listener. Will be called before and after each record being serialized.
     */
    override fun afterRecordSerialize(
        offset: Int, recordId: Short, size: Int, record: EscherRecord?
    ) {
        // Only client-data and textbox records are collected, and each match appends to both lists
        // together, so the offset at index i always belongs to the record at index i.
        if (recordId == EscherClientDataRecord.RECORD_ID || recordId == EscherTextboxRecord.RECORD_ID) {
            (first as ArrayList<Int>).add(offset)
            (second as ArrayList<EscherRecord?>).add(record)
        }
    }

    @Throws(
        FtpAuthorizationFailedException::class,
        FtpBadFileOrDirectoryPathException::class,
        FtpConnectionFailedException::class,
        FtpInsufficientPermissionException::class,
        NoFilesToSendException::class,
        IOException::class
    )
    /**
     * Needs the Context constructor with entryCount 10. The host is checked before the file list,
     * so an empty host with an empty list throws FtpConnectionFailedException. Any send failure
     * propagates after the disconnect, and the partial count is lost.
     */
    override fun exportFiles(fileList: SortedSet<File>): Int {
        val ftp: DispatchAdapter = second as DispatchAdapter
        if (FtpSettings.get(first as Context).host.isEmpty()) {
            throw FtpConnectionFailedException("Host is not defined")
        } else if (fileList.isEmpty()) throw NoFilesToSendException()
        var count = 0
        // The finally block disconnects even when connect or a send throws.
        try {
            (ftp.delegate as FtpTransfer).connect()
            val sizeIterator = fileList.iterator()
            while (sizeIterator.hasNext()) {
                sizeIterator.next().length()
            }
            val iterator = fileList.iterator()
            while (iterator.hasNext()) {
                val file = iterator.next()
                file.length()
                // Files go out in the sorted order of the set; each successful send deletes the
                // local file, so it is gone before count is incremented.
                sendFile(file)
                ++count
            }
        } finally {
            (ftp.delegate as FtpTransfer).disconnect()
        }
        return count
    }

    override fun getFormatCode(): String? {
        return null
    }

    /**
     * The count comes from the ptCount element, not from the number of pt entries;
     * getPointAt(index) reads the pt entry at that array index.
     */
    override fun getPointCount(): Int {
        return (first as CTStrData).getPtCount().getVal().toInt()
    }

    override fun getPointAt(index: Int): String {
        return (first as CTStrData).getPtArray(index).getV()
    }

    override fun getDataRangeReference(): String? {
        return null
    }

    /**
     * Literal, not reference or cell range, with a null format code and range reference, because
     * the points come straight from the stored string data.
     */
    override fun isLiteral(): Boolean {
        return true
    }

    override fun isReference(): Boolean {
        return false
    }

    /**
     * An entryCount of 10 sets up the FTP role with the Context and an adapter built from its FTP
     * settings. Any other value sets up a telemetry client instead, with second starting at -1.
     */
    constructor(start: Context, entryCount: Int) {
        when (entryCount) {
            10 -> {
                first = start
                val settings = FtpSettings.get(start)
                second = DispatchAdapter(settings)
            }
            else -> {
                second = AtomicLong(-1L)
                val options = TelemetryOptions("mlkit:vision")
                val apiSettings = ApiSettings.DEFAULT
                val api = TelemetryClient.API
                first = TelemetryClient(start, null, api, options, apiSettings)
            }
        }
    }

    constructor(table: SignatureTable, className: String) {
        second = table
        first = className
    }

    constructor(binding: Any?, runtimeClassName: Any?) {
        second = binding
        first = runtimeClassName
    }

    /**
     * A conversion failure goes to reportError and returns, so handleResult never sees a failed
     * payload. Errors thrown by handleResult are only printed, never turned into a failure report.
     */
    fun dispatchResult(payload: RawResponse) {
        val sub: LayoutTelegram = second as LayoutTelegram
        val result = try {
            sub.convert(payload)
        } catch (t: Throwable) {
            // Every caught throwable first passes through FatalErrors.rethrowIfFatal before it is
            // reported or printed.
            FatalErrors.rethrowIfFatal(t)
            reportError(t)
            return
        }

        try {
            (first as ErrorHandler).handleResult(sub, result)
        } catch (t: Throwable) {
            FatalErrors.rethrowIfFatal(t)
            t.printStackTrace()
        }
    }

    /**
     * Hands the telegram held in second and the error to the handler in first; anything the
     * handler throws is printed, not propagated.
     */
    fun reportError(error: Throwable) {
        try {
            (first as ErrorHandler).handleFailure(second as LayoutTelegram, error)
        } catch (t: Throwable) {
            FatalErrors.rethrowIfFatal(t)
            t.printStackTrace()
        }
    }

    constructor(value: Any?, binding: Any?, flag: Boolean) {
        first = value
        second = binding
    }

    // Each entry is a length byte, a type byte and (length - 1) value bytes; a zero length ends the data.
    fun parseProperties(data: ByteArray) {
        var offset = 0

        while (offset < data.size) {
            val typeIndex = offset + 1
            val propLen = data[offset].toInt() and 255
            // Stops on a zero length byte, or when a length byte is the last byte and no type byte
            // follows it.
            if (propLen.toInt() == 0 || typeIndex >= data.size) {
                return
            }
            // The length counts the type byte plus the value bytes, so the value spans from
            // offset+2 up to offset+1+length.
            val valueEnd = propLen + typeIndex
            // Parsing stops at any entry whose end index passes the array size, so the last entry
            // may end exactly at the end of the array.
            if (valueEnd > data.size) break
            val valueStart = offset + 2
            val propId = data[typeIndex].toInt() and 255

            val value = data.copyOfRange(valueStart, valueEnd)
            val uuids = first as ArrayList<UUID>
            // Types 8 and 9 both store the decoded string in second, so a later name entry
            // replaces an earlier one. Types 6 and 7 add 128-bit UUIDs, types 2 and 3 add 16-bit
            // ones, and all other types are skipped. Values shorter than 16 or 2 bytes add
            // nothing.
            when (propId) {
                9 -> {
                    try {
                        second = String(value, StandardCharsets.UTF_8)
                    } catch (throwable: Exception) {
                        BleLogger.logError(throwable)
                    }
                }
                8 -> {
                    try {
                        second = String(value, StandardCharsets.UTF_8)
                    } catch (throwable: Exception) {
                        BleLogger.logError(throwable)
                    }
                }
                7 -> if (value.size >= 16) {
                    val sb = StringBuilder()
                    for (i in 0..15) {
                        // Bytes are read from index 15 down to 0, reversing their order. Dashes
                        // after the 4th, 6th, 8th and 10th bytes give the 8-4-4-4-12 hex grouping
                        // that UUID.fromString expects. Bytes past index 15 are ignored.
                        sb.append(String.format("%02x", value[15 - i].toInt() and 255))
                        if (i == 3 || i == 5 || i == 7 || i == 9) {
                            sb.append('-')
                        }
                    }
                    uuids.add(UUID.fromString(sb.toString()))
                }
                6 -> if (value.size >= 16) {
                    val sb = StringBuilder()
                    for (i in 0..15) {
                        sb.append(String.format("%02x", value[15 - i].toInt() and 255))
                        if (i == 3 || i == 5 || i == 7 || i == 9) {
                            sb.append('-')
                        }
                    }
                    uuids.add(UUID.fromString(sb.toString()))
                }

                3, 2 -> if (value.size >= 2) {
                    // 16-bit UUID expanded with the Bluetooth base UUID
                    val sb = StringBuilder()
                    sb.append("0000")
                    for (i in 0..1) {
                        sb.append(String.format("%02x", value[1 - i].toInt() and 255))
                    }
                    sb.append("-0000-1000-8000-00805F9B34FB")
                    uuids.add(UUID.fromString(sb.toString()))
                }
            }
            // Jumps to the byte after this entry's value, which is the next entry's length byte.
            offset = valueEnd
        }
    }

    /**
     * Needs the Context in first and a TaskMapper in second. A missing PackageManager, missing
     * service info or an unknown component only logs a warning, and each of these cases returns an
     * empty list rather than throwing.
     */
    fun discoverRegistrars(): ArrayList<RegistrarProvider> {
        val builders = ArrayList<RegistrarProvider>()
        val mapping: TaskMapper = second as TaskMapper
        val ctx: Context = first as Context
        val serviceClass: Class<*> = mapping.serviceClass as Class<*>
        var metadata: BaseBundle? = null
        try {
            val mgr = ctx.packageManager
            if (mgr == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val info = mgr.getServiceInfo(
                    ComponentName(
                        ctx,
                        serviceClass
                    ), 128
                )
                if (info == null) {
                    Log.w(
                        "ComponentDiscovery",
                        "$serviceClass has no service info."
                    )
                } else {
                    metadata = info.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }

        val names: List<String>
        if (metadata == null) {
            Log.w(
                "ComponentDiscovery",
                "Could not retrieve metadata, returning empty list of registrars."
            )
            names = emptyList()
        } else {
            names = ArrayList<String>()
            // A key counts only when its value equals the registrar marker string and it carries
            // the expected prefix. The class name is everything after the first colon, so a key
            // like prefix:x.y.Registrar yields x.y.Registrar.
            for (key in metadata.keySet()) {
                if ("com.google.firebase.components.ComponentRegistrar" == metadata.get(key) && key.startsWith(
                        "com.google.firebase.components:"
                    )
                ) {
                    val index = key.indexOf(":")
                    val wildcard = key.substring(index + 1)
                    names.add(wildcard)
                }
            }
        }

        for (className in names) {
            // Each discovered name becomes its own provider, created with a second argument of 1.
            builders.add(RegistrarProvider(className, 1))
        }

        return builders
    }

    /**
     * Needs the SignatureTable constructor. The action fills the builder's parameters and return
     * type, which are read only after it runs. The entry is then stored under
     * internalName.name(params)return. A later call with the same signature replaces the earlier
     * entry.
     */
    fun addMethod(
        methodName: String,
        extraName: String,
        builderAction: BuilderAction
    ) {
        val map = (second as SignatureTable).signatures as LinkedHashMap<String, FunctionInfo>
        val methodBuilder = FunctionBuilder(this, methodName, extraName)
        builderAction.invoke(methodBuilder)
        val params = methodBuilder.parameters as ArrayList<Pair2>
        val parameterTypes = ArrayList<String>(CollectionSizes.capacityOf(params))
        for (param in params) {
            parameterTypes.add(param.first as String)
        }

        val returnTypeName = methodBuilder.returnType.first as String
        val name = methodBuilder.name
        // Parameter types are joined with no separator through ParameterTransform. A return type
        // name longer than one character goes through StringHelpers.wrap with 'L' and ';', while a
        // one-character name is used as it is.
        val descriptor = StringBuilder().append(name).append('(')
            .append(CollectionJoins.join(parameterTypes, "", null, null, ParameterTransform.INSTANCE, 30))
            .append(')')
            .append(if (returnTypeName.length > 1) StringHelpers.wrap(';', "L", returnTypeName) else returnTypeName)
            .toString()
        val internalName = first as String
        val signature = "$internalName.$descriptor"
        val returnQualifiers = methodBuilder.returnType.second as TypeInfo
        // Qualifiers are collected in the same order as the parameter types, so index i describes
        // the same parameter in both lists.
        val parameterQualifiers = ArrayList<TypeInfo>(CollectionSizes.capacityOf(params))
        for (param in params) {
            parameterQualifiers.add(param.second as TypeInfo)
        }

        map.put(signature, FunctionInfo(returnQualifiers, parameterQualifiers, methodBuilder.attributes))
    }

    /**
     * Needs a TriggerUriEntry in first and a TriggerScheduler in second. The default code 2 means
     * retry with backoff. Codes 1 and 3 are only chosen when failure classification is enabled and
     * the throwable has a message.
     */
    fun handleRegistrationFailure(t: Throwable) {
        val trig: TriggerScheduler = second as TriggerScheduler
        trig.prepare()
        trig.registering = false
        val wrapper: ReceiverWrapper = trig.service as ReceiverWrapper
        val classifyErrors = wrapper.config.isEnabled(null, ConfigValues.TRIGGER_FAILURE_CLASSIFICATION)
        var errCode = 2
        if (classifyErrors) {
            val msg = t.message
            trig.backgroundRestricted = false
            if (msg != null) {
                // Code 1 covers an IllegalStateException, a message about garbage collection or a
                // ServiceUnavailableException. Among those, a message containing Background also
                // marks the scheduler as background restricted.
                if (t is IllegalStateException || msg.contains("garbage collected") || t.javaClass.simpleName
                        == "ServiceUnavailableException"
                ) {
                    if (msg.contains("Background")) {
                        trig.backgroundRestricted = true
                    }
                    errCode = 1
                } else if (t is SecurityException && !msg.endsWith("READ_DEVICE_CONFIG")) {
                    errCode = 3
                }
            }
        }

        val uriEntry: TriggerUriEntry = first as TriggerUriEntry
        val logSession: Session2 = wrapper.session
        when (errCode) {
            1 -> {
                ReceiverWrapper.requireLog(logSession)
                val app = Session2.wrap(wrapper.identity().appId())
                val msg = Session2.wrap(t.toString())
                logSession.warnLog.logArgs2(
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    app,
                    msg
                )
                // Queues the entry with the delay reset to 1, but no retry task is scheduled on
                // this path.
                trig.retryDelaySeconds = 1
                trig.pendingTriggers().add(uriEntry)
            }
            2 -> {
                trig.pendingTriggers().add(uriEntry)
                // Once the delay passes the configured maximum, it resets to 1 and nothing is
                // scheduled. With a maximum of 8, retries are scheduled after 1, 2, 4 and 8
                // seconds, and the next failure, at 16, resets instead.
                if (trig.retryDelaySeconds > (ConfigValues.MAX_TRIGGER_RETRY_DELAY.get(null) as Int)) {
                    trig.retryDelaySeconds = 1
                    ReceiverWrapper.requireLog(logSession)
                    val app = Session2.wrap(wrapper.identity().appId())
                    val msg = Session2.wrap(t.toString())
                    logSession.warnLog.logArgs2("registerTriggerAsync failed. May try later. App ID, throwable", app, msg)
                    return
                }

                ReceiverWrapper.requireLog(logSession)
                val app = Session2.wrap(wrapper.identity().appId())
                val delay = Session2.wrap(trig.retryDelaySeconds.toString())
                val msg = Session2.wrap(t.toString())
                logSession.warnLog.logArgs3(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    app,
                    delay,
                    msg
                )

                val delayStart = trig.retryDelaySeconds
                if (trig.retryTask == null) {
                    // The retry task is created once and reused for every later retry.
                    trig.retryTask = RetryTask(trig, wrapper, 1)
                }
                trig.retryTask!!.schedule(delayStart * 1000L)
                val nextDelay = trig.retryDelaySeconds
                // Doubles the delay only after the task has been scheduled with the current value,
                // so the next failure waits twice as long.
                trig.retryDelaySeconds = nextDelay + nextDelay
            }
            3 -> {
                ReceiverWrapper.requireLog(logSession)
                val app = Session2.wrap(wrapper.identity().appId())
                logSession.errorLog.logArgs2("registerTriggerAsync failed. Dropping URI. App ID, Throwable", app, t)
                // Drops the URI by recording its source and timestamp, then moves on to the next
                // registration with the delay reset.
                saveTriggerUri()
                trig.retryDelaySeconds = 1
                trig.registerNext()
            }
        }
    }

    @Throws(FtpInsufficientPermissionException::class, IOException::class)
    fun sendFile(file: File) {
        val message = "sending to FTP: " + file.getPath()
        AppLogger.instance.log("FtpExporter", message)
        val fileName: String = file.getName()
        val ftp: DispatchAdapter = second as DispatchAdapter
        BufferedInputStream(FileInputStream(file)).use { stream ->
            (ftp.delegate as FtpTransfer).uploadFile(stream, fileName)
        }

        file.delete()
    }

    override fun isCellRange(): Boolean {
        return false
    }

    constructor(value: Int) {
        // Value 7 leaves both slots null. Value 8 copies the defaults from CommonUtils. Any other
        // value prepares the empty UUID list and empty name that parseProperties expects.
        when (value) {
            7 -> {
            }
            8 -> {
                val defaults = CommonUtils.defaultHolder
                first = PrimitiveSet(defaults.first as PrimitiveSet)
                // copyOf(10) always yields 10 longs, padding with zeros or truncating the default
                // array.
                second = (defaults.second as LongArray).copyOf(10)
            }
            else -> {
                first = ArrayList<Any?>()
                this.second = ""
            }
        }
    }

    constructor()

    @Throws(CharConversionException::class, FileNotFoundException::class)
    fun readKeyset(): ByteArray {
        val prefName = second as String
        try {
            val value = (first as SharedPreferences).getString(prefName, null)
            if (value == null) {
                throw FileNotFoundException("can't read keyset; the pref value $prefName does not exist")
            }
            return HexUtil.hexToBytes(value)
        } catch (e: ClassCastException) {
            throw CharConversionException(
                StringHelpers.concat("can't read keyset; the pref value ", prefName, " is not a valid hex string")
            )
        } catch (e: IllegalArgumentException) {
            throw CharConversionException(
                StringHelpers.concat("can't read keyset; the pref value ", prefName, " is not a valid hex string")
            )
        }
    }

    /**
     * Stores the insets as the card's shadow bounds, then passes each side's content padding plus
     * its inset to CardView.a. For example, a left inset of 4 with a left content padding of 8
     * gives 12.
     */
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val card = second as CardView
        card.mShadowBounds.set(left, top, right, bottom)
        val padding: Rect = card.mContentPadding
        CardView.a(card, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom)
    }

    // Stores the entry's source and timestamp together with the already known ones.
    fun saveTriggerUri() {
        val wrapper = (second as TriggerScheduler).service as ReceiverWrapper
        val storage = wrapper.storage
        ReceiverWrapper.requireStorage(storage)
        val array = storage.loadUriTimestamps() as SparseArray<Long>
        val uriEntry = first as TriggerUriEntry
        // put replaces any timestamp already stored for the same source.
        array.put(uriEntry.source, uriEntry.timestamp)
        val targetStorage = wrapper.storage
        ReceiverWrapper.requireStorage(targetStorage)
        // The parallel arrays follow SparseArray's ascending key order. For example, stored
        // {2:100} plus an entry with source 5 and timestamp 200 gives sources [2, 5] and
        // timestamps [100, 200].
        val sources = IntArray(array.size())
        val timestamps = LongArray(array.size())
        for (i in 0 until array.size()) {
            sources[i] = array.keyAt(i)
            timestamps[i] = array.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", sources)
        bundle.putLongArray("uriTimestamps", timestamps)
        targetStorage.triggerUris.set(bundle)
    }
}
