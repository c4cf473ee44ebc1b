/*
 * Stateless static helpers that map small int codes to values or names, do fixed arithmetic, join
 * strings in set orders and run SQL statements one after another. Each works only on its
 * arguments, and helpers given a StringBuilder change that builder.
 */
package app.util

import android.database.sqlite.SQLiteDatabase
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.HashMap

object CommonUtils {
// Accepts only 1..4; any other value fails with a NullPointerException.
@JvmStatic fun normalizeIndex(index: Int) = if (index != 1 && index != 2) {
    if (index != 3) {
        if (index == 4) {
            index
        } else {
            throw NullPointerException()
        }
    } else {
        index
    }
} else {
    index
}

@JvmStatic fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float {
    // For example value 5, origin 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
    return (value - origin) * scale + offset
}

@JvmStatic fun multiplyAdd(left: Long, right: Long, addend: Long, tail: Long):
        Long {
    // Long arithmetic wraps on overflow without an error; for example 3, 4, 5 and 6 give 23.
    return left * right + addend + tail
}

@JvmStatic fun castFailure(iterator: Iterator<*>): ClassCastException {
    // Consumes one element: an empty iterator throws NoSuchElementException and a null element
    // throws a NullPointerException; otherwise the exception is returned, not thrown.
    iterator.next()!!.javaClass
    return ClassCastException()
}

@JvmStatic fun concatWithChar(separator: Char, head: String, tail: String): String {
    // The separator goes last, not between: '-', "a" and "b" give "ab-".
    return StringBuilder(head).append(tail).append(separator).toString()
}

@JvmStatic fun substringBounds(trimEnd: Int, start: Int, text: String): String {
    // trimEnd counts characters cut from the end: "hello" with start 1 and trimEnd 1 gives "ell";
    // bounds that cross throw StringIndexOutOfBoundsException.
    return text.substring(start, text.length - trimEnd)
}

@JvmStatic fun appendViewState(view: RecyclerView, builder: StringBuilder): String {
    // The result includes whatever the builder already held.
    builder.append(" " + view + ", adapter:" + view.adapter + ", layout:" + view.layoutManager + ", context:" + view.context)
    return builder.toString()
}

@JvmStatic fun buildLabelWithInts(head: String, num1: Int, mid: String, num2: Int, tail: String):
        String {
    return StringBuilder(head).append(num1).append(mid).append(num2).append(tail).toString()
}

@JvmStatic fun concatPair(head: String, tail: String): String {
    return StringBuilder(head).append(tail).toString()
}

@JvmStatic fun concatWithLong(head: String, tail: String, number: Long): String {
    // The number lands between head and tail: "a", "b" and 7 give "a7b".
    return StringBuilder(head).append(number).append(tail).toString()
}

@JvmStatic fun concatTriple(head: String, middle: String, tail: String): String {
    return StringBuilder(head).append(middle).append(tail).toString()
}

@JvmStatic fun prependBuilder(builder: StringBuilder, text: String): String {
    // The builder's text follows the new text, and the builder itself is not changed.
    return StringBuilder(text).append(builder).toString()
}

@JvmStatic fun appendIntAndString(builder: StringBuilder, text: String, number: Int): String {
    // The number comes before the text: a builder holding "x" with "y" and 2 gives "x2y".
    builder.append(number)
    builder.append(text)
    return builder.toString()
}

@JvmStatic fun appendPair(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

@JvmStatic fun builderWithInts(head: String, num1: Int, mid: String, num2: Int, tail: String):
        StringBuilder {
    // Returns the builder itself, so callers can keep appending.
    return StringBuilder(head).append(num1).append(mid).append(num2).append(tail)
}

@JvmStatic fun builderOfFive(head: String, p1: String, p2: String, p3: String, p4: String):
        StringBuilder {
    return StringBuilder(head).append(p1).append(p2).append(p3).append(p4)
}

@JvmStatic fun unmodifiableCopy(map: HashMap<*, *>): MutableMap<Any?, Any?> {
    // Copying first means later changes to the source map are not seen; writes to the result throw
    // UnsupportedOperationException.
    return Collections.unmodifiableMap(HashMap(map))
}

@JvmStatic fun execAll(database: SQLiteDatabase, sql1: String, sql2: String, sql3: String, sql4: String):
        Unit {
    // The statements run in order with no transaction here, so if one throws, earlier ones stay
    // applied and later ones are skipped.
    database.execSQL(sql1)
    database.execSQL(sql2)
    database.execSQL(sql3)
    database.execSQL(sql4)
}

@JvmStatic fun appendAll(builder: StringBuilder, s1: String, s2: String, s3: String, s4: String): Unit {
    builder.append(s1)
    builder.append(s2)
    builder.append(s3)
    builder.append(s4)
}

@JvmStatic fun alignmentName(value: Int): String {
    // Any value outside 1..9 throws a NullPointerException.
    return when (value) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }
}

@JvmStatic fun keyOrValueName(value: Int): String {
    // Unknown values return the four-letter text "null", not a null reference, and never throw.
    return when (value) {
        1 -> "KEY"
        2 -> "VALUE"
        else -> "null"
    }
}
}
