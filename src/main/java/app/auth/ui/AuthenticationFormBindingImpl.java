/*
 * Keeps the authentication form's buttons in step with AuthFormState LiveData. onFieldChange turns
 * a change from registration slot n into dirty bit 1 << n, and invalidateAll sets the full-rebind
 * bit. executeBindings takes and clears the bits, re-reads and re-registers only the LiveData
 * whose masks match, then pushes the values onto the views. The primary and secondary buttons get
 * lazily created AuthClickListeners with actions 1 and 0. The included password-fields binding
 * gets the same view model and lifecycle owner and is executed on every pass.
 */
package app.auth.ui;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.login.ui.PasswordFieldsBinding;

import auth.ui.AuthFormState;
import auth.ui.AuthState;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.NonNullMutableLiveData;
import com.norvovia.read.ReadResources;

public final class AuthenticationFormBindingImpl extends AuthenticationFormBinding {
   /**
    * Six binding slots, one more than the highest view index used below (5).
    */
   public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(6);
   public static final SparseIntArray VIEWS_WITH_IDS;
   // One bit per observed field; 32 marks a full rebind.
   public long dirtyFlags;
   /**
    * Created on the first pass with a non-null view model and reused after that; each later pass
    * only refreshes their viewModel field.
    */
   public AuthClickListener primaryClickListener;
   public AuthClickListener secondaryClickListener;

   static {
      String[] includedLayouts = {"authentication_form"};
      int[] includedIndexes = {4};
      int[] includedLayoutIds = {ResourceIds.layout.authentication_form};
      // The view at index 1 hosts one include: the authentication_form layout, bound at index 4.
      INCLUDES.setIncludes(1, includedLayouts, includedIndexes, includedLayoutIds);
      VIEWS_WITH_IDS = new SparseIntArray();
      // imageView is collected at index 5; executeBindings never touches it.
      VIEWS_WITH_IDS.put(ReadResources.id.imageView, 5);
   }

   @Override
   public final void executeBindings() {
      long flags;
      // Taking and clearing the bits under the lock means a LiveData change that arrives mid-pass
      // sets a fresh bit for the next pass instead of being erased.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      AuthFormState vd = this.viewModel;
      boolean enabled = false;
      String secondaryText;
      AuthClickListener primaryListener;
      AuthClickListener secondaryListener;
      int secondaryVisibility;
      String primaryText;

      // 63 = 32 + 16 + 8 + 4 + 2 + 1. With none of these bits set, every value keeps its default and
      // none is applied below.
      if ((flags & 63L) != 0L) {
         // 49 = 32 + 16 + 1: a full rebind, bit 16, or a secondaryButtonText change (slot 0).
         // Registering a null LiveData drops any earlier observer on that slot.
         if ((flags & 49L) != 0L) {
            LiveData secondaryTextData;
            if (vd != null) {
               secondaryTextData = vd.secondaryButtonText;
            } else {
               secondaryTextData = null;
            }
            this.updateLiveDataRegistration(0, secondaryTextData);
            if (secondaryTextData != null) {
               secondaryText = (String) secondaryTextData.getValue();
            } else {
               secondaryText = null;
            }
         } else {
            secondaryText = null;
         }

         // 50 = 32 + 16 + 2, so a state change (slot 1) also recomputes both listeners, the
         // password-fields model and the secondary visibility together.
         if ((flags & 50L) != 0L && vd != null) {
            primaryListener = this.primaryClickListener;
            if (primaryListener == null) {
               primaryListener = new AuthClickListener(1);
               this.primaryClickListener = primaryListener;
            }
            primaryListener.viewModel = vd;
            secondaryListener = this.secondaryClickListener;
            if (secondaryListener == null) {
               secondaryListener = new AuthClickListener(0);
               this.secondaryClickListener = secondaryListener;
            }
            secondaryListener.viewModel = vd;
            // Slot 1 is registered only on this path. Example: with allowSecondaryAction true,
            // state PASSWORD_EXPIRED or CONFIGURATION_REQUIRED gives View.GONE, and every other
            // state gives View.VISIBLE.
            if (vd.allowSecondaryAction) {
               NonNullMutableLiveData state = vd.state;
               this.updateLiveDataRegistration(1, state);
               if (state.getValue() != AuthState.CONFIGURATION_REQUIRED && state.getValue() != AuthState.PASSWORD_EXPIRED) {
                  secondaryVisibility = View.VISIBLE;
               } else {
                  secondaryVisibility = View.GONE;
               }
            } else {
               secondaryVisibility = View.GONE;
            }
         } else {
            // With a null view model, visibility stays 0 (View.VISIBLE) and both listeners stay
            // null. These are still applied under mask 50.
            secondaryVisibility = 0;
            primaryListener = null;
            secondaryListener = null;
         }

         // 52 = 32 + 16 + 4: primaryButtonText, slot 2.
         if ((flags & 52L) != 0L) {
            LiveData primaryTextData;
            if (vd != null) {
               primaryTextData = vd.primaryButtonText;
            } else {
               primaryTextData = null;
            }
            this.updateLiveDataRegistration(2, primaryTextData);
            if (primaryTextData != null) {
               primaryText = (String) primaryTextData.getValue();
            } else {
               primaryText = null;
            }
         } else {
            primaryText = null;
         }

         // 56 = 32 + 16 + 8: enabled, slot 3.
         if ((flags & 56L) != 0L) {
            LiveData enabledData;
            if (vd != null) {
               enabledData = vd.enabled;
            } else {
               enabledData = null;
            }
            this.updateLiveDataRegistration(3, enabledData);
            // safeUnbox turns a null value into false, which disables both buttons.
            enabled = safeUnbox(enabledData != null ? (Boolean) enabledData.getValue() : null);
         }
      } else {
         secondaryVisibility = 0;
         primaryListener = null;
         secondaryListener = null;
         secondaryText = null;
         primaryText = null;
      }

      if ((flags & 56L) != 0L) {
         this.primaryButton.setEnabled(enabled);
         this.secondaryButton.setEnabled(enabled);
      }

      if ((flags & 52L) != 0L) {
         TextViewBindingAdapter.setText(this.primaryButton, primaryText);
      }

      // With a null view model, both listeners are null here, so taps no longer reach an
      // AuthClickListener.
      if ((flags & 50L) != 0L) {
         this.primaryButton.setOnClickListener(primaryListener);
         this.passwordFields.setModel(vd);
         this.secondaryButton.setVisibility(secondaryVisibility);
         this.secondaryButton.setOnClickListener(secondaryListener);
      }

      if ((flags & 49L) != 0L) {
         TextViewBindingAdapter.setText(this.secondaryButton, secondaryText);
      }

      // executeBindingsOn(passwordFields) runs on every pass, whatever the local flags are.
      this.executeBindingsOn(passwordFields);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }
      // The included binding's pending work counts too, since executeBindings always runs it.
      if (this.passwordFields.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Overwrites the bits instead of ORing them: 32 alone matches every mask in
         // executeBindings. The included binding is invalidated too, so the pass that follows
         // refreshes it fully.
         this.dirtyFlags = 32L;
      }

      this.passwordFields.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int liveUpdatedId, Object liveData, int sName) {
      switch (liveUpdatedId) {
         case 0:
            if (sName == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 1L;
                  return true;
               }
            }
            break;
         case 1:
            if (sName == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 2L;
                  return true;
               }
            }
            break;
         case 2:
            if (sName == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 4L;
                  return true;
               }
            }
            break;
         case 3:
            if (sName == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 8L;
                  return true;
               }
            }
            break;
         default:
            break;
      }

      return false;
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      // The included binding needs the same owner for its own LiveData observers to become active.
      this.passwordFields.setLifecycleOwner(owner);
   }

   public AuthenticationFormBindingImpl(Object component, View root, Button button, PasswordFieldsBinding passwordFields, Button button1) {
      super(component, root, button, passwordFields, button1);
   }
}
