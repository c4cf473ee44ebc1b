/*
 * A MemberScope with no members: each name set is empty, every function lookup returns an empty
 * list, and property and field lookups return null.
 */
package app.scope

import app.names.KeyCodec
import app.structure.JavaField
import app.structure.JavaProperty

object EmptyMemberScope: MemberScope {

    override fun getFunctionNames(): Set<KeyCodec> = emptySet()

    override fun getFunctions(name: KeyCodec): Collection<Any?> = emptyList()

    override fun getProperty(name: KeyCodec): JavaProperty? = null

    override fun getField(name: KeyCodec): JavaField? = null

    override fun getFieldNames(): Set<KeyCodec> = emptySet()
    override fun getPropertyNames(): Set<KeyCodec> = emptySet()

}
