/*
 * Shows a meter's ex reading in a card, that is its date, its value with the unit and its meter
 * id, and fills the text views once when the view is created.
 */
package app.evrevan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.meter.DateUtil;
import app.units.UnitFormatter;

import com.norvovia.read.R;

import java.text.DateFormat;

public class ExReadoutFragment extends BaseCardFragment2
{
    public ExReadoutViews views;

    public ExReadoutFragment()
    {
        super(R.layout.meter_detail_ex_reading);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ExReadoutViews views = new ExReadoutViews();

        // The date view is kept only as a local, so ExReadoutViews holds just the value and meter
        // id.
        TextView exDateEdit = view.findViewById(R.id.exDate);
        views.exValue = view.findViewById(R.id.exValue);
        views.exMeterId = view.findViewById(R.id.exMeterId);

        this.views = views;

        // Populate the views from the meter
        exDateEdit.setText(emptyIfNull(DateUtil.formatTimestamp(meter.getExDate(), DateFormat.getDateInstance())));
        // A missing value becomes an empty string; otherwise it is formatted with the meter's ex
        // unit.
        Long exValue = meter.getExValue();
        this.views.exValue.setText(exValue != null
                ? UnitFormatter.formatValue(getResources(), exValue.longValue(), meter.getExUnit())
                : "");
        this.views.exMeterId.setText(emptyIfNull(meter.getExMeterId()));
    }
}
