/*
 * Adapts one object to many callback, factory and visitor interfaces, with the integer `kind`
 * choosing the behaviour and `delegate` holding the object that behaviour works on. Each
 * constructor fixes `kind` and puts a matching object in `delegate`, for example a keyset proto, a
 * thread pool, a QName cache, a fragment, a dialog, a toolbar or a suspended task. The interface
 * methods cast `delegate` back to the type they expect, so calling a method on an instance built
 * for another role fails with a cast exception. Methods that serve several roles, such as accept,
 * deliver, getChannel and toString, branch on `kind`. Keyset handling runs from readKeyset, which
 * decrypts and builds a kind-4 instance, to getPrimitive, which checks the keys and wraps them for
 * a requested primitive class.
 */
package app.adapter

import android.os.Parcel
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.c0_2

import com.google.android.gms.internal.measurement.D1_2
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.gson.JsonIOException
import com.google.gson.Strictness
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.norvovia.common.ResourceIds

import java.io.CharConversionException
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import javax.xml.namespace.QName

import accessibility.ViewCommand
import account.AccountClient
import account.AccountStub
import account.ParcelUtil
import account.RequestDispatcher
import account.RequestQueue
import account.StatusCallback
import adapters.ItemSource
import api.LoginSettings
import api.QueuedCall
import api.RemoteCall
import api.SuccessListener
import binder.BinderClient
import binder.BinderCodec
import binder.ServiceProxy
import body.BomReader
import body.ResponseContent
import callbacks.ResultBinder
import connection.ServerConfig
import constants.ClassLiteral
import continuation.ResumableTask
import crypto.KeysetCipher
import dispatch.MultiHandler
import format.DefaultLayout
import format.DefaultStyle
import format.FormatOptions
import format.FormatSpec
import http.AsyncCall
import http.BodyConverter
import app.support.Call
import http.CallFuture
import app.support.CallWrapper
import app.support.DelegatingHolder
import app.support.HttpResponse
import http.ResponseCallback
import keyset.Entry
import keyset.EntrySet
import keyset.Identifier
import keyset.KeyRegistry
import keyset.KeysetUtil
import keyset.PrefixConstants
import keyset.Wrapper
import listeners.OnCompleteUtil
import loading.LoaderCallback
import loading.LoaderRegistry
import menu.MenuCallback
import menu.MenuModel
import metadata.ArgumentVisitor
import metadata.ArrayVisitor
import model.RequestModel
import names.ClassKey
import names.SimpleName
import net.RequestListener
import net.RequestTracker
import parcels.RequestParcel
import payload.RequestPayload
import pending.CallHolder
import proto.EncryptedKeysetProto
import proto.KeyProto
import proto.KeyStatus
import proto.KeysetProto
import proto.MaterialType
import proto.PrefixType
import reader.ArrayCollector
import remote.Authenticator
import removal.RemoveTaskRequest
import service.CallbackBinder
import service.ConnectedClient
import service.ParcelCodec
import service.ServiceStub
import tasks.TaskSource
import text.CharsetDefaults
import threads.NamedThreadFactory
import ui.PagerFragment
import ui.PathDialog
import util.EnumCodes
import worker.BackgroundLoader

import org.apache.poi.ss.formula.eval.NumberEval
import org.apache.poi.ss.formula.eval.ValueEval
import org.apache.poi.ss.formula.functions.Baseifs.Aggregator
import org.apache.poi.xslf.usermodel.XSLFPropertiesDelegate.XSLFFillProperties
import org.apache.xmlbeans.QNameCache
import org.apache.xmlbeans.XmlBeans
import org.apache.xmlbeans.impl.store.QNameFactory
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientFillProperties
import org.openxmlformats.schemas.drawingml.x2006.main.CTGroupFillProperties
import org.openxmlformats.schemas.drawingml.x2006.main.CTNoFillProperties
import org.openxmlformats.schemas.drawingml.x2006.main.CTPatternFillProperties
import org.openxmlformats.schemas.drawingml.x2006.main.CTSolidColorFillProperties
import org.openxmlformats.schemas.drawingml.x2006.main.CTStyleMatrixReference

import retrofit2.HttpException

// One class serving many roles; `kind` selects the behaviour and `delegate` holds the wrapped object.
class DispatchAdapter : RemoteCall, ViewCommand, MenuCallback, LoaderCallback, ResponseCallback, CallWrapper, Aggregator, XSLFFillProperties, QNameFactory, SuccessListener, BodyConverter, ArgumentVisitor, RequestListener {
	/**
	 * Role selector read by accept, deliver, getChannel and toString; it is set once at
	 * construction, so an instance keeps one role for its whole life.
	 */
	@JvmField
	val kind: Int

	/**
	 * Role-specific state whose runtime type must match `kind`. Most methods cast it without
	 * checking. In the minimum-aggregator role it starts null and is replaced by a Double.
	 */
	@JvmField
	var delegate: Any? = null

	constructor(type: Int) {
		this.kind = type
	}

	constructor(obj: Any?, type: Int) {
		this.kind = type
		this.delegate = obj
	}

	/**
	 * Stores the third argument as the delegate, while the second argument selects the role.
	 */
	constructor(obj: Any?, type: Int, obj2: Any?) {
		this.kind = type
		this.delegate = obj2
	}

	/**
	 * Builds the kind-23 role around the removal request and registers an OnCompleteUtil pointing
	 * back at this instance during construction, after `delegate` is already set.
	 */
	constructor(googleApi: MultiHandler, removeTaskRequest: RemoveTaskRequest) : this(23) {
		delegate = removeTaskRequest
		googleApi.register(OnCompleteUtil(this, 1))
	}

	/**
	 * Kind 21 turns the server configuration into an authenticator. When the type matches code 3,
	 * host, port, path and credentials are passed through as given. Otherwise a LoginSettings is
	 * built whose secure flag follows code 2.
	 */
	constructor(config: ServerConfig) : this(21) {
		val settings = config.type
		val tcpConnectOnly = EnumCodes.matches(settings, 3)
		val authenticator: Any
		val credentials = config.path
		if (tcpConnectOnly) {
			val username = config.username
			authenticator = Authenticator(config.host, config.port, credentials, username,
				config.password)
		} else {
			val httpConnectOnly = EnumCodes.matches(settings, 2)
			val proxyAuthenticator = LoginSettings()
			proxyAuthenticator.host = config.host
			proxyAuthenticator.port = config.port
			proxyAuthenticator.path = credentials
			val plain = config.username
			// An empty username switches both fields to fixed fallbacks. With username "" and
			// password "x", the result is "anonymous" and "password", and the configured password
			// is not used.
			proxyAuthenticator.username = if (!plain.isEmpty()) plain else "anonymous"
			proxyAuthenticator.password = if (!plain.isEmpty()) config.password else "password"
			proxyAuthenticator.secure = httpConnectOnly
			authenticator = proxyAuthenticator
		}
		delegate = authenticator
	}

	/**
	 * Kind 5 keeps only the format spec as its delegate.
	 */
	constructor(spec: FormatSpec, options: FormatOptions) : this(5) {
		DefaultStyle.DEFAULT
		DefaultLayout.DEFAULT
		delegate = spec
	}

	/**
	 * Kind 18 wraps a cached pool with no core threads. The SynchronousQueue holds no tasks, so
	 * each submission goes to an idle thread or to a new one, up to Int.MAX_VALUE threads. Idle
	 * threads exit after 60 seconds.
	 */
	constructor(threadFactory: NamedThreadFactory) {
		kind = 18
		delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
	}

	/**
	 * Kind 14 holds the global XmlBeans QName cache, which every getQName overload looks names up
	 * in.
	 */
	constructor() {
		kind = 14
		delegate = XmlBeans.getQNameCache()
	}

	companion object {
		@JvmField
		var instance: DispatchAdapter? = null

		/**
		 * Creates the shared kind-24 instance with an empty ArrayList as its delegate on the first
		 * call, and returns that same object on later calls.
		 */
		@JvmStatic
		fun getInstance(): DispatchAdapter {
			var current = instance
			if (current == null) {
				current = DispatchAdapter(24)
				current.delegate = ArrayList<Any?>()
				instance = current
			}
			return current
		}

		/**
		 * Decrypts a stored keyset into a kind-4 instance for getPrimitive. An empty ciphertext,
		 * or a decrypted keyset with no keys, is rejected with GeneralSecurityException. A
		 * decrypted payload that fails to parse is reported the same way, while a malformed outer
		 * encrypted proto propagates as InvalidProtocolBufferException.
		 */
		@JvmStatic
		@Throws(InvalidProtocolBufferException::class, CharConversionException::class, FileNotFoundException::class, GeneralSecurityException::class)
		fun readKeyset(source: DelegatingHolder, cipher: KeysetCipher): DispatchAdapter {
			val encrypted = EncryptedKeysetProto.parse(source.readKeyset(), ExtensionRegistryLite.getEmptyRegistry())
			if (encrypted.encryptedData().size() == 0) {
				throw GeneralSecurityException("empty keyset")
			} else {
				val keyset: KeysetProto
				try {
					val decrypted = cipher.decrypt(encrypted.encryptedData().i(), ByteArray(0))
					keyset = KeysetProto.parse(decrypted, ExtensionRegistryLite.getEmptyRegistry())
					if (keyset.keyCount() <= 0) {
						throw GeneralSecurityException("empty keyset")
					} else {
						return DispatchAdapter(keyset, 4)
					}
				} catch (e: InvalidProtocolBufferException) {
					throw GeneralSecurityException("invalid keyset, corrupted key material")
				}
			}
		}
	}

	/**
	 * Sends one binder request whose layout depends on `kind`. A Parcel is read back in the order
	 * it was written, so the order of the writes in each branch has to match what the receiving
	 * side expects.
	 */
	override fun accept(obj: Any?, obj2: Any?) {
		when (kind) {
			1 -> {
				val client = obj as BinderClient
				val taskSource = obj2 as TaskSource
				val resultBinder = ResultBinder(1, taskSource)
				val proxy = client.getService() as ServiceProxy
				val parcel = Parcel.obtain()
				parcel.writeInterfaceToken(proxy.descriptor)
				val kl = BinderCodec.version
				parcel.writeStrongBinder(resultBinder)
				val request = delegate as RequestParcel
				// The int 1 before writeToParcel follows the usual Parcel convention for marking a
				// parcelable that is present rather than null.
				parcel.writeInt(1)
				request.writeToParcel(parcel, 0)
				// Kind 1 sends the interface token, the result binder and the request with
				// transaction code 2.
				proxy.transact(parcel, 2)
			}
			3 -> {
				val client = obj as ConnectedClient
				val taskSource = obj2 as TaskSource
				val callbackBinder = CallbackBinder(2, taskSource)
				val stub = client.getService() as ServiceStub
				val model = delegate as RequestModel
				val parcel = stub.d()
				val kl = ParcelCodec.version
				parcel.writeStrongBinder(callbackBinder)
				ParcelCodec.writeParcelable(parcel, model)
				// Kind 3 writes the callback binder before the model and passes the parcel to the
				// stub with code 3.
				stub.S(parcel, 3)
			}
			else -> {
				val taskSource = obj2 as TaskSource
				val client = obj as AccountClient
				val payload = delegate as RequestPayload
				val stub = client.getService() as AccountStub
				val statusCallback = StatusCallback(0, taskSource)
				val parcel = stub.U()
				ParcelUtil.writeParcelable(parcel, payload)
				parcel.writeStrongBinder(statusCallback)
				parcel.writeString(null)
				// The other kinds write the payload first, then the status callback, then a null
				// string, and use code 63.
				stub.W(parcel, 63)
			}
		}
	}

	/**
	 * None of the fill properties is backed by anything. Every addNew and get fill accessor
	 * returns null, the isSet fill checks return false, and set and unset do nothing, so only the
	 * style-matrix reference is reported.
	 */
	override fun addNewBlipFill(): CTBlipFillProperties? {
		return null
	}

	override fun addNewGradFill(): CTGradientFillProperties? {
		return null
	}

	override fun addNewGrpFill(): CTGroupFillProperties? {
		return null
	}

	override fun addNewNoFill(): CTNoFillProperties? {
		return null
	}

	override fun addNewPattFill(): CTPatternFillProperties? {
		return null
	}

	override fun addNewSolidFill(): CTSolidColorFillProperties? {
		return null
	}

	// Keeps the smallest value seen so far.
	override fun addValue(valueEval: ValueEval) {
		// A non-number counts as 0.0, so the values 5, a text value and 3 leave a minimum of 0.
		val dValue = if (valueEval is NumberEval) valueEval.numberValue else 0.0
		// A null value here means nothing has been added yet, so the first value is always stored.
		val current = delegate as Double?
		if (current != null && !(current > dValue)) {
			return
		}
		delegate = dValue
	}

	/**
	 * Returns true only when the static DrawerLayout.j check accepts the view and the drawer's g
	 * value for it is not 2; in that case b is called with true first.
	 */
	override fun closeDrawer(image: View): Boolean {
		val drawer: DrawerLayout = delegate as DrawerLayout
		if (!DrawerLayout.j(image)) {
			return false
		}
		if (drawer.g(image) != 2) {
			drawer.b(image, true)
			return true
		}
		return false
	}

	override fun createHandler(classKey: ClassKey, name: SimpleName?): ArgumentVisitor? {
		return null
	}

	/**
	 * Only the array named "b" gets a collector bound back to this instance; every other name gets
	 * null.
	 */
	override fun createArrayHandler(name: SimpleName): ArrayVisitor? {
		if ("b" == name.asString()) {
			return ArrayCollector(this, 2)
		}
		return null
	}

	/**
	 * Kind 8 receives an Int page number and any other kind receives a path String. For example,
	 * page 3 with a fragment total of 10 formats count_n_of_m with 3 and 10 and then refreshes the
	 * fragment's loader.
	 */
	override fun deliver(obj: Any?) {
		val num: Int
		when (kind) {
			8 -> {
				num = obj as Int
				val fragment = delegate as PagerFragment
				fragment.current = num
				fragment.counterView.text = fragment.getString(ResourceIds.string.count_n_of_m, num, fragment.total)
				LoaderRegistry.forOwner(fragment).refresh()
			}
			else -> {
				val pathname = obj as String
				val dialog = delegate as PathDialog
				dialog.selectPath(pathname)
				dialog.dismiss()
			}
		}
	}

	override fun getBlipFill(): CTBlipFillProperties? {
		return null
	}

	/**
	 * Kind 8 loads the fragment's items in its activity with the false flag. Any other kind loads
	 * through a kind-9 DeferredTask in the dialog's context.
	 */
	override fun getChannel(): BackgroundLoader {
		if (kind == 8) {
			val fragment = delegate as PagerFragment
			return BackgroundLoader(fragment.activity, ItemSource(fragment.items, false))
		} else {
			val dialog = delegate as PathDialog
			val msgEvent = DeferredTask(dialog, 9)
			return BackgroundLoader(dialog.requireContext(), msgEvent)
		}
	}

	override fun getGradFill(): CTGradientFillProperties? {
		return null
	}

	override fun getGrpFill(): CTGroupFillProperties? {
		return null
	}

	/**
	 * The style-matrix reference is the only property this adapter exposes, and isSetMatrixStyle
	 * reports it as always present.
	 */
	override fun getMatrixStyle(): CTStyleMatrixReference? {
		return delegate as CTStyleMatrixReference
	}

	override fun getNoFill(): CTNoFillProperties? {
		return null
	}

	override fun getPattFill(): CTPatternFillProperties? {
		return null
	}

	// Validates the keyset, then collects one primitive per enabled key and wraps them.
	@Throws(GeneralSecurityException::class)
	fun getPrimitive(type: Class<*>): Any? {
		// Fails before the keyset is read when no wrapper is registered for the requested class.
		// The wrapper's input class is the class that each key's primitive is created as.
		val primitiveWrapper = KeyRegistry.wrappers.get(type) as Wrapper?
		val type2: Class<*>? = primitiveWrapper?.inputClass()
		if (type2 == null) {
			val message = "No wrapper found for " + type.name
			throw GeneralSecurityException(message)
		}
		KeysetUtil.formatVersion
		// Needs the kind-4 delegate produced by readKeyset or by the two-argument constructor with
		// 4.
		val keysetProto = delegate as KeysetProto
		val primaryId = keysetProto.primaryKeyId()
		var hasPriamryKey = false
		var isPubKeyOnly = true
		var sawKey = 0
		// The first pass only checks keys and builds nothing, so a bad enabled key stops the call
		// before any entry set exists. Keys that are not enabled are skipped entirely.
		for (key in keysetProto.keys() as List<KeyProto>) {
			if (key.status() != KeyStatus.ENABLED) {
				continue
			}
			if (!key.hasKeyData()) {
				val message = String.format("key %d has no key data", Integer.valueOf(key.keyId()))
				throw GeneralSecurityException(message)
			}
			if (key.prefixType() == PrefixType.UNKNOWN_PREFIX) {
				val message = String.format("key %d has unknown prefix", Integer.valueOf(key.keyId()))
				throw GeneralSecurityException(message)
			}
			if (key.status() == KeyStatus.UNKNOWN_STATUS) {
				val message = String.format("key %d has unknown status", Integer.valueOf(key.keyId()))
				throw GeneralSecurityException(message)
			}
			// The primary id is counted among enabled keys only. A second enabled key with that id
			// fails, while a disabled key with the same id is skipped.
			if (key.keyId() == primaryId) {
				if (hasPriamryKey) {
					throw GeneralSecurityException("keyset contains multiple primary keys")
				}
				hasPriamryKey = true
			}
			// A single enabled key that is not ASYMMETRIC_PUBLIC clears the flag, and that makes a
			// primary key required.
			if (key.keyData().materialType() != MaterialType.ASYMMETRIC_PUBLIC) {
				isPubKeyOnly = false
			}
			sawKey++
		}
		if (sawKey == 0) {
			throw GeneralSecurityException("keyset must contain at least one ENABLED key")
		}
		// Two enabled public keys, with a primary id that matches neither, pass this check. Adding
		// one enabled non-public key makes the same keyset fail.
		if (!hasPriamryKey && !isPubKeyOnly) {
			throw GeneralSecurityException("keyset doesn't contain a valid primary key")
		}
		val entrySet = EntrySet(type2)
		for (key in keysetProto.keys() as List<KeyProto>) {
			if (key.status() != KeyStatus.ENABLED) {
				continue
			}
			// The second pass creates a primitive for each enabled key from its type URL and
			// serialized value, as the wrapper's input class.
			val primitive = KeyRegistry.createPrimitive(key.keyData().typeUrl(), key.keyData().value(), type2)
			if (key.status() != KeyStatus.ENABLED) {
				throw GeneralSecurityException("only ENABLED key is allowed")
			}
			// Picks the output prefix from the prefix type's ordinal. Ordinal 1 gives a 0x01 byte
			// followed by the big-endian key id, ordinals 2 and 4 give a 0x00 byte followed by the
			// id, ordinal 3 gives the shared EMPTY constant, and any other ordinal fails. For
			// example, ordinal 1 with key id 258 gives 01 00 00 01 02.
			val bArr: ByteArray = when (key.prefixType().ordinal) {
				1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(key.keyId()).array()
				2, 4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId()).array()
				3 -> PrefixConstants.EMPTY
				else -> throw GeneralSecurityException("unknown output prefix type")
			}
			val entry = Entry(primitive, bArr, key.status(), key.prefixType())
			val arrayList = ArrayList<Any?>()
			arrayList.add(entry)
			val identifier = Identifier(entry.identifier())
			// Entries are grouped by identifier in unmodifiable lists. If put returns an earlier
			// list for the same identifier, a new list holding the old entries plus this one
			// replaces the single-entry list just stored, so keys that share a prefix end up in
			// one list in keyset order.
			val entries = entrySet.entries as ConcurrentHashMap<Any?, Any?>
			val list = entries.put(identifier, Collections.unmodifiableList(arrayList)) as List<*>?
			if (list != null) {
				val arrayList2 = ArrayList<Any?>()
				arrayList2.addAll(list)
				arrayList2.add(entry)
				entries.put(identifier, Collections.unmodifiableList(arrayList2))
			}
			// The primary is assigned only after its entry has been stored, so the lookup by
			// identifier below can find it.
			if (key.keyId() == keysetProto.primaryKeyId()) {
				if (entry.status != KeyStatus.ENABLED) {
					throw IllegalArgumentException("the primary entry has to be ENABLED")
				}
				if (entrySet.entriesFor(entry.identifier()).isEmpty()) {
					throw IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set")
				}
				entrySet.primary = entry
			}
		}
		// Looks the wrapper up again and requires its input class to equal the entry set's
		// primitive class before wrapping.
		val wrapper = KeyRegistry.wrappers.get(type) as Wrapper?
		val primitive3 = entrySet.primitiveClass as Class<*>
		if (wrapper == null) {
			val message = "No wrapper found for " + primitive3.name
			throw GeneralSecurityException(message)
		}
		if (wrapper.inputClass() != primitive3) {
			val message = "Wrong input primitive class, expected ${wrapper.inputClass()}, got $primitive3"
			throw GeneralSecurityException(message)
		}
		return wrapper.wrap(entrySet)
	}

	/**
	 * The two-part lookups use an empty prefix.
	 */
	override fun getQName(uri: String?, local: String?): QName? {
		return (this.delegate as QNameCache).getName(uri, local, "")
	}

	override fun getQName(uri: String?, local: String?, prefix: String?): QName? {
		return (this.delegate as QNameCache).getName(uri, local, prefix)
	}

	/**
	 * Builds the strings from the given ranges, so an offset or length outside an array throws
	 * IndexOutOfBoundsException before the cache is used.
	 */
	override fun getQName(uriChars: CharArray, uriOffset: Int, uriLength: Int, localChars: CharArray, localOffset: Int, localLength: Int, prefixChars: CharArray, prefixOffset: Int, prefixLength: Int): QName? {
		val uri = String(uriChars, uriOffset, uriLength)
		val local = String(localChars, localOffset, localLength)
		val prefix = String(prefixChars, prefixOffset, prefixLength)
		return (this.delegate as QNameCache).getName(uri, local, prefix)
	}

	override fun getQName(uriChars: CharArray, uriOffset: Int, uriLength: Int, localChars: CharArray, localOffset: Int, localLength: Int): QName? {
		val uri = String(uriChars, uriOffset, uriLength)
		val local = String(localChars, localOffset, localLength)
		return (this.delegate as QNameCache).getName(uri, local, "")
	}

	/**
	 * Returns 0.0 when no value has been added; otherwise it returns the smallest value kept by
	 * addValue, so 4, 9 and 2 give 2.
	 */
	override fun getResult(): ValueEval {
		val current = this.delegate as Double?
		val value = current?.toDouble() ?: 0.0
		return NumberEval(value)
	}

	override fun getSolidFill(): CTSolidColorFillProperties? {
		return null
	}

	override fun getType(): Type {
		return this.delegate as Type
	}

	/**
	 * Returns true only when the element's local name is "lnRef". The `use` block closes the
	 * cursor even if reading the name throws.
	 */
	override fun isLineStyle(): Boolean {
		return (this.delegate as CTStyleMatrixReference).newCursor().use { cursor ->
			"lnRef" == cursor.name.localPart
		}
	}

	override fun isSetBlipFill(): Boolean {
		return false
	}

	override fun isSetGradFill(): Boolean {
		return false
	}

	override fun isSetGrpFill(): Boolean {
		return false
	}

	override fun isSetMatrixStyle(): Boolean {
		return true
	}

	override fun isSetNoFill(): Boolean {
		return false
	}

	override fun isSetPattFill(): Boolean {
		return false
	}

	override fun isSetSolidFill(): Boolean {
		return false
	}

	/**
	 * The binding, event and payload callbacks ignore their input; array names are acted on only
	 * through createArrayHandler.
	 */
	override fun onBind(name: SimpleName?, literal: ClassLiteral) {}

	override fun onEvent(name: SimpleName?, classKey: ClassKey, entryName: SimpleName) {}

	/**
	 * Both failure paths resume the task with the result of D1_2.b, applied here to the throwable
	 * and in onResponse to an HttpException.
	 */
	override fun onFailure(call: Call, throwable: Throwable) {
		val failure = D1_2.b(throwable)
		(delegate as ResumableTask).resumeWith(failure)
	}

	/**
	 * Returns false when the toolbar's L0 is null; otherwise it returns L0's answer.
	 */
	override fun onMenuItemSelected(menu: MenuModel?, menuItem: MenuItem?): Boolean {
		val toolbar = delegate as Toolbar
		val handler = toolbar.L0
		return handler != null && handler.onMenuItemSelected(menu, menuItem)
	}

	override fun onPayload(name: SimpleName?, obj: Any?) {}

	/**
	 * The providers in V.b receive the menu only when there is no presenter or its overflow menu
	 * is not showing. L0, when set, then receives the menu as well. Looping over a
	 * CopyOnWriteArrayList walks a snapshot, so providers added during the loop are not visited.
	 */
	override fun onPrepareMenu(menu: MenuModel?) {
		val toolbar = delegate as Toolbar
		val presenter = toolbar.a.w
		if (presenter == null || !presenter.isOverflowMenuShowing()) {
			for (provider in toolbar.V.b as CopyOnWriteArrayList<*>) {
				(provider as c0_2).a.t(menu)
			}
		}
		val handler = toolbar.L0
		if (handler != null) {
			handler.onPrepareMenu(menu)
		}
	}

	/**
	 * Forwards every argument unchanged to the tracker.
	 */
	override fun onRequestFailed(source: String?, code: Int, error: IOException?, payload: ByteArray?, headers: Map<*, *>?) {
		(delegate as RequestTracker).reportFailure(source, code, error, payload, headers)
	}

	/**
	 * A successful raw response resumes the task with the body. Any other response resumes it with
	 * an HttpException that carries the response.
	 */
	override fun onResponse(call: Call, httpResponse: HttpResponse) {
		val successful = httpResponse.raw.isSuccessful()
		val task = delegate as ResumableTask
		if (successful) {
			task.resumeWith(httpResponse.body)
			return
		}
		task.resumeWith(D1_2.b(HttpException(httpResponse)))
	}

	/**
	 * Clears flag b and takes the held call while holding the lock on the shared state. The call
	 * is dispatched with code 2441 only after the lock is released, so the dispatcher never runs
	 * under it. Nothing is dispatched when no call is held.
	 */
	override fun onSuccess(obj: Any?) {
		val lock = (delegate as RequestQueue).state
		val pending = synchronized(lock) {
			lock.b = false
			(lock.c as CallHolder).call as QueuedCall?
		}
		if (pending != null) {
			(lock.d as RequestDispatcher).dispatch(pending, 2441)
		}
	}

	/**
	 * The reader is built once per content and cached on it, so a later call reuses it. Its
	 * charset comes from the content type and falls back to the default charset when there is no
	 * content type or it names no charset.
	 */
	override fun parseJson(obj: Any?): Any? {
		val content = obj as ResponseContent
		var readerToUse = content.reader
		if (readerToUse == null) {
			val source = content.source()
			val contentType = content.contentType()
			var charset: Charset? = if (contentType != null) contentType.charset(CharsetDefaults.defaultCharset) else null
			if (charset == null) charset = CharsetDefaults.defaultCharset
			readerToUse = BomReader(source, charset)
			content.reader = readerToUse
		}
		val jsonReader = JsonReader(readerToUse)
		jsonReader.setStrictness(Strictness.LEGACY_STRICT)
		try {
			val read = (delegate as TypeAdapter<*>).read(jsonReader)
			// Input left after the first value makes the call fail instead of being dropped. The
			// finally block closes the content on both success and failure.
			if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
				throw JsonIOException("JSON document was not fully consumed.")
			} else {
				return read
			}
		} finally {
			content.close()
		}
	}

	/**
	 * Enqueues the call instead of running it, hands the MultiHandler built around the future its
	 * outcome, and returns the future straight away.
	 */
	override fun adapt(call: AsyncCall): Any {
		val future = CallFuture(call)
		call.enqueue(MultiHandler(future, 11))
		return future
	}

	override fun reset() {}

	override fun setBlipFill(properties: CTBlipFillProperties?) {}

	override fun setGradFill(properties: CTGradientFillProperties?) {}

	override fun setGrpFill(properties: CTGroupFillProperties?) {}

	override fun setNoFill(properties: CTNoFillProperties?) {}

	override fun setPattFill(properties: CTPatternFillProperties?) {}

	override fun setSolidFill(properties: CTSolidColorFillProperties?) {}

	/**
	 * Only the keyset role (kind 4) prints a description of its keyset; every other kind uses the
	 * default toString.
	 */
	override fun toString(): String {
		when (kind) {
			4 -> return KeysetUtil.describe(delegate as KeysetProto).toString()
			else -> return super.toString()
		}
	}

	override fun unsetBlipFill() {}

	override fun unsetGradFill() {}

	override fun unsetGrpFill() {}

	override fun unsetNoFill() {}

	override fun unsetPattFill() {}

	override fun unsetSolidFill() {}
}
