/*
 * Lists historical readout values, one row each, showing the value's date and its counter
 * formatted in the meter unit given at construction.
 */
package app.meters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.meter.DateUtil;
import app.units.UnitFormatter;
import com.norvovia.common.model.HistoricalReadoutValue;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.read.R;

import java.text.DateFormat;
import java.util.List;

public final class HistoricalReadoutAdapter extends ArrayAdapter<HistoricalReadoutValue> {

    public final MeterUnit meterUnit;

    public HistoricalReadoutAdapter(FragmentActivity context,
                                    List<HistoricalReadoutValue> objects,
                                    MeterUnit meterUnit) {
        // Passes resource id 0 because getView inflates its own row layout.
        super(context, 0, objects);
        this.meterUnit = meterUnit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoricalReadoutValue item = getItem(position);

        // Reuses a recycled row when one is given and inflates a new row only when none is.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.meter_detail_fdr_item, parent, false);
        }

        TextView date = convertView.findViewById(R.id.fdr_item_date);
        TextView value = convertView.findViewById(R.id.fdr_item_value);

        date.setText(DateUtil.formatTimestamp(item.getTimestamp(), DateFormat.getDateInstance()));
        // Formats the counter's intValue, so any fractional part is dropped before formatting.
        value.setText(UnitFormatter.formatValue(getContext().getResources(), item.getCounter().intValue(), meterUnit));
        return convertView;
    }
}
