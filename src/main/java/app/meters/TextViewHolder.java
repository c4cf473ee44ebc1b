/*
 * Plain holder for one row's label, value and unit text views.
 */
package app.meters;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView labelText;
    public TextView valueText;
    public TextView unitText;
}
