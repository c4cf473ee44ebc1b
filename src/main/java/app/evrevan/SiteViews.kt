package app.evrevan

import android.view.View
import android.widget.TextView

/**
 * The views of the meter site card (MeterSiteFragment), bound in its onViewCreated.
 */
class SiteViews {
    lateinit var sequence: TextView
    lateinit var address: TextView
    lateinit var city: TextView
    lateinit var customer: TextView
    lateinit var customerInfo: TextView
    lateinit var siteId: TextView
    lateinit var siteNo: TextView
    lateinit var remark: TextView
    lateinit var location: TextView
    lateinit var latitude: TextView
    lateinit var longitude: TextView
    lateinit var centeringModeButton: View
}
