/*
 * Iterates positionally over one of three sources through one shared index cursor. hasNext
 * compares the cursor with the source's count, and next reads at the cursor and advances it.
 * remove is supported only for ViewGroups: it deletes the child just returned and steps the cursor
 * back so the following child is not skipped. Calling remove before next in that mode asks for
 * position -1.
 */
package app.util2

import android.view.ViewGroup
import java.util.NoSuchElementException

// mode 0 walks an IndexedCollection, mode 1 the children of a ViewGroup, any other mode an array.
class MultiSourceIterator:MutableIterator<Any?>{
        /**
         * Position of the next element to return; mode 1 removal relies on next having advanced
         * it.
         */
        var index = 0
        val mode: Int
        val source: Any?

        constructor(source: Any?, mode: Int){
                this.mode=mode;
                this.source=source;
        }


        /**
         * Array sources always run in mode 2, the array branch.
         */
        constructor(source:Array<*>){
                mode=2;
                this.source=source;
        }
        override fun hasNext(): Boolean {
                return when(mode){
                        0->index<(source as IndexedCollection).itemCount();
                        1->index<(source as ViewGroup).childCount;
                        else->{
                                index<(source as Array<*>).size
                        }
                }
        }

        override fun next(): Any? {
                return when(mode){
                        0-> if (!hasNext())
                                throw NoSuchElementException()
                        else
                                (source as IndexedCollection).get(index++)
                        // No hasNext check here. Past the last child getChildAt returns null,
                        // which surfaces as IndexOutOfBoundsException with index already advanced.
                        1->
                                ((source as ViewGroup).getChildAt(index++)?:throw IndexOutOfBoundsException())
                        else->
                                try {
                                        (source as Array<*>)[index++]
                                } catch (e:ArrayIndexOutOfBoundsException) {
                                        // Undoes the increment so a failed read leaves the cursor
                                        // where it was.
                                        index--
                                        throw NoSuchElementException(e.message);
                                }
                }
        }

        override fun remove() {
                when(mode){
                        0->
                                throw UnsupportedOperationException("Operation is not supported for read-only collection")
                        // After next returned child 2, index is 3. This removes child 2 and sets
                        // index to 2, where the former child 3 now sits.
                        1->
                                (source as ViewGroup).removeViewAt(--index)
                        else->
                                throw UnsupportedOperationException("Operation is not supported for read-only collection")
                }
        }

}
