/*
 * Defines a prefixed log tag and a helper boxing a LongArray into Array<Long>.
 */
package app.work

internal val dataTag: String = WorkLogger.tagWithPrefix("Data");

internal fun LongArray.boxLongs(): Array<Long> = Array(this.size) { index -> this[index] };
