/*
 * Shows or hides the continue button from the visibility LiveData of a PinCodeViewModel. Bit 0x1
 * marks a LiveData change reported through onFieldChange, 0x2 a new status from setStatus, and 0x4
 * a full invalidateAll. Any of them under mask 0x7 makes executeBindings re-register slot 0 on the
 * current status's LiveData, read it and apply it to continueButton.
 */
package app.login.ui;

import app.pincode.PinCodeFragment;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;


import com.norvovia.common.ResourceIds;

public final class PinCodeBinding extends PinCodeBindingBase
{
    /**
     * Maps four view resource ids to the numbers 2 to 5.
     */
    public static final SparseIntArray pinVisibilityIds;
    public long dirtyFlags;

    static
    {
        final SparseIntArray views = new SparseIntArray();
        views.put(ResourceIds.id.lock_image, 2);
        views.put(ResourceIds.id.pin_code_message_view, 3);
        views.put(ResourceIds.id.pin_code_digits, 4);
        views.put(ResourceIds.id.pin_code_keypad, 5);
        pinVisibilityIds = views;
    }

    @Override
    public final void executeBindings() {
        // Copying and clearing the bits under the lock lets a change made during the pass queue
        // another one.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PinCodeFragment.PinCodeViewModel status = this.status;
        int viewVisibilityV = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData viewVisibility = null;
            if (status != null) {
                viewVisibility = status.getButtonVisibility();
            }
            updateLiveDataRegistration(0, viewVisibility);

            // A null status, LiveData or value unboxes to 0, which is View.VISIBLE, so the button
            // shows. A stored View.GONE hides it.
            viewVisibilityV = safeUnbox(viewVisibility != null ? (Integer) viewVisibility.getValue() : null);
        }

        if ((dirtyFlags & 0x7L) != 0) {
            this.continueButton.setVisibility(viewVisibilityV);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 instead of ORing still lands inside mask 0x7, so the whole binding is
            // recomputed.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object source, int fieldId) {
        switch (fieldIndex) {
            case 0: {
                return onChangeStatusButtonVisibility((MutableLiveData) source, fieldId);
            }
        }
        return false;
    }
    /**
     * Returning true for id 0 lets ViewDataBinding schedule a rebind, and other ids are ignored.
     */
    private boolean onChangeStatusButtonVisibility(MutableLiveData buttonVisibility, int fieldId) {
        // field id 0 stands for every property
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setStatus(PinCodeFragment.PinCodeViewModel Status) {
        // The status is stored before 0x2 is set, so the scheduled pass reads it and moves slot 0
        // to its LiveData.
        this.status = Status;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }
    public PinCodeBinding(Object bindingComponent, View root, ConstraintLayout state, Button continueButton)
    {
        super(bindingComponent, root, state, continueButton);
    }
}
