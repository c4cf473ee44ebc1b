package app.dial;

import android.view.View;

import com.norvovia.common.components.dialedit.DialEdit;

/**
 * Focus listener of a DialEdit in dial mode: on focus change the cursor goes to the first digit
 * that is still a placeholder. (The other kinds of the merged class belonged to Material's text
 * field internals and are not used by the app.)
 */
public final class DialEditFocusListener implements View.OnFocusChangeListener {

    public final Object dialEdit;


    public final int idx;

    public DialEditFocusListener(Object fieldParam, int index) {
        super();

        this.idx = index;
        this.dialEdit = fieldParam;
    }


    @Override
    public void onFocusChange(View view, boolean focused) {
        final DialEdit edit = (DialEdit) this.dialEdit;

        // Put the cursor on the first digit that is still a placeholder
        final int placeholderIndex = (edit.getText() == null ? "" : edit.getText().toString()).indexOf(edit.getConfig().getPlaceholderChar());
        // indexOf returns -1 once every digit is filled, and the cursor then stays where
        // it was.
        if (placeholderIndex >= 0) {
            edit.setSelection(placeholderIndex);
        }
    }
}
