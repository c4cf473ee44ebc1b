package app.login.ui;

import android.view.View;

import c0.d_2;
import c0.k;

public abstract class ViewBindingBase extends k
{
    public ViewBindingBase(d_2 bindingComponent, View root, PasswordFieldsBinding passwordFields)
    {
        // The 1 matches the single field index, 0, that the subclass handles.
        super(bindingComponent, root, 1);
        this.passwordFields = passwordFields;
    }

    // included view binding
    public final PasswordFieldsBinding passwordFields;
}
