/*
 * Declares the password section of the form: the AuthFormState variable, the five views a concrete
 * binding writes to, and the abstract setModel. Subclasses use setModel to store the model and
 * schedule a rebind.
 */
package app.login.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import auth.ui.AuthFormState;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PasswordFieldsBinding extends ViewDataBinding
{
    // variables
    public AuthFormState model;

    // views
    public final LinearLayout container;
    public final TextInputEditText textInput;
    public final TextInputLayout inputLayout;
    public final TextView errorText;
    public final CheckBox checkBox;

    /**
     * PasswordFieldsBindingImpl stores the value and marks bit 0x20, so the next executeBindings
     * re-reads every LiveData of the new model.
     */
    public abstract void setModel(AuthFormState model);

    public PasswordFieldsBinding(Object bindingComponent, View root, TextInputLayout inputLayout,
                                 LinearLayout container, TextInputEditText textInput,
                                    TextView errorText, CheckBox checkBox)
    {
        // The 5 reserves one observer slot for each LiveData the implementation watches, slots 0
        // to 4.
        super(bindingComponent, root, 5);
        this.inputLayout = inputLayout;
        this.container = container;
        this.textInput = textInput;
        this.errorText = errorText;
        this.checkBox = checkBox;
    }
}
