/*
 * Edit text whose end drawable opens a modal popup of choices. Each choice is an ObjectPair: its
 * first element is the label listed in the popup, and its second element is the text written into
 * the field when that choice is picked.
 */
package com.norvovia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.ArrayList;

import androidx.appcompat.widget.AppCompatEditText;

public class EditComboBox extends AppCompatEditText implements View.OnTouchListener, AdapterView.OnItemClickListener {
    public final ListPopupWindow popup;
    public ObjectPair[] choices;

    public EditComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnTouchListener(this);

        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The popup position indexes choices directly, which holds because setChoices builds the
        // adapter in the same order.
        setText((CharSequence) choices[position].second);
        popup.dismiss();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Show the choices when the touch ends on the end drawable
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= v.getWidth() - ((EditText)v).getCompoundDrawables()[2].getBounds().width()) {
            popup.show();
            return true;
        }

        return false;
    }

    public void setChoices(ObjectPair[] choices) {
        this.choices = choices;

        ArrayList<CharSequence> strings = new ArrayList<>();

        for (ObjectPair choice: choices) {
            strings.add((CharSequence) choice.first);
        }

        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, strings));
    }
}
