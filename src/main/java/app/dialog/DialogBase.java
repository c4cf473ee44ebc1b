/*
 * Declares no members beyond what it inherits from MarkerInfoDialogs.
 */
package app.dialog;

import app.meter2.MarkerInfoDialogs;

public abstract class DialogBase extends MarkerInfoDialogs {
}
