/*
 * Back presses on the pin code screen send the whole task to the background instead of closing the
 * screen.
 */
package app.pincode;

import com.norvovia.common.components.pincode.PinCodeActivity;

import androidx.activity.OnBackPressedCallback;

public final class MoveToBackCallback extends OnBackPressedCallback {

    public final PinCodeActivity activity;

    public MoveToBackCallback(PinCodeActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.moveTaskToBack(true);
    }

}
