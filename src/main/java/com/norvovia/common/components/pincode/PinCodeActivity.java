/*
 * Hosts the PIN screen. A PinCodeFragment posts each entered PIN as a fragment result, and
 * onPinCodeEntered moves the PinCodeMode state through the lock check, confirming the old PIN,
 * taking a new one and verifying it. state and pinCode are saved in onSaveInstanceState and read
 * back in onCreate, so recreation keeps both the step and a pending new PIN. showStatusMessage
 * rebuilds the text above the keypad from an error code plus the prompt for the current step. A
 * successful check ends the activity with RESULT_OK and the PIN in the result intent.
 */
package com.norvovia.common.components.pincode;

import app.biometric.BiometricLoginHelper;
import app.pincode.MoveToBackCallback;
import app.pincode.PinCodeFragment;
import app.pincode.PinCodeMode;
import app.meter.AppSettings;


import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentManager;

import com.norvovia.common.ResourceIds;

public class PinCodeActivity extends AppCompatActivity {
   public static final int DEFAULT_MODE = 0;
   /**
    * Holds the new PIN taken during SETUP until VERIFY matches it; a mismatch clears it.
    */
   public String pinCode;
   /**
    * Starts as CHECK and is replaced in onCreate from the saved state or from the intent extras.
    */
   public PinCodeMode state;

   public PinCodeActivity() {
      this.state = PinCodeMode.CHECK;
   }

   public final PinCodeFragment getPinFragment() {
      // The tag is the one the fragment is added under in onCreate. This returns null until that
      // committed transaction has run.
      return (PinCodeFragment)this.getSupportFragmentManager().findFragmentByTag("PinCodeFragment.PIN_CODE_FRAGMENT_KEY");
   }

   /**
    * messageType 1, 2 and 3 put the incorrect_pin_error, pin_does_not_match_error and
    * pin_short_error text on a line before the prompt; any other value adds no error line. For
    * example, type 2 with ordinal 1 gives the mismatch text, a newline, then enter_pin_label.
    */
   public final void showStatusMessage(int messageType, boolean highlight) {
      String message;
      if (messageType != 1) {
         if (messageType != 2) {
            if (messageType != 3) {
               message = "";
            } else {
               message = this.getString(ResourceIds.string.pin_short_error) + "\n";
            }
         } else {
            message = this.getString(ResourceIds.string.pin_does_not_match_error) + "\n";
         }
      } else {
         message = this.getString(ResourceIds.string.incorrect_pin_error) + "\n";
      }

      // The prompt follows the state's ordinal rather than the named constants, so reordering
      // PinCodeMode changes which prompt each step shows. Ordinals above 3 add no prompt.
      int ordinal = this.state.ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               if (ordinal == 3) {
                  message = new StringBuilder().append(message).append(this.getString(ResourceIds.string.verify_pin_label)).toString();
               }
            } else {
               message = new StringBuilder().append(message).append(this.getString(ResourceIds.string.enter_new_pin_label)).toString();
            }
         } else {
            message = new StringBuilder().append(message).append(this.getString(ResourceIds.string.enter_pin_label)).toString();
         }
      } else {
         // canAuthenticate() returns 0, BIOMETRIC_SUCCESS, only when biometrics can be used right
         // now. The biometrics wording also needs the app setting to be enabled.
         int availability = BiometricManager.from(this.getApplicationContext()).canAuthenticate();
         message = new StringBuilder().append(message).append(this.getString(availability == 0 && AppSettings.isBiometricLoginEnabled() ? ResourceIds.string.enter_pin_or_biometrics_label : ResourceIds.string.enter_pin_label)).toString();
      }

      // Type 0 with highlight clears the typed digits and leaves the error state alone. Other
      // types pass highlight to setError and leave the digits in place.
      if (messageType == 0) {
         PinCodeFragment fragment = this.getPinFragment();
         // The fragment has no view until its view is created; the text is skipped in that case.
         if (fragment.getView() != null) {
            ((TextView)fragment.getView().findViewById(ResourceIds.id.pin_code_message_view)).setText(message);
         }

         if (highlight) {
            this.getPinFragment().getPinCodeKeypad().setPinCodeText("");
         }
      } else {
         PinCodeFragment fragment = this.getPinFragment();
         if (fragment.getView() != null) {
            ((TextView)fragment.getView().findViewById(ResourceIds.id.pin_code_message_view)).setText(message);
         }

         fragment.getPinCodeKeypad().setError(highlight);
      }

   }

   @Override
   public final void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      this.setContentView(ResourceIds.layout.pin_activity);
      if (savedState != null) {
         // The keys match those written in onSaveInstanceState.
         this.state = (PinCodeMode)savedState.getSerializable("PinCodeFragment.ARG_STATE_KEY");
         this.pinCode = savedState.getString("PinCodeFragment.ARG_PIN_CODE_KEY");
      } else {
         Bundle extras = this.getIntent().getExtras();
         if (extras != null) {
            // A setup request with a non-empty stored PIN must first confirm that PIN; with no
            // stored PIN it goes straight to SETUP. Without extras the state stays CHECK.
            boolean setupPin = extras.getBoolean("PinCodeFragment.ARG_SETUP_PIN_KEY");
            String storedPin = AppSettings.getString2(ResourceIds.string.key_security_pin, "");
            if (!setupPin) {
               this.state = PinCodeMode.CHECK;
            } else if (storedPin != null && !storedPin.isEmpty()) {
               this.state = PinCodeMode.CHECK_BEFORE_SETUP;
            } else {
               this.state = PinCodeMode.SETUP;
            }
         }
      }

      // Every PIN that the fragment posts under this request key reaches onPinCodeEntered. Because
      // the activity is passed as lifecycle owner, delivery waits until it is started.
      this.getSupportFragmentManager().setFragmentResultListener("PinCodeFragment.REQUEST_KEY", this,
            (requestKey, result) -> onPinCodeEntered(result.getString(PinCodeFragment.ARG_PIN_CODE_KEY)));
      Toolbar toolbar = (Toolbar)this.findViewById(ResourceIds.id.toolbar);
      if (toolbar != null) {
         this.setSupportActionBar(toolbar);
         ActionBar actionBar = this.getSupportActionBar();
         int titleId;
         // The lock check shows the app name and no up arrow. Other steps show the security-PIN
         // title and an up arrow that goes through the back dispatcher.
         if (this.state == PinCodeMode.CHECK) {
            titleId = ResourceIds.string.app_name;
         } else {
            titleId = ResourceIds.string.header_title_security_pin;
         }

         actionBar.setTitle(titleId);
         if (this.state != PinCodeMode.CHECK) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
         }
      }

      // In CHECK, back presses go to MoveToBackCallback instead of the default handling, and so
      // never reach the cancel path.
      if (this.state == PinCodeMode.CHECK) {
         MoveToBackCallback backCallback = new MoveToBackCallback(this);
         this.getOnBackPressedDispatcher().addCallback(this, backCallback);
      }

      // A fragment restored by the fragment manager after recreation is found here, so it is not
      // added a second time.
      if (this.getPinFragment() == null) {
         FragmentManager fragmentManager = this.getSupportFragmentManager();
         fragmentManager.beginTransaction()
               .add(ResourceIds.id.container_view, new PinCodeFragment(), "PinCodeFragment.PIN_CODE_FRAGMENT_KEY")
               .commit();
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // The prompt for the current step is reset each time the screen comes back.
      this.showStatusMessage(0, false);
      if (this.getPinFragment() != null && this.state == PinCodeMode.CHECK) {
         PinCodeFragment fragment = this.getPinFragment();
         // The visibility values 0 and 8 are View.VISIBLE and View.GONE. The continue button
         // serves as the biometric trigger only when biometrics are usable and enabled.
         if (BiometricManager.from(fragment.requireContext()).canAuthenticate() == 0 && AppSettings.isBiometricLoginEnabled()) {
            fragment.viewModel.getButtonVisibility().setValue(0);
            // The listener is set again on every resume, replacing the earlier one.
            fragment.binding.continueButton.setOnClickListener(v -> BiometricLoginHelper.authenticate(fragment.requireActivity(), () -> {
               // A successful biometric check counts as the right PIN.
               finishWithPin(AppSettings.getString2(ResourceIds.string.key_security_pin, ""));
               return null;
            }));
         } else {
            fragment.viewModel.getButtonVisibility().setValue(8);
         }
      }

   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // The state enum is stored as a Serializable and read back with getSerializable in onCreate.
      outState.putSerializable("PinCodeFragment.ARG_STATE_KEY", this.state);
      outState.putString("PinCodeFragment.ARG_PIN_CODE_KEY", this.pinCode);
   }

   /**
    * Handles a PIN sent by the keypad (null: × pressed with nothing entered) according to the step
    * the screen is in: CHECK and CHECK_BEFORE_SETUP compare it with the stored PIN, SETUP takes a
    * new PIN of the full length, VERIFY compares it with the new PIN and returns it.
    */
   public final void onPinCodeEntered(String enteredPin) {
      if (enteredPin == null) {
         // Leaving is possible everywhere except in the lock check.
         if (this.state != PinCodeMode.CHECK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
         }
         return;
      }
      // The stored PIN is read fresh for each entry, with "" when none has been saved.
      String storedPin = AppSettings.getString2(ResourceIds.string.key_security_pin, "");
      switch (this.state) {
         case CHECK:
            if (enteredPin.equals(storedPin)) {
               finishWithPin(enteredPin);
            } else {
               showStatusMessage(1, true);
            }
            break;
         case CHECK_BEFORE_SETUP:
            if (enteredPin.equals(storedPin)) {
               // A correct old PIN moves on to SETUP, and type 0 with highlight clears the keypad
               // for the new PIN.
               this.state = PinCodeMode.SETUP;
               showStatusMessage(0, true);
            } else {
               showStatusMessage(1, true);
            }
            break;
         case SETUP: {
            PinCodeDigitsView digitsView = getPinFragment().getPinCodeKeypad().digitsView;
            // For example, with a four-digit view an entry of "12" shows the short-PIN error and
            // stays in SETUP. When there is no digits view, any length is accepted.
            if (digitsView != null && enteredPin.length() < digitsView.getDigitLength()) {
               showStatusMessage(3, true);
            } else {
               this.pinCode = enteredPin;
               this.state = PinCodeMode.VERIFY;
               showStatusMessage(0, true);
            }
            break;
         }
         // This branch covers VERIFY and any state not listed above.
         default:
            if (enteredPin.equals(this.pinCode)) {
               finishWithPin(enteredPin);
            } else {
               // A mismatch starts the new PIN over.
               this.pinCode = null;
               this.state = PinCodeMode.SETUP;
               showStatusMessage(2, true);
            }
            break;
      }
   }

   private void finishWithPin(String pin) {
      // The caller reads the PIN from the result intent under ARG_PIN_CODE_KEY.
      setResult(Activity.RESULT_OK, new Intent().putExtra(PinCodeFragment.ARG_PIN_CODE_KEY, pin));
      finish();
   }
}
