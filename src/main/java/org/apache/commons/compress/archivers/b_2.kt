/*
 * Stands in for several unrelated roles chosen by the constructor, with the kind code in a and the
 * two untyped slots b and c holding whatever that role needs. As a qualified-name resolver it
 * walks parent links through a string pool and name table. As a schema-loader collector it
 * flattens loaders into an identity-deduplicated list. As a spreadsheet aggregator it keeps a
 * running sum and count for an average. As a location listener it reuses or creates a callback
 * stub per listener key and registers it with the service. Each method casts b and c to its own
 * role's types, so it must be called only on an instance built for that role.
 */
package org.apache.commons.compress.archivers

import android.content.Context
import android.preference.PreferenceManager
import api.Listener
import api.ListenerKey
import arithmetic.FieldOps
import collections.Iterables
import com.google.android.gms.internal.measurement.C1_2
import com.google.android.gms.internal.measurement.y_2
import com.google.android.gms.location.LocationRequest
import common.ApiScope
import connection.ConnectionInfo
import finders.SignatureVisitor
import app.support.DelegatingHolder
import java.util.Objects
import kotlin.NoWhenBranchMatchedException
import app.listener.ListenerHolder
import location.ChannelHost
import location.gms.FusedLocationCallbackStub
import location.LayoutTelegram
import location.gms.LocationCallbackStub
import location.gms.LocationServiceClient
import location.LocationServiceProxy
import location.gms.ParcelableRequest
import location.PreferenceCallback
import location.gms.StatusResultCallback
import markers.Marker
import metadata.QualifiedNameEntry
import metadata.QualifiedNames
import metadata.StringPool
import model.HttpResponse
import naming.KeyCodec
import org.apache.poi.ss.formula.eval.ErrorEval
import org.apache.poi.ss.formula.eval.NumberEval
import org.apache.poi.ss.formula.eval.ValueEval
import org.apache.poi.ss.formula.functions.Baseifs.Aggregator
import org.apache.xmlbeans.SchemaTypeLoader
import org.apache.xmlbeans.impl.schema.SchemaTypeLoaderImpl
import primitives.PrimitiveSet
import reflection.SignatureKey
import resolvers.NameLookup
import runtime.Initializer
import runtime.Store
import solver.OffsetEntry
import solver.StringBuilders
import tasks.CompletionSource
import tuples.Trio

class b_2 : Marker, Aggregator, Listener, NameLookup {
    // Selects which of the combined roles this instance plays.
    @JvmField
    var a: Int
    /**
     * Untyped slot whose type depends on the kind: string pool, preferences editor, running sum,
     * loader list, PrimitiveSet or callback source.
     */
    @JvmField
    var b: Any? = null
    /**
     * Second untyped slot, paired with b: name table, running count, identity map, limb array or
     * location request.
     */
    @JvmField
    var c: Any? = null

    constructor(kind: Int, flag: Boolean) {
        a = kind
    }

    constructor(payload: Any?, kind: Int) {
        a = kind
        c = payload
    }

    constructor(payload: Any?, kind: Int, extra: Any?) {
        a = kind
        b = payload
        c = extra
    }

    /**
     * Kind 5; Initializer.initialize() runs only after both slots are filled.
     */
    constructor(primitives: PrimitiveSet?) {
        a = 5
        c = Store()
        b = primitives
        Initializer.initialize()
    }

    /**
     * Kind 10, the name resolver used by a, b, c and g; entries in qualifiedNames index into
     * strings.
     */
    constructor(strings: StringPool, qualifiedNames: QualifiedNames) {
        a = 10
        b = strings
        c = qualifiedNames
    }

    /**
     * Kind 4 stores a preferences editor in b. The application context is used rather than the
     * passed one, and a null prefsName selects the default preferences instead of a named file
     * opened in mode 0.
     */
    constructor(context: Context, name: String?, prefsName: String?) {
        a = 4
        c = name
        val applicationContext = context.applicationContext
        if (prefsName == null) {
            b = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            b = applicationContext.getSharedPreferences(prefsName, 0).edit()
        }
    }

    constructor(response: HttpResponse?, map1: java.util.HashMap<*, *>?, map: java.util.HashMap<*, *>?) {
        a = 7
        b = response
        c = map1
    }

    /**
     * Kind 8 gets a PrimitiveSet(13) and a 10-element LongArray for f to fill. Every other kind
     * gets the list and identity map that d and e use to collect loaders.
     */
    constructor(kind: Int) : this(kind, true) {
        a = kind
        when (kind) {
            8 -> {
                b = PrimitiveSet(13)
                c = LongArray(10)
            }
            else -> {
                b = java.util.ArrayList<Any?>()
                c = java.util.IdentityHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Runs the kind-8 constructor first, so the arrays f multiplies into already exist.
     */
    constructor(holder: DelegatingHolder) : this(8) {
        a = 8
        f(this, holder)
    }

    /**
     * Joins package names with "/" and class names with "."; for packages [org, demo] and classes
     * [Outer, Inner] the result is "org/demo/Outer.Inner", and with no packages just
     * "Outer.Inner".
     */
    override fun a(index: Int): String {
        val parts = g(index)
        val names = parts.first as List<*>
        val className = Iterables.joinToString(parts.second as List<*>, ".", null, null, null, 62)
        return if (names.isEmpty()) className else Iterables.joinToString(names, "/", null, null, null, 62) + "/" + className
    }

    // A supported callback feature selects transaction 88, otherwise the legacy registration 59 is used.
    override fun accept(clientObject: Any?, completionObject: Any?) {
        // A client whose connection info or feature list is null counts as unsupported, so it
        // takes the legacy registration.
        val completion = completionObject as CompletionSource?
        val client = clientObject as LocationServiceClient
        val callbackSource = b as C1_2
        val request = c as LocationRequest?
        val holder = callbackSource.d()
        val key = holder.key as ListenerKey
        Objects.requireNonNull(key)
        val info: ConnectionInfo? = client.connectionInfo
        val features = if (info == null) null else info.features
        var supported = 0
        if (features != null) {
            var index = 0
            var feature: ApiScope? = null
            while (index < features.size) {
                val candidate = features[index]
                if ("location_updates_with_callback" == candidate.name) {
                    feature = candidate
                    break
                }
                index++
            }
            if (feature != null && feature.version() >= 1L) {
                supported = 1
            }
        }
        // Holding the stub map's lock across lookup, replacement and sending keeps two
        // registrations for one key from creating duplicate stubs.
        synchronized(client.callbackStubs) {
            var existing = client.callbackStubs[key] as LocationCallbackStub?
            val current: LocationCallbackStub
            // Only the legacy path reuses a stub: it swaps in the new holder, clearing the old one
            // unless it is the same holder, and nulls existing so nothing is reported as replaced.
            // The supported path always creates a fresh stub and passes the old one, possibly
            // null, alongside it.
            if (existing != null && supported == 0) {
                val source = existing.source
                synchronized(source) {
                    val previous = source.c as ListenerHolder
                    if (previous !== holder) {
                        previous.clear()
                        source.c = holder
                    }
                }
                current = existing
                existing = null
            } else {
                current = LocationCallbackStub(callbackSource)
                client.callbackStubs[key] = current
            }
            if (supported != 0) {
                val proxy: y_2 = client.service() as LocationServiceProxy
                // The tag combines the key's tag with the identity hash of its target, so distinct
                // listener objects sharing one tag stay apart.
                val identityHashCode = System.identityHashCode(key.target)
                val tag = key.tag + '@' + identityHashCode
                val updateRequest = ParcelableRequest(2, existing, current, null, tag)
                val callback = StatusResultCallback(null, completion)
                val parcel = proxy.U()
                ChannelHost.writeParcelable(parcel, updateRequest)
                ChannelHost.writeParcelable(parcel, request)
                parcel.writeStrongBinder(callback)
                proxy.W(parcel, 88)
            } else {
                val proxy: y_2 = client.service() as LocationServiceProxy
                // Wraps the request with an expiry of Long.MAX_VALUE.
                val callbackRequest = PreferenceCallback(request, null, false, false, false, false, Long.MAX_VALUE)
                val callback = FusedLocationCallbackStub(completion, current)
                val identityHashCode = System.identityHashCode(key.target)
                val tag = key.tag + '@' + identityHashCode
                val registration = LayoutTelegram(1, callbackRequest, null, current, null, callback, tag)
                val parcel = proxy.U()
                ChannelHost.writeParcelable(parcel, registration)
                proxy.W(parcel, 59)
            }
        }
    }

    /**
     * Non-number values are skipped and do not raise the count; b must already hold a Double and c
     * an Int.
     */
    override fun addValue(eval: ValueEval?) {
        if (eval !is NumberEval) {
            return
        }
        val numberValue = eval.numberValue
        b = b as Double + numberValue
        c = c as Int + 1
    }

    /**
     * Reads a string pool entry directly by index, with no parent walk.
     */
    override fun b(index: Int): String {
        return (b as StringPool).strings[index] as String
    }

    override fun c(index: Int): Boolean {
        return g(index).third as Boolean
    }

    /**
     * The identity map keeps insertion-ordered, duplicate-free entries in the list, comparing by
     * reference rather than equals; a null loader is ignored.
     */
    fun d(loader: SchemaTypeLoader?) {
        if (loader != null) {
            val seen = c as java.util.IdentityHashMap<Any?, Any?>
            if (!seen.containsKey(loader)) {
                (b as java.util.ArrayList<Any?>).add(loader)
                seen[loader] = null
            }
        }
    }

    /**
     * Recursively flattens loaders: an implementation with neither a class loader nor a resource
     * loader is replaced by its own search path, while every other loader is added once through d.
     */
    fun e(loaders: Array<SchemaTypeLoader?>?) {
        if (loaders != null) {
            for (loader in loaders) {
                if (loader is SchemaTypeLoaderImpl) {
                    val impl = loader as SchemaTypeLoaderImpl
                    if (impl._classLoader == null && impl._resourceLoader == null) {
                        e(impl._searchPath)
                    } else {
                        d(impl)
                    }
                } else {
                    d(loader)
                }
            }
        }
    }

    /**
     * Follows parent indices from index until -1, prepending each short name so outermost names
     * end up first. Ordinal 0 adds a class name, 1 a package name and 2 a class name that also
     * sets the local flag. For entries 0 = package "a" (parent -1), 1 = class "B" (parent 0) and 2
     * = class "C" (parent 1), g(2) gives ([a], [B, C], false).
     */
    fun g(index: Int): Trio {
        val packageNames = java.util.LinkedList<String?>()
        val classNames = java.util.LinkedList<String?>()
        var isLocal = false
        var current = index
        while (current != -1) {
            val entry = (c as QualifiedNames).entries[current] as QualifiedNameEntry
            val shortNameIndex = entry.shortNameIndex
            val name = (b as StringPool).strings[shortNameIndex] as String?
            when (entry.kind!!.ordinal) {
                0 -> classNames.addFirst(name)
                1 -> packageNames.addFirst(name)
                2 -> {
                    classNames.addFirst(name)
                    isLocal = true
                }
                else -> throw NoWhenBranchMatchedException()
            }
            current = entry.parentIndex
        }
        return Trio(packageNames, classNames, isLocal)
    }

    /**
     * Average of the accepted numbers; sums 2.0 and 4.0 give b = 6.0, c = 2 and a result of 3.0,
     * while a count of 0 yields DIV_ZERO instead of dividing.
     */
    override fun getResult(): ValueEval {
        return if (c as Int == 0) {
            ErrorEval.DIV_ZERO
        } else {
            NumberEval(b as Double / c as Int)
        }
    }

    fun h(name: KeyCodec, suffix: String): SignatureVisitor {
        val base = name.asString()
        val signature = SignatureKey(base + suffix)
        return SignatureVisitor(this, signature)
    }

    override fun toString(): String {
        // Kind 12 prints the first nine values (indices 0 to 8) of the OffsetEntry in b between
        // brackets, followed by the entry itself; every other kind uses the default string.
        return if (a == 12) {
            val entry = b as OffsetEntry?
            var s = "[ "
            if (entry != null) {
                for (i in 0..8) {
                    s = StringBuilders.builderOf(s).append((b as OffsetEntry).values[i]).append(" ").toString()
                }
            }
            StringBuilders.concatBuilder(s, "] ").append(b as OffsetEntry?).toString()
        } else {
            super.toString()
        }
    }

    companion object {
        // Combines the limb arrays of holder into the arrays of target via FieldOps.multiply.
        @JvmStatic
        fun f(target: b_2, holder: DelegatingHolder) {
            // The products pair up as target first from source first and factor, target second
            // from source second and third, target third from source third and factor, and
            // target.c from source first and second.
            val targetFirst = (target.b as PrimitiveSet).first as LongArray
            val source = holder.first as PrimitiveSet
            val sourceFirst = source.first as LongArray
            val factor = holder.second as LongArray
            FieldOps.multiply(targetFirst, sourceFirst, factor)
            val point = target.b as PrimitiveSet
            val pointSecond = point.second as LongArray
            val sourceSecond = source.second as LongArray
            val sourceThird = source.third as LongArray
            FieldOps.multiply(pointSecond, sourceSecond, sourceThird)
            FieldOps.multiply(point.third as LongArray, sourceThird, factor)
            val sourceSecondAgain = source.second as LongArray
            FieldOps.multiply(target.c as LongArray, source.first as LongArray, sourceSecondAgain)
        }
    }
}
