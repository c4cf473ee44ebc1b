/*
 * Card that lists a meter's FDR readout history and, in edit mode, offers a menu action that
 * starts a read task for FDRs. The list and its expand listener are set up in showFdrReadout,
 * which runs from onViewCreated after the views are found and again from initViews. The card is
 * hidden when there is no history.
 */
package app.evrevan;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import app.meter.NorvoviaUtil;
import app.meters.ReadTask;
import app.meters.SirtReadTask;

import com.norvovia.common.model.HistoricalReadoutValue;
import com.norvovia.common.model.Meter;
import com.norvovia.read.R;

import java.util.List;

public class MeterFdrFragment extends BaseCardFragment
{
    public FdrViews views;

    public MeterFdrFragment()
    {
        super(R.layout.meter_detail_fdr);
    }

    @Override
    public final void initViews()
    {
        showFdrReadout();
    }

    @Override
    public final void bindData()
    {

    }

    public final void showFdrReadout()
    {
        List<HistoricalReadoutValue> fdrReadout = meter.getFdrReadout();

        // A null list and an empty list both hide the card, and then no adapter or click listener
        // is set.
        if (fdrReadout == null || fdrReadout.isEmpty()) {
            views.card.setVisibility(View.GONE);
        } else {
            views.card.setVisibility(View.VISIBLE);
            // A one-element array serves as a mutable expanded flag shared with the listener.
            // ORIG_SIZE is the list size plus one, so 4 entries give 5.
            boolean[] isExpanded = new boolean[]{false};
            int ORIG_SIZE = fdrReadout.size() + 1;
            views.root.setOnClickListener(new ExpandCardListener(this, isExpanded, ORIG_SIZE));
            views.list.setAdapter(new HistoricalReadoutAdapter(getActivity(),fdrReadout, meter.getUnit()));
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fdr_card_edit, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_read_fdrs) {
            ReadTask readTask = ReadTask.create(requireContext(), meter, false);
            // Only a SirtReadTask gets fastMode off, fdrRange 23 and started set before it runs;
            // other task types are passed on as created.
            if (readTask instanceof SirtReadTask) {
                SirtReadTask sirtReadTask = (SirtReadTask) readTask;
                sirtReadTask.fastMode = false;
                sirtReadTask.fdrRange = 23;
                readTask.started = true;
            }
            startReadingTask(getString(R.string.reading_fdrs_in_progress), readTask);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        MenuItem read = menu.findItem(R.id.action_read_fdrs);
        // FDRs are offered only for Norvovia RF and WRS meters.
        NorvoviaUtil.setMenuItemEnabled(read, !blocking && (meter.getAmrChannel() == Meter.AmrChannel.NORVOVIA_RF || meter.getAmrChannel() == Meter.AmrChannel.WRS));
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        FdrViews views = new FdrViews();
        views.root = view.findViewById(R.id.click_overlay);
        views.card = (CardView) view.findViewById(R.id.fdr_card);
        views.list = (ListView) view.findViewById(R.id.fdr_list);
        // views must be assigned before showFdrReadout, which dereferences views.card and
        // views.list.
        this.views = views;

        final boolean editMode = mode == ViewMode.EDIT;
        // The options menu, and with it the FDR read action, is requested only in edit mode.
        setHasOptionsMenu(editMode);

        showFdrReadout();
    }

}
