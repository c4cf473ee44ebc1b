/*
 * Plain holder for a root view and its table layout.
 */
package app.meters;

import android.view.View;
import android.widget.TableLayout;

public final class ViewTableHolder {
    public View rootView;
    public TableLayout tableLayout;
}
