/*
 * Handles the keyboard action key in a login or change password form by clicking that form's
 * submit control, with the mode choosing which fragment type is expected. Only the done action is
 * consumed; any other action returns false so the text view keeps its default handling.
 */
package login;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    // 0 handles the change password screen, any other value the login screen
    private final int mode;
    private final Fragment fragment;

    public EditorActionListener(final Fragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        switch (mode) {
            case 0: {
                // The cast throws unless mode 0 is paired with a change password fragment.
                final ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) fragment;
                boolean handled = false;
                // 6 is the "done" IME action; it taps the form's "Change password" button
                if (actionId == 6) {
                    changePasswordFragment.binding.changeButton.performClick() ;
                    handled = true;
                }
                return handled;
            }
            default: {
                final LoginFragment loginFragment = (LoginFragment) fragment;
                boolean handled = false;
                // The done action clicks the next layout, the same path a tap on it takes.
                if (actionId == 6) {
                    loginFragment.binding.nextLayout.performClick();
                    handled = true;
                }
                return handled;
            }
        }
    }
}
