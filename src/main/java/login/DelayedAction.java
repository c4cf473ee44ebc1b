/*
 * Runnable for a login fragment whose mode picks the work: mode 0 sets the progress visibility
 * value to 0, and any other mode focuses the server input.
 */
package login;

public final class DelayedAction implements Runnable {
    // 0 resets the login status, any other value focuses the username input
    private final int mode;
    private final LoginFragment fragment;

    public DelayedAction(final LoginFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                fragment.viewModel.progressVisibility.setValue(0);
                return;
            default:
                fragment.binding.serverInput.requestFocus();
                return;
        }
    }
}
