/*
 * Another multi-role holder whose two untyped slots a and b change meaning with the constructor.
 * For XML validation it reports messages as errors on the object in a to the watcher in b. As an
 * aggregator it averages numbers with the sum in a and the count in b. As a listener it registers
 * an orientation stub kept per listener key. As a class data source it looks a class up through a
 * locator and reads it with a class reader.
 */
package org.apache.poi.ss.formula.functions

import api.Listener
import api.ListenerKey
import com.google.android.gms.internal.measurement.y_2
import deserialization.ClassDataEntry
import deserialization.ClassDataSource
import deserialization.DeserializationSettings
import finders.ClassLocator
import ids.ClassIds
import java.util.Objects
import app.listener.ListenerHolder
import location.ChannelHost
import location.gms.FusedLocationCallbackStub
import location.gms.LocationServiceClient
import location.LocationServiceProxy
import location.gms.LocationUpdateStub
import location.OrientationRequestWrapper
import location.OrientationUpdate
import naming.SymbolName
import org.apache.poi.ss.formula.eval.ErrorEval
import org.apache.poi.ss.formula.eval.NumberEval
import org.apache.poi.ss.formula.eval.ValueEval
import org.apache.poi.ss.formula.functions.Baseifs.Aggregator
import org.apache.xmlbeans.XmlError
import org.apache.xmlbeans.impl.common.ValidationContext
import org.apache.xmlbeans.impl.common.XmlErrorWatcher
import org.apache.xmlbeans.impl.values.XmlObjectBase
import orientation.OrientationRequest
import reflection.ClassReader
import resolvers.MetadataVersion
import runtime.ClassFinder
import tasks.CompletionSource

class h_2 : Aggregator, ValidationContext, Listener, ClassDataSource {
    @JvmField
    var b: Any? = null
    @JvmField
    var a: Any? = null

    /**
     * For validation, first is the error watcher and second the object the errors refer to.
     */
    constructor(first: Any?, second: Any?) {
        b = first
        a = second
    }

    override fun invalid(message: String?) {
        val error = XmlError.forObject(message, 0, a as XmlObjectBase?)
        (b as XmlErrorWatcher).add(error)
    }

    constructor()

    /**
     * Slot order is reversed from the two-argument constructor: a takes the sum and b the count,
     * matching addValue and getResult.
     */
    constructor(sum: Any?, count: Any?, flag: Boolean) {
        a = sum
        b = count
    }

    override fun invalid(message: String?, args: Array<Any?>?) {
        val error = XmlError.forObject(message, args, 0, a as XmlObjectBase?)
        (b as XmlErrorWatcher).add(error)
    }

    override fun accept(clientObject: Any?, completionObject: Any?) {
        val completion = completionObject as CompletionSource?
        val client = clientObject as LocationServiceClient
        val holder = a as ListenerHolder
        val request = b as OrientationRequest?
        val key = holder.key as ListenerKey
        Objects.requireNonNull(key)
        // One stub is kept per key under the map's lock. A repeated registration swaps in the new
        // holder and clears the previous one, and the registration is sent again on both paths.
        synchronized(client.orientationStubs) {
            var stub = client.orientationStubs[key] as LocationUpdateStub?
            if (stub == null) {
                stub = LocationUpdateStub("com.google.android.gms.location.IDeviceOrientationListener", 3)
                stub.holder = holder
                client.orientationStubs[key] = stub
            } else {
                synchronized(stub) {
                    val previous = stub.holder
                    if (previous !== holder) {
                        previous.clear()
                        stub.holder = holder
                    }
                }
            }
            val proxy: y_2 = client.service() as LocationServiceProxy
            val registration = OrientationRequestWrapper(request, OrientationRequestWrapper.DEFAULT, null)
            val callback = FusedLocationCallbackStub(null, completion)
            val update = OrientationUpdate(1, registration, stub, callback)
            val parcel = proxy.U()
            ChannelHost.writeParcelable(parcel, update)
            proxy.W(parcel, 75)
        }
    }

    /**
     * Only NumberEval values count; a must already hold a Double and b an Int.
     */
    override fun addValue(eval: ValueEval?) {
        if (eval !is NumberEval) {
            return
        }
        val numberValue = eval.numberValue
        a = (a as Double) + numberValue
        b = (b as Int) + 1
    }

    /**
     * Returns DIV_ZERO when nothing was counted, otherwise sum divided by count.
     */
    override fun getResult(): ValueEval {
        return if ((b as Int) == 0) {
            ErrorEval.DIV_ZERO
        } else {
            NumberEval((a as Double) / (b as Int))
        }
    }

    /**
     * Returns null when the locator in a finds no class for classId at the current metadata
     * version; otherwise the reader in b reads the found entry.
     */
    override fun l(classId: SymbolName): ClassDataEntry? {
        val reader = b as ClassReader
        reader.components().settings as DeserializationSettings
        val version = MetadataVersion.CURRENT
        val found = ClassFinder.find(a as ClassLocator, classId, version) ?: return null
        ClassIds.of(found.source).equals(classId)
        return reader.readClass(found)
    }
}
