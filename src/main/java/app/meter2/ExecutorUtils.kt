/*
 * Builds a small fixed worker pool. It also sorts an array of indices by the int values they point
 * to, using a merge sort that passes data back and forth between two buffers.
 */
package app.meter2

import app.adapter.DispatchAdapter
import app.work.WorkThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

object ExecutorUtils {

    fun newFixedThreadPool2(daemon: Boolean): ExecutorService {
        val cores = Runtime.getRuntime().availableProcessors()
        // The pool size is clamped to 2..4 threads: 8 cores gives min(7, 4) = 4, while 2 cores
        // gives min(1, 4) = 1, which is raised to 2.
        val size = max(2, min(cores - 1, 4))
        return Executors.newFixedThreadPool(size, WorkThreadFactory(daemon))
    }

    /**
     * src must hold the same indices as dst over from until to, because each level sorts its
     * halves into the other buffer. Ties take the left element first, so equal values keep their
     * order.
     */
    fun mergeSortIndices(src: IntArray, dst: IntArray, from: Int, to: Int, lst: DispatchAdapter) {
        val length = to - from

        val list = lst.delegate as IntArray
        // Insertion sort on smallest arrays
        if (length <= 0x1E) {
            for (i in from + 1 until from + length) {
                val key = dst[i]
                var j = i
                while (j > from && list[dst[j - 1]] > list[key]) {
                    dst[j] = dst[j - 1]
                    --j
                }
                dst[j] = key
            }

            return
        }

        // Recursively sort halves of dest into src
        val mid = (from + to) ushr 1
        mergeSortIndices(dst, src, from, mid, lst)
        mergeSortIndices(dst, src, mid, to, lst)

        // If list is already sorted, just copy from src to dest.
        if (list[src[mid - 1]] <= list[src[mid]]) {
            src.copyInto(dst, from, from, to)
            return
        }

        // Merge sorted halves (now in src) into dest
        var p = from
        var q = mid
        for (i in from until to) {
            if (q == to || p < mid && list[src[p]] <= list[src[q]]) {
                dst[i] = src[p++]
            } else {
                dst[i] = src[q++]
            }
        }
    }
}
