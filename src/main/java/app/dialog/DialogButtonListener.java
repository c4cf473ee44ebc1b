/*
 * Sends an AlertDialog button click to the matching hook of the fragment that built the dialog,
 * chosen by the action code fixed at construction.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;

    public final BaseDialogFragment target;

    public DialogButtonListener(final BaseDialogFragment target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Action 0 calls onNegativeClicked, 1 calls onNeutralClicked and any other value calls onPositiveClicked.
        // configureButtons passes 0, 1 and 2.
        switch (action) {
            case 0:
                target.onNegativeClicked();
                break;
            case 1:
                // Only the neutral hook receives the DialogInterface; which is ignored, because
                // each button gets its own listener instance.
                target.onNeutralClicked(dialog);
                break;
            default:
                target.onPositiveClicked();
                break;
        }
    }
}
