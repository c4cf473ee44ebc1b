/*
 * Shows each PAM result as a row with localized text for its type and for its status. getView
 * reuses a recycled row when given one, maps the result's type to a string resource through a
 * switch and asks StatusResources for the status text.
 */
package app.meters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.meter.StatusResources;
import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.model.PamResult;
import com.norvovia.read.R;

import java.util.List;

public final class PamResultAdapter extends ArrayAdapter<PamResult> {

    public PamResultAdapter(Context context, int resource, List<PamResult> objects) {
        // ArrayAdapter keeps this resource id, but getView inflates meter_detail_pam_results_item
        // itself instead.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PamResult pamResult = getItem(position);

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.meter_detail_pam_results_item, parent, false);
        }

        TextView pamResultsItemType = view.findViewById(R.id.pam_results_item_type);
        TextView pamResultsItemStatus = view.findViewById(R.id.pam_results_item_status);

        int pamTypeDescStringRes;
        // Each listed type maps to one string resource; any other type throws
        // IncompatibleClassChangeError, so adding a PamType constant without a case here makes its
        // row fail.
        switch (pamResult.getType()) {
            case REQUEST_SEMI:
                pamTypeDescStringRes = com.norvovia.common.R.string.request_semi;
                break;
            case REQUEST_LOGS:
                pamTypeDescStringRes = com.norvovia.common.R.string.request_logs;
                break;
            case REQUEST_FDR:
                pamTypeDescStringRes = com.norvovia.common.R.string.request_fdr;
                break;
            case RESET_ALARMS:
                pamTypeDescStringRes = com.norvovia.common.R.string.reset_alarms;
                break;
            case RESET_FLOW:
                pamTypeDescStringRes = com.norvovia.common.R.string.reset_flow;
                break;
            case RESET_FLOW_AND_ALARMS:
                pamTypeDescStringRes = com.norvovia.common.R.string.reset_flow_and_alarms;
                break;
            case CHANGE_RESET_DAY:
                pamTypeDescStringRes = com.norvovia.common.R.string.change_autoreset;
                break;
            case CHANGE_SRF_KEY:
                pamTypeDescStringRes = com.norvovia.common.R.string.change_srf_key;
                break;
            case WRS_REQUEST:
                pamTypeDescStringRes = com.norvovia.common.R.string.wrs_request;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        PamStatus status = pamResult.getStatus();

        pamResultsItemType.setText(pamTypeDescStringRes);
        // The status text comes from the shared StatusResources lookup, not from this switch.
        pamResultsItemStatus.setText(StatusResources.getPamStatusDescriptionRes(status));

        return view;
    }
}
