/*
 * Base of the PIN code bindings. It holds the status variable, the continue button and a layout,
 * reserves one observed slot, and offers bind to attach a binding to an inflated view.
 */
package app.login.ui;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.pincode.PinCodeFragment;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvovia.common.ResourceIds;


public abstract class PinCodeBindingBase extends ViewDataBinding
{
    public PinCodeFragment.PinCodeViewModel status;
    public final ConstraintLayout root;
    public final Button continueButton;

    public abstract void setStatus(PinCodeFragment.PinCodeViewModel status);
    public static final int DEFAULT_VALUE;
    public PinCodeBindingBase(Object bindingComponent, View root, ConstraintLayout state, Button continueButton)
    {
        // The one slot is used by subclasses for the button-visibility LiveData.
        super(bindingComponent, root, 1);
        // This field holds the state argument, not the root view given to super.
        this.root = state;
        this.continueButton = continueButton;
    }

    public static PinCodeBindingBase bind(View view) {
        // Uses the default binding component and the pincode_fragment layout, then casts the
        // result to this type.
        return (PinCodeBindingBase) bind(DataBindingUtil.getDefaultComponent(), view, ResourceIds.layout.pincode_fragment);
    }

    static
    {
        DEFAULT_VALUE = 0;
    }
}
