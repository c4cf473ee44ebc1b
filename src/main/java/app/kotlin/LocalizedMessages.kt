/*
 * One class takes several roles, fixed by kind in the constructor. Kind 1 keeps message keys in
 * source and their argument arrays in valueHolder, two lists that addMessage grows in step and
 * formatMessages reads by index. The value getter and the kind 0 toString treat
 * FileUriMapper.UNINITIALIZED_VALUE in valueHolder as meaning no value has been computed yet.
 */
package app.kotlin

import app.messages.MessageKey
import app.meter2.Arrays2
import app.source.Source
import java.io.Serializable
import java.text.MessageFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.MissingResourceException
import java.util.ResourceBundle
import app.collector.Collector

/**
 * Depending on [kind], either records localizable messages or lazily produces a value.
 */
class LocalizedMessages : Lazy<Any?>, Serializable {

    var source: Any? = null

    val kind: Int

    private var valueHolder: Any? = null

    constructor(source: String, value: String) {
        kind = 3
        valueHolder = value
        this.source = source
    }

    constructor(source: Source) {
        kind = 2
        valueHolder = Collector()
        this.source = source
    }

    /**
     * Only kind 1 creates the two lists; any other kind leaves source and valueHolder null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                source = ArrayList<MessageKey>()
                valueHolder = ArrayList<Array<Any?>>()
                HashMap<String, String>()
            }
        }
    }

    /** Records a message key together with its format arguments */
    fun addMessage(key: MessageKey, vararg os: Any?) {
        (source as ArrayList<MessageKey>).add(key)
        (valueHolder as ArrayList<Array<Any?>>).add(Arrays2.copy(os))
    }

    /**
     * Formats all recorded messages for [locale], joined by ": "
     */
    fun formatMessages(locale: Locale): String {
        val builder = StringBuilder()
        val size = (source as ArrayList<MessageKey>).size
        // Index i pairs the i-th key with the i-th argument array, so both lists must be equal in
        // length. formatMessages only works on kind 1, since other kinds fail the casts.
        for (i in 0 until size) {
            val k = (source as ArrayList<MessageKey>)[i]
            val a = (valueHolder as ArrayList<Array<Any?>>)[i]
            var string = try {
                // The base name is MessageKey's qualified class name with dots turned into
                // slashes, under "assets/". A missing bundle, or a missing key in it, throws
                // MissingResourceException.
                val bundle = ResourceBundle.getBundle(
                    "assets/" + MessageKey::class.java.getName().replace(".", "/"), locale
                )
                // If the bundle found is for another language, for example English for a French
                // locale, the key's default message is used instead.
                if (bundle.getLocale().getLanguage() == locale.getLanguage()) bundle.getString(k.toString())
                else k.defaultMessage
            } catch (e: MissingResourceException) {
                // fall back to the key's default message
                k.defaultMessage
            }
            builder.append(MessageFormat(string, locale).format(a))
            // Separators go only between messages: two give "A: B", one gives "A", none gives "".
            if (i + 1 < size) {
                builder.append(": ")
            }
        }
        return builder.toString()
    }

    override val value: Any?
        get(): Any? {
            // On first read the producer stored in source runs once, its result replaces the
            // marker, and source is cleared.
            if (valueHolder === FileUriMapper.UNINITIALIZED_VALUE) {
                val producer = source as (() -> Any?)
                valueHolder = producer()
                source = null
            }
            return valueHolder
        }

    // presentation
    override fun toString(): String {
        return when (kind) {
            0 -> if (valueHolder !== FileUriMapper.UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."
            else -> super.toString()
        }
    }
}
