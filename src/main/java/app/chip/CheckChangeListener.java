/*
 * Routes a checked-state change to one of two targets, chosen by the kind passed at construction.
 * Kind 0 forwards the event to the listener held in the Chip's j field, and only when that field
 * is set. Any other kind hands the event to SirtPreference.forwardStateChanged. The target's
 * runtime type must match the kind, or the cast fails.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.norvovia.common.preference.SirtPreference;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;
    public final Object target;
    
    public CheckChangeListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (this.kind) {
            default: {
                SirtPreference.forwardStateChanged((SirtPreference)this.target, compoundButton, b);
                return;
            }
            case 0: {
                final CompoundButton.OnCheckedChangeListener j = ((Chip)this.target).j;
                if (j != null) {
                    j.onCheckedChanged(compoundButton, b);
                }
                return;
            }
        }
    }
}
