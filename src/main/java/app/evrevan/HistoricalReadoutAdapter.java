/*
 * List adapter that renders each historical readout as a row showing its date and its counter,
 * formatted in the meter's unit.
 */
package app.evrevan;

import app.meter.DateUtil;
import app.units.UnitFormatter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.norvovia.common.model.HistoricalReadoutValue;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.read.ReadResources;

import java.text.DateFormat;
import java.util.List;

public final class HistoricalReadoutAdapter extends ArrayAdapter<HistoricalReadoutValue> {

    public final MeterUnit unit;

    public HistoricalReadoutAdapter(@NonNull FragmentActivity context, List<HistoricalReadoutValue> readings, MeterUnit unit) {
        // Resource 0 is passed because getView inflates meter_detail_fdr_item itself.
        super(context, 0, readings);
        this.unit = unit;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoricalReadoutValue item = getItem(position);

        // Reuses a recycled row when one is given and inflates a new row only otherwise.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(ReadResources.layout.meter_detail_fdr_item, parent, false);
        }
        TextView dateView = view.findViewById(ReadResources.id.fdr_item_date);
        TextView registerView = view.findViewById(ReadResources.id.fdr_item_value);

        // Shows the date only, in the default date style of the device locale.
        dateView.setText(DateUtil.formatTimestamp(item.getTimestamp(), DateFormat.getDateInstance()));
        // The counter is converted with intValue() before formatting.
        registerView.setText(UnitFormatter.formatValue(getContext().getResources(), item.getCounter().intValue(), unit));
        return view;
    }
}
