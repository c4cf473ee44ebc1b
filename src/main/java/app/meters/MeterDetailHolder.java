/*
 * Plain holder of the image, text, row and layout views for one meter detail item; it has no logic
 * and every field starts null.
 */
package app.meters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

public final class MeterDetailHolder {
    public ImageView iconImage;
    public TextView valueText;
    public TextView unitText;
    public TableRow typeRow;
    public TextView typeText;
    public TextView detailText;
    public LinearLayout containerLayout;
    public TableRow statusRow;
    public TextView statusText;
    public TextView counterText;
    public TextView dateText;
    public TextView timeText;
    public TextView noteText;
}
