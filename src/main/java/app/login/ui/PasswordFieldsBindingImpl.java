/*
 * Pushes an AuthFormState into the password views: text, remember checkbox, error text, input
 * error, enabled state and visibility. Each watched LiveData owns one dirty bit: 0x1 authCode, 0x2
 * rememberDevice, 0x4 errorMessageLiveData, 0x8 inputErrorLiveData and 0x10 enabled. setModel adds
 * 0x20 and invalidateAll sets 0x40. onFieldChange turns a LiveData notification into its bit, and
 * executeBindings takes the bits, re-registers and reads each affected LiveData, then writes only
 * the views whose mask matches. Every mask includes 0x20 and 0x40, so a new model or a full
 * invalidation refreshes everything.
 */
package app.login.ui;

import androidx.databinding.adapters.TextViewBindingAdapter;


import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;


import auth.ui.AuthFormState;
import auth.ui.AuthState;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvovia.common.model.NonNullMutableLiveData;

public final class PasswordFieldsBindingImpl extends PasswordFieldsBinding
{
    /**
     * This is attached as the checkbox's checked-change listener only when bit 0x40 is set, so
     * assigning it later takes effect after the next invalidateAll.
     */
    public PasswordFieldsListeners viewModel;
    public long dirtyFlags;

    // inverse binding
    public PasswordFieldsListeners textChanged;

    @Override
    public final void executeBindings()
    {
        // The bits are copied and cleared under the lock, so a change arriving during the pass
        // sets fresh bits for the next pass.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AuthFormState model = this.model;
        String model_inputError = null;
        String model_errorMessage = null;
        String model_password = null;
        boolean modelChecked = false;
        boolean modelIsPasswordEnabled = false;
        // Both visibilities start at 0, which is View.VISIBLE, so with a null model the input
        // layout and checkbox are shown.
        int inputLayoutVisibility = 0;
        int checkBoxVisibility = 0;
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                NonNullMutableLiveData model_passwordLiveData = null;
                if (model != null) {
                    model_passwordLiveData = model.authCode;
                }
                // Moving slot 0 to the current model's LiveData, or to null without a model, keeps
                // onFieldChange case 0 tied to the right source after a model swap.
                updateLiveDataRegistration(0, model_passwordLiveData);

                if (model_passwordLiveData != null) {
                    model_password = (String) model_passwordLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                NonNullMutableLiveData model_checkedLiveData = null;
                if (model != null) {
                    model_checkedLiveData = model.rememberDevice;
                }
                updateLiveDataRegistration(1, model_checkedLiveData);

                // safeUnbox turns a missing LiveData or a null value into false, leaving the box
                // unchecked.
                modelChecked = safeUnbox(model_checkedLiveData != null ? (Boolean) model_checkedLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData model_errorMessageLiveData = null;
                if (model != null) {
                    model_errorMessageLiveData = model.errorMessageLiveData;
                }
                updateLiveDataRegistration(2, model_errorMessageLiveData);

                if (model_errorMessageLiveData != null) {
                    model_errorMessage = (String) model_errorMessageLiveData.getValue();
                }
            }
            // state, requirePassword, allowPassword and showCheckBox are read but not registered,
            // so their changes reach the views only through bits 0x20 or 0x40.
            if ((dirtyFlags & 0x60L) != 0 && model != null) {
                // the password field shows unless configuration is required or the password has expired
                checkBoxVisibility = View.GONE;
                // For example, state CONFIGURATION_REQUIRED gives GONE for both views. Another
                // state, not PASSWORD_EXPIRED, with allowPassword true and showCheckBox false
                // shows the input and hides the checkbox.
                inputLayoutVisibility = model.state.getValue() != AuthState.CONFIGURATION_REQUIRED
                        && model.state.getValue() != AuthState.PASSWORD_EXPIRED
                        && (model.requirePassword || model.allowPassword) ? View.VISIBLE : View.GONE;
                if (model.state.getValue() != AuthState.CONFIGURATION_REQUIRED
                        && model.state.getValue() != AuthState.PASSWORD_EXPIRED
                        && model.showCheckBox && (model.requirePassword || model.allowPassword)) {
                    checkBoxVisibility = View.VISIBLE;
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData model_inputErrorLiveData = null;
                if (model != null) {
                    model_inputErrorLiveData = model.inputErrorLiveData;
                }
                updateLiveDataRegistration(3, model_inputErrorLiveData);

                if (model_inputErrorLiveData != null) {
                    model_inputError = (String) model_inputErrorLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData model_isPasswordEnabledLiveData = null;
                if (model != null) {
                    model_isPasswordEnabledLiveData = model.enabled;
                }
                updateLiveDataRegistration(4, model_isPasswordEnabledLiveData);

                modelIsPasswordEnabled = safeUnbox(model_isPasswordEnabledLiveData != null ? (Boolean) model_isPasswordEnabledLiveData.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.inputLayout.setEnabled(modelIsPasswordEnabled);
            this.checkBox.setEnabled(modelIsPasswordEnabled);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.inputLayout.setError(model_inputError);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.inputLayout.setVisibility(inputLayoutVisibility);
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // A change to the password alone sets 0x1. 0x1 & 0x61 is nonzero while 0x1 & 0x60 is
            // zero, so the text updates without recomputing visibility.
            TextViewBindingAdapter.setText(this.textInput, model_password);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.textInput, null, null, null, textChanged);
            CompoundButton button = this.checkBox;
            PasswordFieldsListeners listener = viewModel;
            if (listener == null) {
                button.setOnCheckedChangeListener(null);
            } else {
                button.setOnCheckedChangeListener(listener);
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.errorText, model_errorMessage);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            CompoundButton button = this.checkBox;
            // Skips setChecked when the box already shows the model value.
            if (button.isChecked() != modelChecked) {
                button.setChecked(modelChecked);
            }
        }
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this) {
            // The value is assigned, not ORed. 0x40 is in every mask, so the next pass
            // re-registers all five LiveData, writes every view and attaches both listeners.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object source, int fieldId) {
        // Indexes match the slots given to updateLiveDataRegistration: 0 authCode, 1
        // rememberDevice, 2 errorMessageLiveData, 3 inputErrorLiveData, 4 enabled. Any other index
        // returns false.
        switch (fieldIndex) {
            case 0: {
                return onChangeModelPasswordLiveData((NonNullMutableLiveData) source, fieldId);
            }
            case 1: {
                return onChangeModelCheckedLiveData((NonNullMutableLiveData) source, fieldId);
            }
            case 2: {
                return onChangeModelErrorMessageLiveData((LiveData) source, fieldId);
            }
            case 3: {
                return onChangeModelInputErrorLiveData((LiveData) source, fieldId);
            }
            case 4: {
                return onChangeModelIsPasswordEnabledLiveData((LiveData) source, fieldId);
            }
        }
        return false;
    }

    // field id 0 stands for every property
    private boolean onChangeModelPasswordLiveData(NonNullMutableLiveData ModelPasswordLiveData, int fieldId) {
        // A true result makes ViewDataBinding request a rebind. Any other id leaves the flags
        // untouched.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, so only the checkbox check state under mask 0x62 is refreshed.
     */
    private boolean onChangeModelCheckedLiveData(NonNullMutableLiveData ModelCheckedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which refreshes only errorText under mask 0x64.
     */
    private boolean onChangeModelErrorMessageLiveData(LiveData ModelErrorMessageLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which refreshes only the input layout's error under mask 0x68.
     */
    private boolean onChangeModelInputErrorLiveData(LiveData ModelInputErrorLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10, which re-enables or disables both the input layout and the checkbox under
     * mask 0x70.
     */
    private boolean onChangeModelIsPasswordEnabledLiveData(LiveData ModelIsPasswordEnabledLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setModel(AuthFormState Model) {
        // The model is stored before the bit is set, so the pass scheduled by requestRebind reads
        // the new value.
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // notifyChange tells observers of this binding that its properties changed, and
        // requestRebind then schedules executeBindings.
        notifyChange();
        requestRebind();
    }
    public PasswordFieldsBindingImpl(Object bindingComponent, View root, TextInputLayout inputLayout,
                                        LinearLayout container, TextInputEditText textInput,
                                        TextView errorText, CheckBox checkBox)
    {
        super(bindingComponent, root, inputLayout, container, textInput, errorText, checkBox);
    }
}
