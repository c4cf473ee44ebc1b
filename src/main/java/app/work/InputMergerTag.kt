/*
 * Builds a log tag once, at load, by passing "InputMerger" to WorkLogger.tagWithPrefix.
 */
package app.work

internal val inputMergerTag: String = WorkLogger.tagWithPrefix("InputMerger");
