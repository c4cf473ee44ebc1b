/*
 * Base for bindings that include one PasswordFieldsBinding, kept in passwordFields, with one
 * observed slot for it.
 */
package app.login.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;


public abstract class ViewBindingBase extends ViewDataBinding
{
    public ViewBindingBase(Object bindingComponent, View root, PasswordFieldsBinding passwordFields)
    {
        super(bindingComponent, root, 1);
        this.passwordFields = passwordFields;
    }

    // included view binding
    public final PasswordFieldsBinding passwordFields;
}
