package app.core;

import android.content.Intent;

/**
 * An application that can give the intent that restarts it at its launcher (or the screen a logged-in
 * user returns to).
 */
public interface RestartIntentProvider {
    Intent createLaunchIntent();
}
