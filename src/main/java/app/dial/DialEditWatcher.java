package app.dial;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.norvovia.common.components.dialedit.DialEdit;

import app.evrevan.EvreVanFragment;


/**
 * One watcher serves several owners. fieldParam must be the type the hooks cast to: 0 DialEdit,
 * any other than 1 and 2 EvreVanFragment (1 and 2 have no caller and do nothing).
 */
public final class DialEditWatcher implements TextWatcher {

    public final Object fieldParam;

    /**
     * Selects which owner's behaviour this watcher runs.
     */
    public final int idx;


    public DialEditWatcher(Object fieldParam, int index) {
        super();

        this.idx = index;
        this.fieldParam = fieldParam;
    }


    @Override
    public void beforeTextChanged(CharSequence s, final int start, final int count, final int after) {

        // All before-change hooks are empty, so the remaining indices return directly.
        switch (this.idx) {
            case 0: {
                this.beforeChangeHookOne(start, count, after, s);
                return;
            }

            default: {
                return;
            }
        }
    }



    /**
     * Validate the read amount: at most 9 characters, or 10 when a decimal
     * separator ('.' or ',') is present, with a limited number of decimals.
     *
     * @param s Amount to validate.
     * @return True if the amount is valid, false otherwise.
     */
    public static boolean isValidAmount(final String s) {
        // '.' takes precedence. When both separators occur, only the '.' position is used.
        int posDec = s.indexOf('.');

        if (posDec == -1) {
            posDec = s.indexOf(',');
        }

        // An empty string passes all checks. "123456789" passes, "1234567890" fails, and
        // "12345678.9" passes at length 10.
        int maxLength = 9;

        if (posDec >= 0) {
            maxLength++;
        }

        if (s.length() > maxLength) {
            return false;
        }

        // At most three characters may follow the separator, unless it sits at index 1. For
        // example, "12.345" passes and "12.3456" fails.
        if (posDec != 1 && posDec > -1) {
            if (posDec + 3 < s.length()-1) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (this.idx) {
            case 0: {
                this.afterChangeHookOne(s);
                return;
            }
            // Indices 1 and 2 have no after-change work.
            case 1:
            case 2:
                return;
            default:
                this.afterChangeHookFour(s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.idx) {
            case 0: {
                this.onChangeHookOne(start, before, count, s);
                return;
            }
            // Indices 1 and 2 (a filter card's text and a change listener) have no caller.
            case 1:
            case 2:
                return;

            default: {
                this.onChangeHookFour(start, before, count, s);
                return;
            }
        }
    }


    private void afterChangeHookOne(Editable e) {
        // The error flag is recomputed on every edit, so it clears as soon as the amount is valid
        // again.
        final boolean valid = isValidAmount(e.toString());
        final boolean errorSet = !valid;
        DialEdit dialEdit = (DialEdit) this.fieldParam;

        dialEdit.setHasError(errorSet);

        dialEdit.valueJustSet = true;
    }

    private void beforeChangeHookOne(int start, int count, int after, CharSequence s) {}
    private void onChangeHookOne(int start, int before, int count, CharSequence s) {}


    private void afterChangeHookFour(Editable s) {
        final EvreVanFragment owner = (EvreVanFragment) this.fieldParam;

        owner.setValueStatus(0, false);
    }

    private void onChangeHookFour(int start, int before, int count, CharSequence s) {
        final EvreVanFragment owner = (EvreVanFragment) this.fieldParam;

        // Changes made while the input lacks focus, such as text set from code, are not reported.
        if (owner.views.dialEdit.hasFocus()) {
            final Bundle securityResult = new Bundle();

            // The result bundle always carries true. It is sent only when the focus check passes.
            securityResult.putBoolean("norvovia:EvreVanFragment:readoutValueChanged:result", true);
            owner.getParentFragmentManager().setFragmentResult(
                    "norvovia:EvreVanFragment:readoutValueChanged",
                    securityResult);
        }
    }

}
