/*
 * Turns a layout resource id and its inflated root view into the matching ViewDataBinding. A
 * static table maps three layout ids to local codes 1 to 3. getDataBinder switches on the code and
 * checks the root's tag string, which also picks a layout variant. It then splits the tree with
 * ViewDataBinding.mapBindings, builds the binding, clears the tags that only marked bound views,
 * attaches the binding to the root, and calls invalidateAll so every expression runs on the first
 * pass. Layouts outside the table give null, and collectDependencies adds the base adapters mapper
 * to be consulted as well.
 */
package com.norvovia.common;

import app.login.ui.AuthenticationFormBinding;
import app.login.ui.PasswordFieldsBinding;
import app.login.ui.PasswordFieldsBindingImpl;
import app.login.ui.PinCodeBinding;
import app.login.ui.PinCodeKeypadBinding;
import app.login.ui.PasswordFieldsListeners;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvovia.common.components.pincode.PinCodeDigitsView;
import com.norvovia.common.components.pincode.PinCodeKeypadView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the local codes. SparseIntArray.get returns 0
     * for an absent key, so 0 means the layout is not handled here.
     */
    public static final SparseIntArray layoutCodes;

    static {
        layoutCodes = new SparseIntArray(3);

        layoutCodes.put(ResourceIds.layout.authentication_dialog, 1);
        layoutCodes.put(ResourceIds.layout.authentication_form, 2);
        layoutCodes.put(ResourceIds.layout.pincode_fragment, 3);
    }

    @Override
    public final List collectDependencies() {
        ArrayList ret = new ArrayList(1);
        // The single dependency is the mapper from the data binding base adapters library.
        ret.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return ret;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, any layout other than the three in the table gives 0, and the method
        // returns null instead of throwing.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        } else {
            // The tag names the resource folder and the layout, such as
            // "layout-land/pincode_fragment_0", so it tells which variant of the layout was
            // inflated and thus which binding class to build.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                    case 1:
                        if ("layout/authentication_dialog_0".equals(tag)) {
                            // mapBindings fills two slots, using
                            // AuthenticationFormBinding.INCLUDES to place the included form's
                            // binding. Slot 0 is the ScrollView and slot 1 is the included
                            // PasswordFieldsBinding.
                            Object[] boundViews = ViewDataBinding.mapBindings(component, view, 2, AuthenticationFormBinding.INCLUDES, null);
                            PasswordFieldsBinding formBinding = (PasswordFieldsBinding)boundViews[1];
                            AuthenticationFormBinding dialogBinding = new AuthenticationFormBinding(null, view, formBinding);
                            // -1L sets all 64 bits, marking every field as changed so the first
                            // execution updates every bound view.
                            dialogBinding.dirtyFlags = -1L;
                            ViewDataBinding included = dialogBinding.passwordFields;
                            if (included != null) {
                                // links the included form binding back to its containing binding
                                included.mContainingBinding = dialogBinding;
                            }
                            ((ScrollView)boundViews[0]).setTag(null);
                            // setRootTag records this binding on the root view so it can be found
                            // from the view later.
                            dialogBinding.setRootTag(view);
                            dialogBinding.invalidateAll();
                            return dialogBinding;
                        }

                        // A known layout whose tag matches none of its variants is an error rather
                        // than a null result.
                        throw new IllegalArgumentException("The tag for authentication_dialog is invalid. Received: " + tag);
                    case 2:
                        if ("layout/authentication_form_0".equals(tag)) {
                            // There are five slots: 0 is the LinearLayout, 1 the error TextView, 2
                            // the TextInputLayout, 3 the TextInputEditText and 4 the CheckBox. The
                            // casts in the constructor call depend on this order.
                            Object[] boundViews = ViewDataBinding.mapBindings(component, view, 5, null, null);
                            PasswordFieldsBindingImpl ret1 = new PasswordFieldsBindingImpl(null, view, (TextInputLayout)boundViews[2], (LinearLayout)boundViews[0], (TextInputEditText)boundViews[3], (TextView)boundViews[1], (CheckBox)boundViews[4]);
                            // One PasswordFieldsListeners object serves as both textChanged and
                            // viewModel.
                            ret1.textChanged = new PasswordFieldsListeners(ret1);
                            ret1.viewModel = ret1.textChanged;
                            ret1.dirtyFlags = -1L;
                            ret1.inputLayout.setTag(null);
                            ret1.container.setTag(null);
                            ret1.textInput.setTag(null);
                            ret1.errorText.setTag(null);
                            ret1.checkBox.setTag(null);
                            // This case stores the binding under the dataBinding tag id directly,
                            // instead of calling setRootTag.
                            view.setTag(androidx.databinding.library.R.id.dataBinding, ret1);
                            ret1.invalidateAll();
                            return ret1;
                        }

                        throw new IllegalArgumentException("The tag for authentication_form is invalid. Received: " + tag);
                    case 3:
                        // pincode_fragment has two variants. The landscape one builds a
                        // PinCodeKeypadBinding and the default one a PinCodeBinding; both map six
                        // slots and take the continue Button from slot 1.
                        if ("layout-land/pincode_fragment_0".equals(tag)) {
                            // The last argument lists the ids of views that carry no binding tag
                            // but must still be collected into the array.
                            Object[] boundViews = ViewDataBinding.mapBindings(component, view, 6, null, PinCodeKeypadBinding.keypadVisibilityIds);
                            Button button = (Button)boundViews[1];
                            ImageView imageView = (ImageView)boundViews[2];
                            PinCodeDigitsView digitsView = (PinCodeDigitsView)boundViews[4];
                            PinCodeKeypadView keypadView = (PinCodeKeypadView)boundViews[5];
                            TextView messageView = (TextView)boundViews[3];
                            // Here the root passed in is null, and the LinearLayout in slot 0 only
                            // has its tag cleared.
                            PinCodeKeypadBinding ret2 = new PinCodeKeypadBinding(null, view, null, button);
                            ret2.dirtyFlags = -1L;
                            ret2.continueButton.setTag(null);
                            ((LinearLayout)boundViews[0]).setTag(null);
                            ret2.setRootTag(view);
                            ret2.invalidateAll();
                            return ret2;
                        }

                        if ("layout/pincode_fragment_0".equals(tag)) {
                            Object[] boundViews = ViewDataBinding.mapBindings(component, view, 6, null, PinCodeBinding.pinVisibilityIds);
                            ConstraintLayout rootLayout = (ConstraintLayout)boundViews[0];
                            Button button = (Button)boundViews[1];
                            ImageView imageView = (ImageView)boundViews[2];
                            PinCodeDigitsView digitsView = (PinCodeDigitsView)boundViews[4];
                            PinCodeKeypadView keypadView = (PinCodeKeypadView)boundViews[5];
                            TextView messageView = (TextView)boundViews[3];
                            // Here the ConstraintLayout from slot 0 becomes the binding's root
                            // field, and the binding is stored on the view directly.
                            PinCodeBinding ret3 = new PinCodeBinding(null, view, rootLayout, button);
                            ret3.dirtyFlags = -1L;
                            ret3.root.setTag(null);
                            ret3.continueButton.setTag(null);
                            view.setTag(androidx.databinding.library.R.id.dataBinding, ret3);
                            ret3.invalidateAll();
                            return ret3;
                        }

                        throw new IllegalArgumentException("The tag for pincode_fragment is invalid. Received: " + tag);
                    default:
                        return null;
                }
            }
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This form is for layouts with several root views. It always returns null; it only throws
        // when a known layout's first view has no tag.
        if (views.length != 0 && layoutCodes.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
