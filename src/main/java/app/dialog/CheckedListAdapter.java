package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;


/**
 * Serves a plain ListView with a boolean array of initial checks (mode 0; the other mode of the
 * merged class was AppCompat's own AlertController adapter and is not used by the app).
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

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final var view = super.getView(position, convertView, parent);
        // Only sets checks, never clears them. The array must be at least as long as objects.
        if (((boolean[]) payload)[position]) {
            ((ListView)host).setItemChecked(position, true);
        }
        return view;
    }
}
