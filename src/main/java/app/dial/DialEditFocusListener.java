package app.dial;

import android.view.View;

import com.norvovia.common.components.dialedit.DialEdit;

import e3.c_2;
import e3.i_2;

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
        // idx decides what dialEdit holds. The cast in each case must match the index given at
        // construction.
        switch (this.idx) {
            case 0: {
                final DialEdit edit = (DialEdit) this.dialEdit;

                // Put the cursor on the first digit that is still a placeholder
                final int placeholderIndex = (edit.getText() == null ? "" : edit.getText().toString()).indexOf(edit.style.placeholderChar);
                // indexOf returns -1 once every digit is filled, and the cursor then stays where
                // it was.
                if (placeholderIndex >= 0) {
                    edit.setSelection(placeholderIndex);
                }
                return;
            }
            case 1: {
                final c_2 controller = (c_2) this.dialEdit;

                controller.t(controller.u());
                return;
            }
            default: {
                final i_2 field = (i_2) this.dialEdit;

                field.l = focused;
                field.q();

                // The steps above run on both gain and loss. The ones below run only when focus is
                // lost.
                if (focused) {
                    return;
                }

                field.t(false);
                field.m = false;
            }
        }
    }
}
