package app.dialog;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController$RecycleListView;

import app.adapter.DialogParams;

/**
 * mode 0 serves a plain ListView with a boolean array. mode 1 serves the builder's list using
 * DialogParams. payload and host change type with the mode.
 */
public final class CheckedListAdapter extends ArrayAdapter {

    public final int mode;
    public final Object payload;
    public final Object host;

    public CheckedListAdapter(final Context context, final int textViewResourceId, final CharSequence[] objects, final boolean[] payload, final ListView host) {
        super(context, textViewResourceId, android.R.id.text1, objects);
        mode = 0;

        this.payload = payload;
        this.host = host;
    }

    public CheckedListAdapter(final DialogParams builderParams, final ContextThemeWrapper context, final int textViewResourceId, final CharSequence[] objects, final AlertController$RecycleListView host) {
        super(context, textViewResourceId, android.R.id.text1, objects);
        mode = 1;

        // In mode 1, host holds the params and payload holds the list view, the reverse of mode 0.
        this.host = builderParams;
        this.payload = host;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        switch (mode) {
            case 0 -> {
                final var view = super.getView(position, convertView, parent);
                // Only sets checks, never clears them. The array must be at least as long as
                // objects.
                if (((boolean[]) payload)[position]) {
                    ((ListView)host).setItemChecked(position, true);
                }
                return view;
            }
            default -> {
                final var view = super.getView(position, convertView, parent);
                final var builderParams = (DialogParams) host;
                // Null checkedItems means nothing is preselected.
                if (builderParams.checkedItems != null && builderParams.checkedItems[position]) {
                    ((AlertController$RecycleListView)payload).setItemChecked(position, true);
                }
                return view;
            }
        }
    }
}
