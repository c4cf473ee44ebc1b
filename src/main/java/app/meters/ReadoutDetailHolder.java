/*
 * Plain holder of the text, row, header and divider views for one readout detail item; it has no
 * logic and every field starts null.
 */
package app.meters;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

public final class ReadoutDetailHolder {
    public TextView countText;
    public TextView amountText;
    public TextView rateText;
    public TextView totalText;
    public TextView noteText;
    public TableRow detailRow;
    public TextView titleText;
    public TextView subtitleText;
    public TextView summaryText;
    public View headerView;
    public View dividerView;
    public TextView footerText;
}
