/*
 * Applies a custom comment picked in a dialog to an EvreVanFragment. It stores the comment in the
 * view model and checks the fragment's extraFields for a matching entry that needs a photo or a
 * value. It then raises or clears the matching warnings and publishes the photo requirement
 * through the parent fragment manager before showing the comment text.
 */
package app.evrevan;

import android.os.Bundle;

import app.dialog.DialogBase;
import app.meter.PhotoHelper;
import app.meter.read.MeterReadManager;

import com.norvovia.common.model.CustomComment;
import com.norvovia.read.R;

import java.io.File;
import java.io.Serializable;

public final class CustomCommentListener extends DialogBase
{
    public final EvreVanFragment owner;

    public CustomCommentListener(EvreVanFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(int viewId, Serializable result)
    {
        final EvreVanFragment fragment = owner;
        // The result is cast to String, so a null result skips every check below, yet an
        // unrequired photo is still published.
        fragment.viewModel2.customComment = (String) result;
        boolean photoRequired = false;
        boolean valueRequired = false;

        if (fragment.viewModel2.customComment != null) {

            // Each entry whose comment equals the chosen one is tested, and a flag becomes true if
            // any matching entry requires a photo or a value.
            for (CustomComment customComment : fragment.extraFields) {
                if (customComment.getComment().equals(fragment.viewModel2.customComment) && customComment.getPhotoRequired()) {
                    photoRequired = true;
                    MeterReadManager.getInstance();
                    File file = fragment.signatureFile;
                    Integer routeId = fragment.route.getId();
                    String siteId = fragment.meter.getSiteId();
                    Integer id = fragment.route.getUserId();
                    // The banner is queued only when no photos exist yet for this signature file,
                    // route, site and user.
                    if (!PhotoHelper.hasPhotos(file, routeId, siteId, id)) {
                        fragment.enqueueBanner("photo", fragment.getString(R.string.meter_readout_fragment_photo_required), 1, com.norvovia.common.R.string.take_photo, "norvovia:PhotosFragment:take.photo");
                    }
                }
                if(customComment.getComment().equals(fragment.viewModel2.customComment) && customComment.getValueRequired()){
                    valueRequired = true;
                    if(fragment.getEnteredValue() == null) {
                        fragment.setValueStatus(com.norvovia.common.R.string.value_is_required, true);
                    }
                }
            }
            // Clearing waits for the whole loop, so a match early in the list is not undone by
            // later entries.
            if (!photoRequired) {
                fragment.removeMessage("photo");
            }
            if (!valueRequired) {
                fragment.setValueStatus(0, false);
            }
        }
        Bundle result2 = new Bundle();
        // PhotoResultListener.onFragmentResult reads this same key to decide whether photos may be
        // deleted.
        result2.putBoolean("norvovia:EvreVanFragment:customCommentPhotoRequired", photoRequired);
        fragment.getParentFragmentManager().setFragmentResult("norvovia:EvreVanFragment:customCommentChanged", result2);

        fragment.views.commentText.setText(fragment.viewModel2.customComment);
    }
}
