/*
 * Checked exception with no members of its own, so callers must catch or declare it.
 */
package com.norvovia.maddalena.telegram.exception;

public class TelegramUnpackException extends Exception {

}
