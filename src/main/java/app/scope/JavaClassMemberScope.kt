/*
 * Exposes the members of a JavaClass as a MemberScope, with lookup maps built once when the scope
 * is constructed. Methods are kept when the scope cache accepts them, and properties and fields
 * when filter does.
 */
package app.scope

import app.lambdas.ScopeCache
import app.names.KeyCodec
import app.structure.JavaClass
import app.structure.JavaField
import app.structure.JavaMethod
import app.structure.JavaProperty

class JavaClassMemberScope(private val jClass: JavaClass, private val filter: Function1<Any?, Boolean>): MemberScope {
    // Filter applied to the methods of the class.
    private val scopeCache = ScopeCache(this, 20)

    /**
     * Must stay below scopeCache, because property initializers run in declaration order and this
     * grouping uses the cache. Overloads share a name, so they end up in one list.
     */
    private val functionsByName: Map<KeyCodec, List<JavaMethod>> = jClass.methods().asSequence().filter(scopeCache).groupBy(JavaMethod::name)

    /**
     * associateBy keeps only the last property for a repeated name; fields below behave the same
     * way.
     */
    private val propertiesByName: Map<KeyCodec, JavaProperty> = jClass.properties().asSequence().filter(filter).associateBy(JavaProperty::name)

    private val fieldsByName: Map<KeyCodec, JavaField> = jClass.fields().filter(filter).associateBy(JavaField::name)

    /**
     * Recomputed from jClass on every call. The LinkedHashSet merges overload names and keeps them
     * in first-seen order.
     */
    override fun getFunctionNames(): Set<KeyCodec> = jClass.methods().asSequence().filter(scopeCache).mapTo(LinkedHashSet(), JavaMethod::name)

    override fun getFunctions(name: KeyCodec): Collection<Any?> = functionsByName[name] ?: emptyList()

    override fun getProperty(name: KeyCodec): JavaProperty? = propertiesByName[name]

    override fun getField(name: KeyCodec): JavaField? = fieldsByName[name]

    override fun getFieldNames(): Set<KeyCodec> = fieldsByName.keys

    /**
     * Recomputed like the function names, so it can list names that the map built at construction
     * has lost to duplicates.
     */
    override fun getPropertyNames(): Set<KeyCodec> = jClass.properties().asSequence().filter(filter).mapTo(LinkedHashSet(), JavaProperty::name)

}
