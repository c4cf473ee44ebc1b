/*
 * Base for callers that wrap a reflected Method: the return type comes from the method, there is
 * no member, and it is never bound.
 */
package reflect.caller

import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type

internal abstract class AbstractMethodCaller(
	val method: Method,
	override val parameterTypes: List<Type>
) : ReflectCaller {

	override val member: Member?
		get() = null

	override val returnType: Type = method.returnType

	override val isBound: Boolean
		get() = false
}
