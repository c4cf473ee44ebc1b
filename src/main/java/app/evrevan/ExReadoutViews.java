/*
 * Holds the two TextViews ExReadoutFragment fills with the ex value and ex meter id.
 */
package app.evrevan;

import android.widget.TextView;

public final class ExReadoutViews
{
    public TextView exValue;
    public TextView exMeterId;
}
