package app.evrevan;

import android.view.View;
import android.widget.TextView;

/**
 * The views of the meter site card (MeterSiteFragment), bound in its onViewCreated. Fields start
 * null.
 */
public final class SiteViews
{
    public TextView sequence;
    public TextView address;
    public TextView city;
    public TextView customer;
    public TextView customerInfo;
    public TextView siteId;
    public TextView siteNo;
    public TextView remark;
    public TextView location;
    public TextView latitude;
    public TextView longitude;
    public View centeringModeButton;
}
