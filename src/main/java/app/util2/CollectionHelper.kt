/*
 * Gathers small collection and logging helpers. The set extensions copy a set into a new
 * LinkedHashSet with extra elements, keeping insertion order. A singleton wrapper, a nonzero
 * EditText input-type check and two SLF4J-style printers to standard error sit alongside.
 * CollectionHelper holds a nullable logger and an initialized flag as process-wide mutable state.
 */
package app.util2

import android.widget.EditText
import builders.CollectedSet
import logging.LogContext
import java.util.Collections
import java.util.LinkedHashSet

// Seals the backing map and falls back to the shared empty set when nothing was collected.
fun nonEmptyOrDefault(source: CollectedSet): CollectedSet {
        // The backing map is built before its size is read, so the emptiness check sees the sealed
        // contents.
        val backing = source.backing
        backing.build()
        return if (backing.size > 0) source else CollectedSet.EMPTY
}fun EditText.hasInputType(): Boolean{
        return inputType != 0
}fun Set<Any?>.plusElement(element: Any?): LinkedHashSet<Any?> {
        // The copy keeps this set's order with element last; if element is already present, the
        // size stays at this.size.
        return LinkedHashSet<Any?>(MapSizing.capacity(this.size + 1)).apply {
                addAll(this@plusElement)
                add(element)
        }
}fun Set<Any?>.plusAll(elements: Collection<Any?>): LinkedHashSet<Any?> {
        return LinkedHashSet<Any?>(MapSizing.capacity(this.size + elements.size)).apply {
                addAll(this@plusAll)
                CollectionOps.addAll(this, elements)
        }
}fun reportSlf4jMessage(msg:String?){
        System.err.println("SLF4J: $msg")
}fun reportSlf4jException(msg:String?,t:Throwable){
        // The message is printed as given, with no SLF4J prefix, before the stack trace.
        System.err.println(msg);
        System.err.println("Reported exception:")
        t.printStackTrace()
}fun <T : Any?> T.singletonSet(): Set<Any?> {
        return Collections.singleton(this)
}object CollectionHelper {
        var logger: LogContext?=null;
        var initialized=false;
}
