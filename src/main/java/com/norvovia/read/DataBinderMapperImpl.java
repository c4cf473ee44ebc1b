/*
 * Builds binding objects for five data-bound fragment layouts for the Android data binding
 * runtime. The static layoutIds table turns a layout resource id into a case number from 1 to 5.
 * getDataBinder checks the root view's tag against that layout and collects the tagged and id'd
 * views into an array. It then builds the matching binding, clears the mapping tags, attaches it
 * to the root and requests a full first bind. Cases 4 and 5 hand the view to their bindings' own
 * bind methods, and ids missing from the table give null. The mappers of the dependency modules
 * are listed by collectDependencies.
 */
package com.norvovia.read;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.auth.ui.AuthenticationFormBindingImpl;
import app.auth.ui.CredentialsFormBindingImpl;
import app.auth.ui.FragmentMapContainerBinding;
import app.auth.ui.FragmentMarkerInfoDialogBinding;
import app.auth.ui.ServerFormBindingImpl;
import app.auth.ui.ServerNameWatcher;
import app.auth.ui.ServerPortWatcher;
import app.auth.ui.PasswordWatcher;
import app.auth.ui.UsernameWatcher;
import app.login.ui.PasswordFieldsBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import org.oscim.android.MapView;


/**
 * Maps the five data-bound fragment layouts of this app to their bindings; the mappers of
 * dependent modules come from collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a case number. SparseIntArray.get returns 0 for a missing key,
   * and every stored number is at least 1, so getDataBinder reads 0 as "not one of these layouts".
   */
  public static final SparseIntArray layoutIds;

  static {
    // Capacity 5 matches the five layouts put below.
    layoutIds = new SparseIntArray(5);
    layoutIds.put(com.norvovia.read.R.layout.fragment_authentication, 1);
    layoutIds.put(com.norvovia.read.R.layout.fragment_change_password, 2);
    layoutIds.put(com.norvovia.read.R.layout.fragment_login, 3);
    layoutIds.put(com.norvovia.read.R.layout.fragment_map_container, 4);
    layoutIds.put(com.norvovia.read.R.layout.fragment_marker_info_dialog, 5);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The base adapters library, the signature pad library and the common module each supply their
    // own mapper, which the data binding runtime consults alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    result.add(new com.norvovia.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For the fragment_login resource id this yields 3 and selects that case; for any id not put
    // in the static block it yields 0, skips the switch and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A tagged root is required for any known layout; a null tag is rejected with an unchecked
      // exception before any case runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact "_0" tag of this layout is accepted; a view inflated from another
          // layout reaches here with a different tag and is rejected.
          if(!"layout/fragment_authentication_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_authentication is invalid. Received: " + tag);
          }
          // Collects 6 views, root included, using the generated include and id tables. Index 0 is
          // the ScrollView root, 1 a RelativeLayout, 2 and 3 the buttons, 4 the included password
          // fields binding and 5 an image view.
          Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, AuthenticationFormBindingImpl.INCLUDES, AuthenticationFormBindingImpl.VIEWS_WITH_IDS);
          Button firstButton = (Button) bindings[3];
          PasswordFieldsBinding passwordFields = (PasswordFieldsBinding) bindings[4];
          Button secondButton = (Button) bindings[2];
          ImageView image = (ImageView) bindings[5];
          AuthenticationFormBindingImpl binding = new AuthenticationFormBindingImpl(null, view, firstButton, passwordFields, secondButton);
          // -1L sets all 64 bits, so every flag is dirty before invalidateAll() runs.
          binding.dirtyFlags = -1L;
          // Tags used only to find views during mapping are cleared here; the root is the only
          // view that keeps a link to the binding, through setRootTag below.
          binding.primaryButton.setTag(null);
          ViewDataBinding included = binding.passwordFields;
          if(included != null) {
            // Links the included password fields binding back to this one as its container;
            // skipped when the include was not found in the view tree.
            included.mContainingBinding = binding;
          }
          binding.secondaryButton.setTag(null);
          ((ScrollView) bindings[0]).setTag(null);
          ((RelativeLayout) bindings[1]).setTag(null);
          // Attaches the binding to the root view; invalidateAll then requests the first full bind
          // with every dirty flag set.
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        case  2: {
          if(!"layout/fragment_change_password_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
          }
          // Nine views and no included layouts. Index 0 is the ScrollView root, 1 to 4 the two
          // password layouts and inputs, 5 and 8 buttons, 6 an image and 7 a text view.
          Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, CredentialsFormBindingImpl.VIEWS_WITH_IDS);
          Button button = (Button) bindings[8];
          Button actionButton = (Button) bindings[5];
          ImageView image = (ImageView) bindings[6];
          TextView text = (TextView) bindings[7];
          TextInputEditText firstPasswordInput = (TextInputEditText) bindings[2];
          TextInputEditText secondPasswordInput = (TextInputEditText) bindings[4];
          TextInputLayout secondPasswordLayout = (TextInputLayout) bindings[3];
          TextInputLayout firstPasswordLayout = (TextInputLayout) bindings[1];
          CredentialsFormBindingImpl binding = new CredentialsFormBindingImpl(null, view, button, actionButton,
              firstPasswordInput, secondPasswordInput, secondPasswordLayout, firstPasswordLayout);
          // Both watchers are built with this binding and stored on it before invalidateAll, so
          // they already exist when the first bind runs.
          binding.usernameWatcher = new UsernameWatcher(binding);
          binding.passwordWatcher = new PasswordWatcher(binding);
          binding.dirtyFlags = -1L;
          binding.changeButton.setTag(null);
          ((ScrollView) bindings[0]).setTag(null);
          binding.usernameInput.setTag(null);
          binding.passwordInput.setTag(null);
          binding.usernameLayout.setTag(null);
          binding.passwordLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        case  3: {
          if(!"layout/fragment_login_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
          }
          // Eleven views: index 0 is the ScrollView root, 1 to 4 the server and port fields, 5 to
          // 7 buttons, 8 an image and 9 and 10 image buttons.
          Object[] bindings = ViewDataBinding.mapBindings(component, view, 11, null, ServerFormBindingImpl.VIEWS_WITH_IDS);
          Button firstButton = (Button) bindings[7];
          Button secondButton = (Button) bindings[6];
          Button thirdButton = (Button) bindings[5];
          ImageView image = (ImageView) bindings[8];
          AutoCompleteTextView autoCompleteInput = (AutoCompleteTextView) bindings[2];
          TextInputLayout autoCompleteLayout = (TextInputLayout) bindings[1];
          TextInputEditText textInput = (TextInputEditText) bindings[4];
          TextInputLayout textInputLayout = (TextInputLayout) bindings[3];
          ImageButton backButton = (ImageButton) bindings[9];
          ImageButton helpButton = (ImageButton) bindings[10];
          // Unlike cases 1 and 2, this case passes the caller's component to the constructor
          // instead of null.
          ServerFormBindingImpl binding = new ServerFormBindingImpl(component, view, firstButton, secondButton, thirdButton,
              autoCompleteInput, autoCompleteLayout, textInput, textInputLayout, backButton, helpButton);
          binding.serverNameWatcher = new ServerNameWatcher(binding);
          binding.serverPortWatcher = new ServerPortWatcher(binding);
          binding.dirtyFlags = -1L;
          binding.messageInput.setTag(null);
          binding.nextButton.setTag(null);
          binding.nextLayout.setTag(null);
          binding.serverInput.setTag(null);
          binding.serverLayout.setTag(null);
          ((ScrollView) bindings[0]).setTag(null);
          binding.portInput.setTag(null);
          binding.portLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        case  4: {
          if(!"layout/fragment_map_container_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_map_container is invalid. Received: " + tag);
          }
          // No tag clearing or invalidation here; the whole setup of this layout is left to
          // FragmentMapContainerBinding.bind.
          return FragmentMapContainerBinding.bind(view);
        }
        case  5: {
          if(!"layout/fragment_marker_info_dialog_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_marker_info_dialog is invalid. Received: " + tag);
          }
          return FragmentMarkerInfoDialogBinding.bind(view);
        }
      }
    }
    // Reached only for layout ids missing from layoutIds, so other mappers can handle the layout.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Never builds a binding for a view array. It throws only when the layout is known and the
    // first view has no tag; an empty array skips the check and returns null.
    if(views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
