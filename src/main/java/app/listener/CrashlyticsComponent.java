/*
 * Wraps a CrashReporterCore and fetches the one instance registered under this class in the
 * default ComponentRegistry.
 */
package app.listener;

import app.crash.CrashReporterCore;

import app.lifecycle.ComponentRegistry;

public final class CrashlyticsComponent {

  public final CrashReporterCore core;

  public CrashlyticsComponent(CrashReporterCore core) {
    this.core = core;
  }

  public static CrashlyticsComponent getInstance() {
    CrashlyticsComponent instance =
        (CrashlyticsComponent) ComponentRegistry.getDefault().get(CrashlyticsComponent.class);

    // A missing registration fails here with NullPointerException instead of returning null.
    if (instance == null) {
      throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }

    return instance;
  }
}
