/*
 * Watches content changes. On each change it reads the notification stream volume and compares it
 * with the last value it saw. When the volume differs and the beep option is on for a logged-in
 * user, it plays a beep through the owner application.
 */
package app.shell;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;

import app.meter.AppSettings;
import app.meter.NorvoviaUtil;

import com.norvovia.read.R;
import com.norvovia.read.BaseReadApplication;

public final class VolumeObserver extends ContentObserver{

    public final BaseReadApplication app;
    public final BaseReadApplication owner;

    /**
     * Must be set before the first onChange, which uses it without a null check. lastVolume starts
     * at 0, so the first reading above zero counts as a change.
     */
    public AudioManager audioManager;
    public int lastVolume;
    public final int streamType;

    public VolumeObserver(BaseReadApplication owner, BaseReadApplication app) {
        // With a null handler, onChange is not posted to any particular looper.
        super(null);
        this.owner = owner;
        this.app = app;
        streamType = AudioManager.STREAM_NOTIFICATION;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int quality) {
        int currentVolume = audioManager.getStreamVolume(streamType);

        // Play a beep when the volume changes and beeps are on for a logged-in user
        if (currentVolume != lastVolume) {
            lastVolume = currentVolume;

            // beepStream is the notification stream only when all three conditions hold. Otherwise
            // it is Integer.MIN_VALUE, which never equals the fixed notification streamType, so no
            // beep plays.
            int beepStream = AppSettings.getBoolean2(R.string.key_beep_option_switch, false)
                    && app != null && app.selectedKey != null
                    ? AudioManager.STREAM_NOTIFICATION : Integer.MIN_VALUE;
            if (streamType == beepStream) {
                NorvoviaUtil.playBeep(owner);
            }
        }
    }
}
