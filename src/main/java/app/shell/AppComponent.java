/*
 * Joins the application contract and the restart-intent provider into one type.
 */
package app.shell;

import app.core.RestartIntentProvider;
import app.core.SirtApplication;

public interface AppComponent extends SirtApplication, RestartIntentProvider {
}
