/*
 * Binds an authentication form that includes one PasswordFieldsBinding and hands most binding work
 * to it. Dirty bits record pending work: invalidateAll sets 0x4, and a change reported by the
 * included binding sets 0x1. executeBindings takes and clears the bits under the lock and resets
 * the included model to null when bit 0x2 or 0x4 is set. It then always runs the included
 * binding's own pending bindings.
 */
package app.login.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;



import com.norvovia.common.ResourceIds;

public final class AuthenticationFormBinding extends ViewBindingBase
{
    /**
     * Parent view 0 holds one include of layout authentication_form, and that include's binding
     * takes index 1 of the two entries.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(2);
    public long dirtyFlags;

    static
    {
        final String[] names = new String[] {"authentication_form"};
        final int[] indexes = new int[] {1};
        final int[] layoutIds = new int[] {ResourceIds.layout.authentication_form};
        INCLUDES.setIncludes(0, names, indexes, layoutIds);
    }

    @Override
    public final void executeBindings()
    {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The mask 6 covers bits 0x2 and 0x4. After invalidateAll the flags are 4, and 4 & 6 is 4,
        // so the included model is reset; flags of 1 alone skip the reset.
        if ((dirtyFlags & 6L) != 0L)
        {
            passwordFields.setModel(null);
        }
        executeBindingsOn(passwordFields);
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included binding keeps its own dirty bits, so it is checked as well; it can be
        // pending while this binding's flags are zero.
        if (passwordFields.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        passwordFields.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object source, int fieldId) {
        switch (fieldIndex) {
            case 0: {
                return onChangePasswordFields((PasswordFieldsBinding) source, fieldId);
            }
        }
        return false;
    }

    private boolean onChangePasswordFields(PasswordFieldsBinding passwordFields,
                                                                        int fieldId) {
        // field id 0 stands for every property
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public AuthenticationFormBinding(Object bindingComponent, View root, PasswordFieldsBinding passwordFields)
    {
        super(bindingComponent, root, passwordFields);
    }
}
