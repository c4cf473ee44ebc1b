package app.lifecycle;

import android.util.Log;

import core.BackgroundStateChangeListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundStateNotifier implements BackgroundStateChangeListener {

  public static final AtomicReference<BackgroundStateNotifier> instanceRef = new AtomicReference<>();

  /**
   * Notifies the background listeners of every app whose flag is set. Listeners only act when the
   * given state is {@code false}.
   */
  @Override
  public final void onBackgroundStateChanged(boolean applicationForeground) {
    // Holds the instances lock for the whole pass and iterates a copy of the values. Only apps
    // with autoInitEnabled set are visited, and load() runs only when applicationForeground is
    // false.
    synchronized (FirebaseApp.INSTANCES_LOCK) {
      for (FirebaseApp app : new ArrayList<>(FirebaseApp.INSTANCES.values())) {
        if (app.autoInitEnabled.get()) {
          Log.d("FirebaseApp", "Notifying background state change listeners.");
          for (BackgroundListener listener : app.backgroundListeners) {
            FirebaseApp notifyApp = listener.app;

            if (!applicationForeground) {
              notifyApp.typefaceRef.get().load();
            }
          }
        }
      }
    }
  }
}
