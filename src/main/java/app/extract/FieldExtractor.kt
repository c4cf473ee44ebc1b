/*
 * Maps one argument to a result chosen by the integer kind, so instances can be passed wherever a
 * java.util.function.Function is expected. Some kinds read a key or value from a map entry or
 * Pair, some read a field of a model object, and some ignore the argument and return a fresh empty
 * collection. Kind 16 combines others: it filters an entry's map through MatchPredicate,
 * collecting with kinds 13 and 14 as key and value mappers. It returns a Pair that kinds 17 and 18
 * take apart again.
 */
package app.extract

import android.util.Pair
import androidx.fragment.app.J_2
import app.dispatch.SwitchBinaryOperator
import app.filter.MatchPredicate
import app.work.ConnectionState
import app.prefs.PreferenceCallback
import app.settings.Settings2
import app.model.Holder
import com.jcraft.jsch.OpenSSHConfig
import com.norvovia.common.model.Meter
import io.opentelemetry.api.internal.ConfigUtil
import java.nio.file.Path
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.Objects
import java.util.function.Function
import java.util.stream.Collectors
import org.apache.commons.compress.archivers.zip.ZipFile
import org.apache.poi.poifs.filesystem.DocumentDescriptor
import org.apache.poi.ss.formula.eval.forked.ForkedEvaluator
import org.apache.xmlbeans.SimpleValue
import app.parsing.Builder

/**
 * Applies one of several conversions, selected by [kind].
 */
class FieldExtractor(val kind: Int) : Function<Any?, Any?> {

    /**
     * Each kind casts arg to the type that kind expects, so an argument of another type fails with
     * ClassCastException. Kinds 6, 8, 9, 12, 15 and the fallback ignore arg entirely.
     */
    override fun apply(arg: Any?): Any? =
        when (kind) {
            0 -> (arg as Map.Entry<*, *>).key as Long
            // Copies the entry's collection in iteration order into a list callers cannot modify,
            // for example [a, b] becomes an unmodifiable [a, b]. A null element makes
            // requireNonNull throw before any list is returned.
            1 -> {
                val value = (arg as Map.Entry<*, *>).value as Collection<*>
                val list = ArrayList<Any?>(value.size)
                for (element in value) {
                    Objects.requireNonNull(element)
                    list.add(element)
                }
                Collections.unmodifiableList(list)
            }
            2 -> {
                val value = (arg as Map.Entry<*, *>).value as Collection<*>
                val list = ArrayList<Any?>(value.size)
                for (element in value) {
                    Objects.requireNonNull(element)
                    list.add(element)
                }
                Collections.unmodifiableList(list)
            }
            3 -> (arg as SimpleValue).calendarValue
            4 -> (arg as Holder).id
            5 -> arg as Holder
            // Each call builds a new list or set, so callers never share an instance.
            6 -> ArrayList<Any?>(15)
            7 -> {
                val src = arg as Settings2
                val result = Settings2()
                result.first = src.first
                result.second = src.second
                result.third = src.third
                result
            }
            8 -> HashSet<Any?>()
            9 -> HashSet<DocumentDescriptor>()

            10 -> ForkedEvaluator.a(arg as ForkedEvaluator)

            11 -> (arg as Path).toFile()

            12 -> HashMap<String, String>()

            // Kinds 13 and 14 serve as the key and value mappers for kind 16; a non-String key or
            // value throws ClassCastException.
            13 -> (arg as MutableMap.MutableEntry<*, *>).key as String

            14 -> (arg as MutableMap.MutableEntry<*, *>).value as String

            15 -> HashMap<String, String>()

            16 -> {
                val entry = arg as MutableMap.MutableEntry<*, *>
                val glob = entry.key as String
                // An IllegalArgumentException from parse or build becomes null, so a key that
                // cannot be parsed yields an empty map instead of failing.
                val compiledPattern = try {
                    val b = Builder()
                    b.parse(null, glob)
                    b.build()
                } catch (_: IllegalArgumentException) {
                    null
                }
                // SwitchBinaryOperator(1) settles duplicate keys and PreferenceCallback(3)
                // supplies the map, whose result is cast to HashMap.
                val values = if (compiledPattern == null) {
                    HashMap<String, String>()
                } else {
                    (entry.value as HashMap<*, *>).entries.stream()
                        .filter(MatchPredicate(compiledPattern, 2))
                        .collect(Collectors.toMap(
                            FieldExtractor(13),
                            FieldExtractor(14),
                            SwitchBinaryOperator(1),
                            PreferenceCallback(3)
                        )) as HashMap<*, *>
                }
                val key = entry.key as String
                // The key is paired with the filtered map in an android.util.Pair, the shape kinds
                // 17 and 18 read back.
                Pair(key, values)
            }
            17 -> (arg as Pair<*, *>).first as String
            18 -> (arg as Pair<*, *>).second as HashMap<*, *>
            19 -> (arg as ConnectionState).status
            20 -> (arg as Meter).street
            21 -> (arg as Meter).stN1
            22 -> (arg as Meter).stN2
            23 -> (arg as Meter).readout.date
            24 -> (arg as Meter).sequence
            25 -> (arg as Meter).siteId
            26 -> OpenSSHConfig.a(arg as String)
            // this kind never yields a value
            27 -> {
                arg as J_2
                throw ClassCastException()
            }
            28 -> ConfigUtil.a(arg as MutableMap.MutableEntry<*, *>)
            else -> {
                // Any kind outside 0 to 28, negatives included, ends here and returns a new empty
                // LinkedList.
                ZipFile.a
                LinkedList<String>()
            }
        }
}
