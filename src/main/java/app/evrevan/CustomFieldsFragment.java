/*
 * Shows the meter's custom field values as label/value rows in a card. onViewCreated finds the
 * card and table, then populate collects the fields flagged for display, sorts them by display
 * name, and adds a row for each one that has a value in the meter data. The card is hidden when no
 * row is added.
 */
package app.evrevan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvovia.common.model.CustomField;
import com.norvovia.read.ReadResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CustomFieldsFragment extends BaseCardFragment2 {
    public CustomFieldViews views;

    public CustomFieldsFragment() {
        super(ReadResources.layout.meter_detail_custom_fields);
    }

    /**
     * super.onViewCreated must run first, because it sets customFields and meter, which populate
     * uses.
     */
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomFieldViews views = new CustomFieldViews();
        views.card = view.findViewById(ReadResources.id.custom_fields_card);
        views.table = view.findViewById(ReadResources.id.custom_fields_table);
        this.views = views;
        populate(customFields, meter.getCustomFields(), views);

    }

    private static void populate(ArrayList customFields, Map<String, String> data, CustomFieldViews views) {
        // Clearing the table first lets populate run again without duplicating rows.
        views.table.removeAllViews();
        // Maps display name to field id for fields flagged isShowInCmApp; when two fields share a
        // display name, only the later id is kept.
        Map labelToIdMap = new HashMap();
        for (Iterator fieldIterator = customFields.iterator(); fieldIterator.hasNext(); ) {
            CustomField customField = (CustomField) fieldIterator.next();
            if (customField.isShowInCmApp()) {
                String key = customField.getDisplayName();
                String val = customField.getId();
                labelToIdMap.put(key, val);
            }
        }

        // TreeSet orders the labels in natural String order, which is case-sensitive: "Zone" sorts
        // before "area".
        Set<String> sortedLabels = new TreeSet<>(labelToIdMap.keySet());
        int counter = 0;
        Iterator labelIterator = sortedLabels.iterator();
        while (labelIterator.hasNext()) {
            String label = (String) labelIterator.next();
            Object fieldId = labelToIdMap.get(label);
            String strValue = data.get(fieldId);
            // Fields with no value in the meter data get no row. For example, fields Area→a1 and
            // Zone→z1 with data holding only a1 give one row, "Area".
            if (strValue != null) {
                TableLayout table = views.table;
                Context context = table.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                TableRow row = (TableRow) inflater.inflate(ReadResources.layout.meter_detail_custom_field_row, table, false);
                ((TextView) row.findViewById(ReadResources.id.custom_field_label)).setText(label);
                ((TextView) row.findViewById(ReadResources.id.custom_field_value)).setText(strValue);
                table.addView(row);
                ++counter;
            }
        }

        // The card is GONE (8) when no row was added and VISIBLE (0) otherwise.
        views.card.setVisibility(counter <= 0 ? 8 : 0);
    }
}
