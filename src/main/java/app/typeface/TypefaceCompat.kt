/*
 * Holds one class whose instances take on several unrelated roles (validation errors, component
 * registration, math functions, Mac lookup, a no-op logger, stack trace trimming), with the `kind`
 * field choosing the behaviour of `flag`, `isValid`, `valueAt` and `toString`. The companion
 * object gathers stateless helpers: building a `Typeface` from font requests, searching a
 * newline-separated suffix table, hex and UTF-8 conversion, switching the app locale, and deleting
 * tracked spans around the cursor. In the font path, `createTypeface` calls `buildFontFamily` once
 * per family, then `pickFont`, which ranks fonts with `styleDistance`. No state is shared between
 * the helpers.
 */
package app.typeface

import app.util2.ArrayUtils
import app.util2.MapBuilder
import app.bridge.BridgeAdapter
import app.meter2.LocaleCompat
import app.text.Encodings
import sirt.FontRequest
import app.bytes.ByteChunk
import app.hex.HexDecoder
import app.resource.ResourceKey
import app.span.SpanHandle
import app.input.BatchEditConnection
import app.nolog.NoOpLogger
import app.log.Logger2
import app.log.LoggerProvider
import app.component.ComponentSource
import app.provider.ProviderSource
import app.factory.ComponentFactory
import app.factory.ComponentRequest
import app.factory.ComponentResult
import app.impl.ComponentImpl
import app.logging.LoggerSource
import app.function.FunctionHandle
import app.registry.ComponentInfo
import app.registry.RegistrarSource
import app.validation.ValidationSupport
import app.config.Holder
import app.config.ConfigValues
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.firebase.components.ComponentRegistrar
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.os.LocaleList
import android.text.Editable
import android.text.Selection
import android.util.Log
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.Provider
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import org.apache.xmlbeans.impl.common.ValidationContext
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException

class TypefaceCompat : ComponentSource, ProviderSource, ComponentFactory, LoggerSource, FunctionHandle,
    RegistrarSource, LoggerProvider, ValidationContext, ValidationSupport, Holder {

    /**
     * Selects the branch taken by `flag`, `isValid`, `valueAt` and `toString`; values 12 to 18 map
     * to the math functions named in `toString`.
     */
    val kind: Int

    constructor() : super() {
        val ignore = ConcurrentHashMap<Any, Any>()
        // With the default kind of 5, `valueAt` falls to its tangent branch, `isValid` expects one
        // argument and `toString` falls back to `super.toString()`.
        kind = KIND_DEFAULT
    }

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    /**
     * Both `invalid` overloads always throw, so a call to either never returns normally.
     */
    override fun invalid(s: String) {
        throw XmlValueOutOfRangeException(s, 0)
    }

    override fun invalid(s: String, args: Array<Any>) {
        throw XmlValueOutOfRangeException(s, args)
    }

    /**
     * Returns a new list in the registrar's order. A component with a non-null name is rebuilt
     * with every field copied except its factory, which becomes a `BridgeAdapter` wrapping the
     * original info. Components with a null name are added unchanged.
     */
    override fun processComponents(registrar: ComponentRegistrar): List<ComponentInfo> {
        val out = java.util.ArrayList<ComponentInfo>()
        for (info in registrar.components) {
            val iface = info.name
            out.add(
                if (iface != null) {
                    val newFactory = BridgeAdapter(iface, 8, info)
                    ComponentInfo(
                        iface, info.providedTypes, info.dependencies, info.instantiation, info.type,
                        newFactory, info.publishedEvents,
                    )
                } else info,
            )
        }
        return out
    }

    /**
     * In both branches the value of `ConfigValues.defaults` and the cast result are discarded;
     * only the last expression's Boolean is returned. A failed cast throws `ClassCastException`.
     */
    override fun flag(): Any? = when (kind) {
        28 -> {
            ConfigValues.defaults
            g3_2.b.a.a as h3_2
            i3_2.b.b() as Boolean
        }

        else -> {
            ConfigValues.defaults
            f4_2.b.a.a as g4_2
            h4_2.a.b() as Boolean
        }
    }

    /**
     * A null provider falls back to the provider lookup of `Mac.getInstance(algorithm)`; otherwise
     * only the given provider is used.
     */
    override fun getMacInstance(algorithm: String, provider: Provider?): Any? {
        return if (provider == null) {
            Mac.getInstance(algorithm)
        } else {
            Mac.getInstance(algorithm, provider)
        }
    }

    /**
     * Each unchecked cast throws `ClassCastException` if the request carries a value of another
     * type.
     */
    override fun createInstance(request: ComponentRequest): ComponentResult {
        val providerName = request.name as String
        val socket = request.resourceKey as ResourceKey
        val context = request.context as Context
        return ComponentImpl(context, providerName, socket, request.useNoBackupDirectory, request.allowDataLossOnRecovery)
    }

    /**
     * `fonts[0]` is the primary family and must yield at least one font, or the result is null.
     * Later entries become fallbacks in list order, and entries that load nothing are skipped. Any
     * exception, including an empty list or an element that is not an array of `FontRequest`, is
     * logged and turns into null.
     */
    fun createTypeface(context: Context, fonts: List<*>, style: Int): Typeface? {
        val contentResolver = context.contentResolver
        try {
            @Suppress("UNCHECKED_CAST")
            val family = buildFontFamily(fonts[0] as Array<FontRequest>, contentResolver) ?: return null
            val builder = Typeface.CustomFallbackBuilder(family)
            for (i in 1 until fonts.size) {
                @Suppress("UNCHECKED_CAST")
                val fallback = buildFontFamily(fonts[i] as Array<FontRequest>, contentResolver)
                if (fallback != null) {
                    builder.addCustomFallback(fallback)
                }
            }
            // The typeface style comes from the primary family's font that is closest to the
            // requested style flags.
            return builder.setStyle(pickFont(family, style).style).build()
        } catch (e: Exception) {
            Log.w("TypefaceCompatApi29Impl", "Font load failed", e)
            return null
        }
    }

    override fun getLogger(loggerName: String): Logger2 = NoOpLogger.INSTANCE

    /**
     * Trims a stack trace when a run of frames repeats. When a frame was seen before at index j,
     * the frames from j up to i are compared with the same number of frames starting at i. A
     * matching block is copied only while fewer than ten repeats have been kept, and it is then
     * skipped as a whole. Example: A,B,A,B,A,B keeps every frame, because only two repeats occur.
     * The input array itself is returned when nothing was dropped.
     */
    override fun collapseRepeatedFrames(stackTrace: Array<StackTraceElement?>): Array<StackTraceElement?> {
        val seenElements: HashMap<StackTraceElement?, Int> = HashMap()
        val trimmed = arrayOfNulls<StackTraceElement>(stackTrace.size)
        var lastRepetitionCount = 1
        var trimmedLen = 0
        var i = 0
        while (i < stackTrace.size) {
            val stackTraceElement = stackTrace[i]
            val j: Int? = seenElements[stackTraceElement]
            var next = i
            var repeated = false
            if (j != null) {
                val repeatLen = i - j
                // A repeat whose block would run past the end of the trace is not checked, so
                // those frames are copied one by one.
                if (i + repeatLen <= stackTrace.size) {
                    var p = 0
                    while (p < repeatLen) {
                        if (stackTrace[j + p] != stackTrace[i + p]) {
                            break
                        }
                        p++
                    }
                    if (p >= repeatLen) {
                        // A repeated sequence is copied only while fewer than ten repetitions were kept.
                        if (lastRepetitionCount < 10) {
                            System.arraycopy(stackTrace, i, trimmed, trimmedLen, repeatLen)
                            trimmedLen += repeatLen
                            lastRepetitionCount++
                        }
                        // Set one short of the block's end because `i = next + 1` below advances
                        // past it.
                        next = i + repeatLen - 1
                        repeated = true
                    }
                }
            }
            if (!repeated) {
                trimmed[trimmedLen] = stackTrace[i]
                trimmedLen++
                lastRepetitionCount = 1
            }
            // Only the index of the frame at the start of each step is recorded, so frames inside
            // a skipped block keep their older indices.
            seenElements[stackTraceElement] = i
            i = next + 1
        }

        val result = arrayOfNulls<StackTraceElement>(trimmedLen)
        System.arraycopy(trimmed, 0, result, 0, trimmedLen)
        return if (trimmedLen < stackTrace.size) result else stackTrace
    }

    /**
     * Checks the argument count: `mod` (kind 16) takes two arguments and every other kind takes
     * one.
     */
    override fun isValid(value: Int): Boolean {
        return when (kind) {
            12 -> value == 1
            13 -> value == 1
            14 -> value == 1
            15 -> value == 1
            16 -> value == 2
            17 -> value == 1
            else -> value == 1
        }
    }

    /**
     * Only `args[0]` is read, plus `args[1]` for kind 16. The array must be at least that long, or
     * an `ArrayIndexOutOfBoundsException` follows.
     */
    override fun valueAt(args: DoubleArray, index: Int): Double {
        return when (kind) {
            12 -> Math.abs(args[0])
            13 -> Math.atan(args[0])
            14 -> {
                // Hyperbolic cosine as (e^x + e^-x) / 2; for x = 0 this gives (1 + 1) / 2 = 1.0.
                val exp = Math.pow(Math.E, args[0])
                (Math.pow(Math.E, -args[0]) + exp) / 2
            }

            // Base-2 logarithm by change of base, so 8.0 gives 3.0 up to rounding; zero gives
            // negative infinity and negative inputs give NaN.
            15 -> Math.log(args[0]) / Math.log(2.0)
            // Kotlin's `%` on doubles keeps the sign of the dividend, so -7.0 % 3.0 is -1.0.
            16 -> args[0] % args[1]
            // NaN fails both comparisons and so yields 0.0.
            17 -> when {
                args[0] > 0 -> 1.0
                args[0] < 0 -> -1.0
                else -> 0.0
            }

            else -> Math.tan(args[0])
        }
    }

    override fun toString(): String {
        return when (kind) {
            12 -> "abs(x)"
            13 -> "atan(x)"
            14 -> "cosh(x)"
            15 -> "lg(x)"
            16 -> "mod(x, y)"
            17 -> "sign(x)"
            18 -> "tan(x)"
            else -> super.toString()
        }
    }

    companion object {
        const val KIND_DEFAULT = 5

        @JvmStatic
        fun findPublicSuffix(data: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var low = 0
            var high = data.size
            while (low < high) {
                val mid = (low + high) / 2
                // Find the bounds of the line that contains mid.
                var start = mid
                while (start > -1 && data[start] != '\n'.code.toByte()) start--
                start += 1
                var end = start + 1
                // This scan relies on a '\n' after every row; without a final newline it would run
                // past the end of `data`.
                while (data[end] != '\n'.code.toByte()) end++
                val publicSuffixLength = end - start

                // The key is walked label by label. When a label runs out, `expectDot` inserts a
                // '.' and `j = -1` is set so that the `j++` after the dot brings `j` back to 0 for
                // the next label.
                var currentLabelIndex = labelIndex
                var expectDot = false
                var j = 0
                var i = 0
                var compareResult: Int
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabelIndex][j].toInt() and 0xff
                    }
                    val rowByte: Int = data[start + i].toInt() and 0xff
                    compareResult = labelByte - rowByte
                    if (compareResult != 0) {
                        break
                    }
                    i++
                    j++
                    if (i == publicSuffixLength) {
                        break
                    }
                    if (labels[currentLabelIndex].size == j) {
                        if (currentLabelIndex == labels.size - 1) {
                            break
                        }
                        currentLabelIndex++
                        expectDot = true
                        j = -1
                    }
                }
                // A negative result means the key sorts before this row, so the search continues
                // above the row. Moving past `end + 1` or back to `start - 1` skips the probed row
                // and its newline.
                if (compareResult < 0) {
                    high = start - 1
                } else if (compareResult > 0) {
                    low = end + 1
                } else {
                    // With a shared prefix, the shorter text sorts first. For example, key "co.uk"
                    // against row "co" leaves key bytes over, so the search continues after the
                    // row. Only equal leftover counts mean the row and key are identical.
                    val publicSuffixBytesLeft = publicSuffixLength - i
                    var labelBytesLeft = labels[currentLabelIndex].size - j
                    for (k in currentLabelIndex + 1 until labels.size) labelBytesLeft += labels[k].size
                    if (labelBytesLeft < publicSuffixBytesLeft) {
                        high = start - 1
                    } else if (labelBytesLeft > publicSuffixBytesLeft) {
                        low = end + 1
                    } else {
                        return String(data, start, publicSuffixLength, StandardCharsets.UTF_8)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun styleDistance(source: FontStyle, target: FontStyle): Int {
            var distance = if (source.slant == target.slant) 0 else 2
            distance += Math.abs(source.weight - target.weight) / 100
            return distance
        }

        @JvmStatic
        fun pickFont(family: FontFamily, style: Int): Font {
            val targetStyle = FontStyle(
                if (style and Typeface.BOLD != 0) FontStyle.FONT_WEIGHT_BOLD else FontStyle.FONT_WEIGHT_NORMAL,
                if (style and Typeface.ITALIC != 0) FontStyle.FONT_SLANT_ITALIC else FontStyle.FONT_SLANT_UPRIGHT,
            )

            var resultIndex = 0
            var result = Int.MAX_VALUE
            for (i in 0 until family.size) {
                val font = family.getFont(i)
                val distance = styleDistance(targetStyle, font.style)
                if (distance < result) {
                    resultIndex = i
                    result = distance
                }
            }
            return family.getFont(resultIndex)
        }

        @JvmStatic
        fun buildFontFamily(request: Array<FontRequest>, contentResolver: ContentResolver): FontFamily? {
            var currentFamily: FontFamily.Builder? = null
            for (i in request.indices) {
                val request2 = request[i]
                try {
                    val fd = contentResolver.openFileDescriptor(request2.uri, "r", null)
                            ?: continue
                    // `use` closes the descriptor after the font is built, whether or not building
                    // succeeds.
                    fd.use {
                        val font = Font.Builder(fd)
                            .setWeight(request2.weight)
                            .setSlant(if (request2.italic) FontStyle.FONT_SLANT_ITALIC else FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(request2.ttcIndex)
                            .build()
                        if (currentFamily == null) {
                            currentFamily = FontFamily.Builder(font)
                        } else {
                            currentFamily!!.addFont(font)
                        }
                    }
                } catch (e: IOException) {
                    Log.w("TypefaceCompatApi29Impl", "Font load failed", e)
                }
            }
            return currentFamily?.build()
        }

        @JvmStatic
        fun decodeHex(hex: String): ByteChunk {
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                val d1 = HexDecoder.decodeDigit(hex[i * 2]) shl 4
                val d2 = HexDecoder.decodeDigit(hex[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteChunk(result)
        }

        @JvmStatic
        fun String.encodeUtf8(): ByteChunk = ByteChunk(this.toByteArray(Encodings.UTF_8)).also { it.utf8 = this }

        @JvmStatic
        fun setAppLocale(appContext: Context, locales: Locale) {
            val newLocale: Locale = locales
            Locale.setDefault(newLocale)

            val res = appContext.getResources()
            val conf = res.getConfiguration()
            val first = conf.let { LocaleCompat.primaryLocale(it)!! }
            if (first != newLocale) {
                val newConf = Configuration(res.getConfiguration())
                // The insertion-ordered set puts the new locale first and drops later duplicates
                // from the default list. A new locale of fr with defaults [en, fr] becomes [fr,
                // en].
                val listFinal = LinkedHashSet<Locale>(MapBuilder.mapCapacity(1))
                ArrayUtils.toCollection(arrayOf(newLocale), listFinal)
                val defaultLocales = LocaleList.getDefault()
                var i = 0
                val size = defaultLocales.size()
                val data = ArrayList<Locale>(size)
                while (i < size) {
                    data.add(defaultLocales.get(i))
                    i++
                }
                listFinal.addAll(data)
                val array = listFinal.toTypedArray()
                val array2 = array
                val localeList = LocaleList(*array2.copyOf())
                newConf.setLocales(localeList)
                // Rewrites the configuration of `appContext`'s own `Resources`, so only lookups
                // through those resources see the new locales.
                res.updateConfiguration(newConf, res.getDisplayMetrics())
            }
        }

        @JvmStatic
        fun deleteSpanAround(inputConnection: BatchEditConnection, editable: Editable?, beforeCursorLength: Int,
                             afterCursorLength: Int, actionOnSurrogatePairs: Boolean): Boolean {

            if (editable == null || beforeCursorLength < 0 || afterCursorLength < 0) {
                return false
            }

            var start = Selection.getSelectionStart(editable)
            var end = Selection.getSelectionEnd(editable)
            if (start == -1 || end == -1 || start != end) {
                return false
            }

            if (actionOnSurrogatePairs) {
                // Move back by the requested number of code points; -1 marks an unpaired surrogate.
                var newStart = start
                run {
                    var leftRemainingCodeUnitCount = Math.max(beforeCursorLength, 0)
                    val length = editable.length
                    if (newStart < 0 || length < newStart || leftRemainingCodeUnitCount < 0) {
                        newStart = -1
                        return@run
                    }
                    var waitingHighSurrogate = false
                    while (leftRemainingCodeUnitCount != 0) {
                        newStart--
                        if (newStart < 0) {
                            // Reaching the start of the text ends the move early at 0, unless it
                            // stops in the middle of a pair.
                            newStart = if (waitingHighSurrogate) -1 else 0
                            return@run
                        }
                        val c = editable[newStart]
                        if (waitingHighSurrogate) {
                            if (!Character.isHighSurrogate(c)) {
                                newStart = -1
                                return@run
                            }
                            waitingHighSurrogate = false
                            leftRemainingCodeUnitCount--
                        } else if (!Character.isSurrogate(c)) {
                            leftRemainingCodeUnitCount--
                        } else if (Character.isHighSurrogate(c)) {
                            newStart = -1
                            return@run
                        } else {
                            waitingHighSurrogate = true
                        }
                    }
                }

                start = newStart
                // Move forward by the requested number of code points; -1 marks an unpaired surrogate.
                var newEnd = end
                run {
                    var rightRemainingCodeUnitCount = Math.max(afterCursorLength, 0)
                    val length = editable.length
                    if (newEnd < 0 || length < newEnd || rightRemainingCodeUnitCount < 0) {
                        newEnd = -1
                        return@run
                    }
                    var waitingLowSurrogate = false
                    while (rightRemainingCodeUnitCount != 0) {
                        if (newEnd >= length) {
                            // Reaching the end of the text likewise stops at `length`, unless a
                            // high surrogate is still waiting for its low half.
                            newEnd = if (waitingLowSurrogate) -1 else length
                            return@run
                        }
                        val c = editable[newEnd]
                        if (waitingLowSurrogate) {
                            if (!Character.isLowSurrogate(c)) {
                                newEnd = -1
                                return@run
                            }
                            waitingLowSurrogate = false
                            rightRemainingCodeUnitCount--
                            newEnd++
                        } else if (!Character.isSurrogate(c)) {
                            rightRemainingCodeUnitCount--
                            newEnd++
                        } else if (Character.isLowSurrogate(c)) {
                            newEnd = -1
                            return@run
                        } else {
                            newEnd++
                            waitingLowSurrogate = true
                        }
                    }
                }

                end = newEnd
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Without surrogate handling, the range moves by plain code units and is clamped
                // to the text bounds.
                start = Math.max(start - beforeCursorLength, 0)
                end = Math.min(end + afterCursorLength, editable.length)
            }

            val spans = editable.getSpans(start, end, SpanHandle::class.java)
            if (spans == null || spans.size <= 0) {
                return false
            }
            var deleteStart = start
            var deleteEnd = end
            // The delete range grows to the union of the cursor range and every overlapping span,
            // so a span is never partly removed.
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                deleteStart = Math.min(spanStart, deleteStart)
                deleteEnd = Math.max(spanEnd, deleteEnd)
            }
            deleteStart = Math.max(deleteStart, 0)
            deleteEnd = Math.min(deleteEnd, editable.length)
            // The single delete runs inside one batch edit on the connection.
            inputConnection.beginBatchEdit()
            editable.delete(deleteStart, deleteEnd)
            inputConnection.endBatchEdit()
            return true
        }
    }
}
