/*
 * Visits class descriptors and adds to a shared result set what collectorFunction returns for each
 * LazyStaticScope found on a class other than classDescriptor.
 */
package app.scope

import app.descriptors.ClassDescriptor
import app.graph.ScopeVisitor

/**
 * Collects the members of the static scopes met on classes other than [classDescriptor].
 */
class MultiTypeResult<out T>(private val classDescriptor: LazyClassDescriptor, private val result: MutableSet<T>, private val collectorFunction: Function1<LazyStaticScope, Collection<T>>): ScopeVisitor() {
    override fun process(current: ClassDescriptor): Boolean {
        // Compares by identity, so only the starting descriptor itself is skipped.
        if (current !== classDescriptor) {
            val staticScope = current.staticScope
            if (staticScope is LazyStaticScope) {
                // result is a set, so a member collected twice is kept once.
                result.addAll((collectorFunction.invoke(staticScope)))
                return false
            }
        }
        return true
    }

    override val defaultValue get() = Unit
}
