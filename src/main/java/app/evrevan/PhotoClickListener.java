/*
 * Click handler for PhotosFragment buttons. Action 0 takes a photo. Any other action removes one
 * photo by lowering the readout's photo count, writing it to the readouts table and refreshing the
 * photo views.
 */
package app.evrevan;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.logs.AppLogger;

import com.norvovia.common.model.Meter;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.db.MeterDatabase;

public final class PhotoClickListener implements View.OnClickListener
{
    public final int action;
    public final PhotosFragment owner;

    public PhotoClickListener(PhotosFragment owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action) {
            case 0:
                owner.takePhoto();
                break;
            default:
                PhotosFragment fragment = owner;

                MeterDatabase meterDatabase = ((BaseReadApplication) fragment.app).database;
                Meter targetMeter = fragment.meter;
                SQLiteDatabase db = meterDatabase.userDbHelper.getWritableDatabase();
                int photoCount = targetMeter.getReadout().getPhotoCount();

                // A count of 0 stays 0, so removal never stores a negative count; a count of 3
                // becomes 2.
                if (photoCount > 0) {
                    photoCount--;
                    try {
                        targetMeter.getReadout().setPhotoCount(photoCount);
                    } catch (RuntimeException ex) {
                        AppLogger.INSTANCE.e(ex, "DbImpl");
                    }
                }

                ContentValues values = new ContentValues();
                values.put("photos", photoCount);
                // Every readouts row whose ownerId equals the meter's site id gets the new count.
                db.update("readouts", values, "ownerId = ?", new String[]{targetMeter.getSiteId()});
                meterDatabase.notifyDataChanged();

                // Now we've changed the model, so update the UI to match.
                fragment.refreshPhotos();
                break;
        }
    }
}
