/*
 * Base for static scopes: they add no functions, report no companion object, and build each
 * function descriptor from its return type, parameters and type parameters, with no exception
 * types.
 */
package app.scope

import app.util3.ViewModelFactoryProvider
import app.declarations.CompanionDescriptor
import app.names.KeyCodec
import app.structure.JavaMethod
import app.types.KotlinType

abstract class LazyStaticScope(provider: ViewModelFactoryProvider, supplier: ListSupplier): ScopeBase(provider, supplier) {

    override fun collectFunctions(list: ArrayList<Any?>, name: KeyCodec) {
        // Static scopes add no further functions.
    }

    /**
     * Final, so no subclass can supply a companion object.
     */
    final override fun getCompanionObject(): CompanionDescriptor? = null

    final override fun createFunctionDescriptor(
        method: JavaMethod,
        typeParameters: ArrayList<Any?>,
        returnType: KotlinType?,
        parameters: List<Any?>,
    ): FunctionDescriptor = FunctionDescriptor(returnType = returnType, parameters = parameters, typeParameters = typeParameters, exceptionTypes = emptyList()
    )
}
