/*
 * Turns authentication state and background work status into the labels and flags a login form
 * shows. One class serves several mappings, picked by the kind fixed at construction; invoke casts
 * its argument to the type that kind expects and reads localized strings through the view model.
 * Kinds 0 to 2 switch on AuthState ordinals, kind 3 reports whether the work is absent or done,
 * and every higher kind pulls a failure message out of the work output.
 */
package auth.ui;

import androidx.work.WorkInfo;
import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.ExtendedAndroidViewModel;
import kotlin.jvm.functions.Function1;

/**
 * Maps a value to display text or a flag. The kind picks the mapping: kinds 0 to 2 expect an
 * AuthState, and any other kind expects a WorkInfo.
 */
public final class AuthStringMapper implements Function1 {
    /**
     * Fixed selector for invoke; the argument's runtime type must match it, or the cast in that
     * branch throws ClassCastException.
     */
    public final int kind;
    public final AuthFormState viewModel;

    public AuthStringMapper(AuthFormState viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                AuthState authState = (AuthState)value;
                ExtendedAndroidViewModel extendedandroidviewmodel = this.viewModel;
                // Dereferences the view model so that a null one fails here with
                // NullPointerException before any lookup.
                extendedandroidviewmodel.getClass();
                // Ordinals 0 to 3 are APP, EMAIL, CONFIGURATION_REQUIRED and PASSWORD_EXPIRED;
                // ordinals 4 to 6 (the authenticated states and OPEN_SERVER_REQUESTED) take the
                // default and get an empty title.
                switch (authState.ordinal()) {
                    default: {
                        return "";
                    }
                    case 3: {
                        return extendedandroidviewmodel.getString(ResourceIds.string.login_server_password_expired);
                    }
                    case 2: {
                        return extendedandroidviewmodel.getString(ResourceIds.string.authentication_mode_configuration_required);
                    }
                    case 1: {
                        return extendedandroidviewmodel.getString(ResourceIds.string.authentication_mode_email);
                    }
                    // APP falls out of the switch and gets the app-mode text below.
                    case 0: 
                }
                return extendedandroidviewmodel.getString(ResourceIds.string.authentication_mode_app);
            }
            case 1: {
                AuthState authState = (AuthState)value;
                ExtendedAndroidViewModel extendedandroidviewmodel = this.viewModel;
                extendedandroidviewmodel.getClass();
                // CONFIGURATION_REQUIRED and PASSWORD_EXPIRED fall through to the continue label;
                // every other state, APP and EMAIL included, gets the verify label.
                switch (authState.ordinal()) {
                    default: {
                        return extendedandroidviewmodel.getString(ResourceIds.string.verify);
                    }
                    case 3: 
                    case 2: 
                }
                return extendedandroidviewmodel.getString(ResourceIds.string.button_label_continue);
            }
            case 2: {
                AuthState authState = (AuthState)value;
                ExtendedAndroidViewModel extendedandroidviewmodel = this.viewModel;
                extendedandroidviewmodel.getClass();
                // Only EMAIL offers to resend the code; every other state offers switching to
                // email.
                return authState.ordinal() == 1 ? extendedandroidviewmodel.getString(ResourceIds.string.authentication_resend_code) : extendedandroidviewmodel.getString(ResourceIds.string.authentication_use_email_instead);
            }
            case 3: {
                WorkInfo connectionState = (WorkInfo)value;
                this.viewModel.getClass();
                // A null WorkInfo (no work yet) counts as finished, so the result is true; RUNNING
                // or ENQUEUED give false, while SUCCEEDED, FAILED and CANCELLED give true.
                return connectionState == null || connectionState.getState().isFinished();
            }
        }
        // Kind 4 and every higher kind reach this branch.
        WorkInfo connectionState = (WorkInfo)value;
        this.viewModel.getClass();
        // Only FAILED work yields its "message" output entry; work that is absent or in any other
        // state maps to null.
        return connectionState != null && connectionState.getState() == WorkInfo.State.FAILED ? connectionState.getOutputData().getString("message") : null;
    }
}
