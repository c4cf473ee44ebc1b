/*
 * Keeps the login form's buttons, input layouts and text in step with LoginViewModel LiveData, and
 * attaches the two watchers that write typed text back. invalidateAll sets bit 256, and
 * executeBindings takes and clears all bits under the lock. It reloads and re-registers only the
 * LiveData whose masks match, then applies each value to its views. Every inner mask is 256 + 128
 * + the slot's bit, so a full rebind or bit 128 refreshes everything, while one LiveData change
 * touches only its own views.
 */
package app.auth.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvovia.common.model.NonNullMutableLiveData;
import com.norvovia.read.R;
import com.norvovia.read.ReadResources;

import login.LoginFragment.LoginViewModel;

/**
 * Binds the login form. Observed fields 0–6 set bits 1 to 64: progressVisibility (Azure button),
 * autoLoginTrigger (biometric button enabled), requestStatus (Azure button enabled),
 * biometricVisibility, login, password, requestError (log-in button and input layouts enabled).
 */
public final class ServerFormBindingImpl extends ServerFormBinding {
   /**
    * Indices 8–10 collect imageView, back_button and help_button; executeBindings sets none of
    * them.
    */
   public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
   /**
    * Read only on a full rebind (bit 256); a watcher assigned after that pass is not attached
    * until invalidateAll runs again.
    */
   public ServerNameWatcher serverNameWatcher;
   public ServerPortWatcher serverPortWatcher;
   // One bit per observed field; 256 marks a full rebind.
   public long dirtyFlags;

   static {
      VIEWS_WITH_IDS.put(ReadResources.id.imageView, 8);
      VIEWS_WITH_IDS.put(R.id.back_button, 9);
      VIEWS_WITH_IDS.put(R.id.help_button, 10);
   }

   @Override
   public final void executeBindings() {
      // get current flags.
      long flags;
      // Snapshot-and-clear under the lock: a change that arrives while views are being updated
      // sets a new bit for the next pass rather than being erased.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      LoginViewModel viewModel = this.viewModel;
      boolean messageEnabled;
      int nextVisibility;
      String host;
      String port;
      boolean enabled;
      boolean nextEnabled;
      int messageVisibility;

      // 511 covers all nine bits in use. With none set, every local keeps the default from the
      // else branch and nothing below applies it.
      if ((flags & 511L) != 0L) {
         if ((flags & 385L) != 0L) {
            MutableLiveData hideMessage;
            if (viewModel != null) {
               hideMessage = viewModel.progressVisibility;
            } else {
               hideMessage = null;
            }
            this.updateLiveDataRegistration(0, hideMessage);
            // Example: progressVisibility holding 8 (View.GONE) hides messageInput. A null value
            // unboxes to 0, View.VISIBLE, so the button shows.
            messageVisibility = safeUnbox(hideMessage != null ? (Integer) hideMessage.getValue() : null);
         } else {
            messageVisibility = 0;
         }

         if ((flags & 386L) != 0L) {
            LiveData livData;
            if (viewModel != null) {
               livData = viewModel.autoLoginTrigger;
            } else {
               livData = null;
            }
            this.updateLiveDataRegistration(1, livData);
            // A null value unboxes to false, so a missing autoLoginTrigger value disables
            // nextButton.
            nextEnabled = safeUnbox(livData != null ? (Boolean) livData.getValue() : null);
         } else {
            nextEnabled = false;
         }

         if ((flags & 388L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.requestStatus;
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(2, liveData);
            messageEnabled = safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
         } else {
            messageEnabled = false;
         }

         if ((flags & 392L) != 0L) {
            MutableLiveData visibilityData;
            if (viewModel != null) {
               visibilityData = viewModel.biometricVisibility;
            } else {
               visibilityData = null;
            }
            this.updateLiveDataRegistration(3, visibilityData);
            // With no view model, this stays 0 and nextButton is shown.
            nextVisibility = safeUnbox(visibilityData != null ? (Integer) visibilityData.getValue() : null);
         } else {
            nextVisibility = 0;
         }

         if ((flags & 400L) != 0L) {
            NonNullMutableLiveData hostData;
            if (viewModel != null) {
               hostData = viewModel.login;
            } else {
               hostData = null;
            }
            this.updateLiveDataRegistration(4, hostData);
            if (hostData != null) {
               host = (String) hostData.getValue();
            } else {
               host = null;
            }
         } else {
            host = null;
         }

         if ((flags & 416L) != 0L) {
            NonNullMutableLiveData portData;
            if (viewModel != null) {
               portData = viewModel.password;
            } else {
               portData = null;
            }
            this.updateLiveDataRegistration(5, portData);
            if (portData != null) {
               port = (String) portData.getValue();
            } else {
               port = null;
            }
         } else {
            port = null;
         }

         // 448 = 256 + 128 + 64: requestError sets the enabled state of nextLayout and both input
         // layouts together.
         if ((flags & 448L) != 0L) {
            LiveData enabledData;
            if (viewModel != null) {
               enabledData = viewModel.requestError;
            } else {
               enabledData = null;
            }
            this.updateLiveDataRegistration(6, enabledData);
            enabled = safeUnbox(enabledData != null ? (Boolean) enabledData.getValue() : null);
         } else {
            enabled = false;
         }
      } else {
         nextEnabled = false;
         messageVisibility = 0;
         messageEnabled = false;
         enabled = false;
         nextVisibility = 0;
         host = null;
         port = null;
      }

      if ((flags & 385L) != 0L) {
         this.messageInput.setVisibility(messageVisibility);
      }

      if ((flags & 388L) != 0L) {
         this.messageInput.setEnabled(messageEnabled);
      }

      if ((flags & 392L) != 0L) {
         this.nextButton.setVisibility(nextVisibility);
      }

      if ((flags & 386L) != 0L) {
         this.nextButton.setEnabled(nextEnabled);
      }

      if ((flags & 448L) != 0L) {
         this.nextLayout.setEnabled(enabled);
         this.serverLayout.setEnabled(enabled);
         this.portLayout.setEnabled(enabled);
      }

      // setText leaves serverInput alone when its text already matches, so a value just written
      // back by ServerNameWatcher does not move the cursor.
      if ((flags & 400L) != 0L) {
         TextViewBindingAdapter.setText(this.serverInput, host);
      }

      // Text watchers are attached on the first full rebind.
      if ((flags & 256L) != 0L) {
         TextViewBindingAdapter.setTextWatcher(this.serverInput, null, null, null, this.serverNameWatcher);
         TextViewBindingAdapter.setTextWatcher(this.portInput, null, null, null, this.serverPortWatcher);
      }

      // portInput's text is set after its watcher is attached, whereas serverInput's text is set
      // before.
      if ((flags & 416L) != 0L) {
         // This one for the port
         TextViewBindingAdapter.setText(this.portInput, port);
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // No included bindings, so only this binding's bits count.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Assigning 256 discards any pending slot bits; the full-rebind bit alone matches every
         // mask.
         this.dirtyFlags = 256L;
      }

      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int fieldIndex, Object liveData, int fieldId) {
      // Slot n (0–6) with field id 0 sets bit 1 << n and returns true, so ViewDataBinding
      // schedules a rebind. Other slots or ids return false and change nothing.
      switch (fieldIndex) {
         case 0:
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 1L;
                  return true;
               }
            }
            break;
         case 1:
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 2L;
                  return true;
               }
            }
            break;
         case 2:
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 4L;
                  return true;
               }
            }
            break;
         case 3:
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 8L;
                  return true;
               }
            }
            break;
         case 4:
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 16L;
                  return true;
               }
            }
            break;
         case 5:
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 32L;
                  return true;
               }
            }
            break;
         case 6:
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 64L;
                  return true;
               }
            }
            break;
         default:
            break;
      }

      return false;
   }

   public ServerFormBindingImpl(Object component, View root, Button button, Button button1, Button button2, AutoCompleteTextView view1, TextInputLayout layout, TextInputEditText text, TextInputLayout layout1, ImageButton backButton, ImageButton helpButton) {
      super(component, root, button, button1, button2, view1, layout, text, layout1, backButton, helpButton);
   }
}
