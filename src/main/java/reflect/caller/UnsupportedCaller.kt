/*
 * Singleton caller for declarations that cannot be invoked: it reports a void return type, no
 * parameters and no member, and every call throws UnsupportedOperationException.
 */
package reflect.caller

import java.lang.reflect.Member
import java.lang.reflect.Type

internal object UnsupportedCaller : ReflectCaller {

	override val member: Member?
		get() = null

	override val returnType: Type
		get() = Void.TYPE

	override val parameterTypes: List<Type>
		get() = listOf()

	override fun call(args: Array<out Any?>): Any {
		throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
	}

	override val isBound: Boolean
		get() = false
}
