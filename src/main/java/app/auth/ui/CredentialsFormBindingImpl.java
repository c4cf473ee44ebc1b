/*
 * Keeps the change-password form in step with ChangePasswordViewModel LiveData and, through the
 * two watchers, writes typed text back. Changes from slots 0–4 (passwordError, password,
 * usernameError, username, enabled) become bits 1, 2, 4, 8 and 16, and invalidateAll sets 64.
 * executeBindings snapshots and clears the bits, reloads and re-registers only the LiveData whose
 * masks match, and updates only the views behind them. A username change, for example, sets bit 8
 * and reaches only usernameInput.
 */
package app.auth.ui;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvovia.common.model.NonNullMutableLiveData;
import com.norvovia.read.ReadResources;

import login.ChangePasswordFragment.ChangePasswordViewModel;

public final class CredentialsFormBindingImpl extends CredentialsFormBinding {
   /**
    * Indices 6–8 collect imageView, message and back_button as plain views; executeBindings sets
    * none of them.
    */
   public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
   /**
    * Handed to the inputs only when bit 64 is set, so reassigning a watcher takes effect only
    * after the next invalidateAll.
    */
   public UsernameWatcher usernameWatcher;
   public PasswordWatcher passwordWatcher;
   // One bit per observed field; 64 marks a full rebind.
   public long dirtyFlags;

   static {
      VIEWS_WITH_IDS.put(ReadResources.id.imageView, 6);
      VIEWS_WITH_IDS.put(android.R.id.message, 7);
      VIEWS_WITH_IDS.put(ReadResources.id.back_button, 8);
   }

   @Override
   public final void executeBindings() {
      long flags;
      // Snapshot-and-clear under the lock: a change arriving while views are updated leaves a new
      // bit for the next pass.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      ChangePasswordViewModel aListItemBinding = this.viewModel;
      boolean enabled;
      String password;
      CharSequence usernameError;
      String username;
      CharSequence passwordError;
      // 127 covers all seven bits. Each inner mask is 64 + 32 + its slot bit, e.g. 97 = 64 + 32 +
      // 1 for passwordError.
      if ((flags & 127L) != 0L) {
         if ((flags & 97L) != 0L) {
            LiveData passwordErrorData;
            if (aListItemBinding != null) {
               passwordErrorData = aListItemBinding.passwordError;
            } else {
               passwordErrorData = null;
            }
            // A null LiveData clears any earlier registration in slot 0, so a detached view model
            // no longer triggers rebinds from it.
            this.updateLiveDataRegistration(0, passwordErrorData);
            if (passwordErrorData != null) {
               passwordError = (CharSequence) passwordErrorData.getValue();
            } else {
               passwordError = null;
            }
         } else {
            passwordError = null;
         }

         if ((flags & 98L) != 0L) {
            NonNullMutableLiveData passwordData;
            if (aListItemBinding != null) {
               passwordData = aListItemBinding.password;
            } else {
               passwordData = null;
            }
            this.updateLiveDataRegistration(1, passwordData);
            if (passwordData != null) {
               password = (String) passwordData.getValue();
            } else {
               password = null;
            }
         } else {
            password = null;
         }

         if ((flags & 100L) != 0L) {
            LiveData usernameErrorData;
            if (aListItemBinding != null) {
               usernameErrorData = aListItemBinding.usernameError;
            } else {
               usernameErrorData = null;
            }
            this.updateLiveDataRegistration(2, usernameErrorData);
            if (usernameErrorData != null) {
               usernameError = (CharSequence) usernameErrorData.getValue();
            } else {
               usernameError = null;
            }
         } else {
            usernameError = null;
         }

         if ((flags & 104L) != 0L) {
            NonNullMutableLiveData usernameData;
            if (aListItemBinding != null) {
               usernameData = aListItemBinding.username;
            } else {
               usernameData = null;
            }
            this.updateLiveDataRegistration(3, usernameData);
            if (usernameData != null) {
               username = (String) usernameData.getValue();
            } else {
               username = null;
            }
         } else {
            username = null;
         }

         if ((flags & 112L) != 0L) {
            LiveData enabledData;
            if (aListItemBinding != null) {
               enabledData = aListItemBinding.enabled;
            } else {
               enabledData = null;
            }
            this.updateLiveDataRegistration(4, enabledData);
            // safeUnbox maps a null value to false, so an unset enabled value disables the form.
            enabled = safeUnbox(enabledData != null ? (Boolean) enabledData.getValue() : null);
         } else {
            enabled = false;
         }
      } else {
         password = null;
         enabled = false;
         username = null;
         usernameError = null;
         passwordError = null;
      }

      // The change button and both layouts share one enabled value. backButton is not touched
      // here.
      if ((flags & 112L) != 0L) {
         this.changeButton.setEnabled(enabled);
         this.usernameLayout.setEnabled(enabled);
         this.passwordLayout.setEnabled(enabled);
      }

      // TextViewBindingAdapter.setText skips the call when the text already matches, so a value
      // the watcher just stored does not reset the cursor.
      if ((flags & 104L) != 0L) {
         TextViewBindingAdapter.setText(this.usernameInput, username);
      }

      // Text watchers are attached on the first full rebind.
      if ((flags & 64L) != 0L) {
         TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, this.usernameWatcher);
         TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordWatcher);
      }

      if ((flags & 98L) != 0L) {
         TextViewBindingAdapter.setText(this.passwordInput, password);
      }

      // A null error clears the layout's error display.
      if ((flags & 100L) != 0L) {
         this.usernameLayout.setError(usernameError);
      }

      if ((flags & 97L) != 0L) {
         this.passwordLayout.setError(passwordError);
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // No included bindings here, so the dirty bits are the only pending work.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Replaces all bits with 64, which every mask in executeBindings includes.
         this.dirtyFlags = 64L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int index, Object liveData, int localFieldId) {
      // Slot n (0–4) with field id 0 sets bit 1 << n and returns true to request a rebind;
      // anything else returns false.
      switch (index) {
         case 0:
            if (localFieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 1L;
                  return true;
               }
            }
            break;
         case 1:
            if (localFieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 2L;
                  return true;
               }
            }
            break;
         case 2:
            if (localFieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 4L;
                  return true;
               }
            }
            break;
         case 3:
            if (localFieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 8L;
                  return true;
               }
            }
            break;
         case 4:
            if (localFieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 16L;
                  return true;
               }
            }
            break;
         default:
            break;
      }
      return false;
   }

   public CredentialsFormBindingImpl(Object component, View root, Button button, Button button1, TextInputEditText text, TextInputEditText text1, TextInputLayout layout, TextInputLayout layout1) {
      super(component, root, button, button1, text, text1, layout, layout1);
   }
}
