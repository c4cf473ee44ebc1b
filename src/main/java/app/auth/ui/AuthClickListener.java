/*
 * Handles taps on the authentication form's buttons, choosing its work by the action code fixed at
 * construction. Action 0 asks for a new code: it enqueues SendAuthCodeTask through the form state,
 * resets the entered code and puts the state back to EMAIL. Any other action reads the current
 * state and either enqueues the form's verifyCodeTask with the entered code, or moves the state to
 * OPEN_SERVER_REQUESTED.
 */
package app.auth.ui;

import android.view.View;

import com.norvovia.common.model.NonNullMutableLiveData;
import com.norvovia.common.server.task.SendAuthCodeTask;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import app.logs.AppLogger;

import auth.ui.AuthFormState;
import auth.ui.AuthState;

import java.util.LinkedHashMap;

public final class AuthClickListener implements View.OnClickListener {
   /**
    * Must be set before the first click, because onClick uses it without a null check.
    * AuthenticationFormBindingImpl assigns it on each rebind that has a view model.
    */
   public AuthFormState viewModel;
   public final int action;

   public AuthClickListener(int action) {
      this.action = action;
   }

   @Override
   public final void onClick(View selectedView) {
      switch (this.action) {
      case 0: {
         // Request a new code by e-mail.
         AuthFormState form = this.viewModel;
         form.enqueue(new OneTimeWorkRequest.Builder(SendAuthCodeTask.class));
         form.authCode.setDefault();
         form.state.setValue(AuthState.EMAIL);
         return;
      }
      default: {
         AuthFormState form = this.viewModel;
         NonNullMutableLiveData current = form.state;
         // Decides by enum position. Ordinals 0 and 1 enqueue verification, and 2 and 3 move to
         // OPEN_SERVER_REQUESTED. Any later ordinal leaves the state unchanged and does nothing.
         int ordinal = ((AuthState) current.getValue()).ordinal();
         if (ordinal != 0 && ordinal != 1) {
            if (ordinal == 2 || ordinal == 3) {
               current.setValue(AuthState.OPEN_SERVER_REQUESTED);
            }
         } else {
            OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(form.verifyCodeTask);
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("authCde", (String) form.authCode.getValue());
            Boolean rememberDevice = (Boolean) form.rememberDevice.getValue();
            map.put("rememberDevice", rememberDevice);
            // The worker receives the code and the remember-device flag under exactly these two
            // key strings.
            Data builder = new Data(map);
            AppLogger.ErrorReporter.debug("AuthClickListener", "Input: rememberDevice=" + rememberDevice);
            request.setInputData(builder);
            form.enqueue(request);
         }
         return;
      }
      }
   }
}
