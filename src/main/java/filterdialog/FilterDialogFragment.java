/*
 * Builds the filter dialog's view from the cm_filter_dialog layout and fills it with one card per
 * filter kind. addAlarmCard first runs the base class's step, then for each card wraps the card
 * view found by id, gives it the filter its manager holds under a fixed key or a new empty filter,
 * and draws that filter. Most cards draw with showFilter, the option-list ones with bindFilter,
 * and the no-value card only sets its switch. Each card then goes to addCard, so the filter must
 * be set before the card is drawn or registered.
 */
package filterdialog;

import app.filter.FilterDialog;

import android.view.View;

import com.norvovia.common.filter.filters.AddressFilter;
import com.norvovia.common.filter.filters.ReadoutStatusFilter;
import com.norvovia.read.R;
import com.norvovia.read.filter.filters.AmrChannelFilter;
import com.norvovia.read.filter.filters.AmrMeterIdFilter;
import com.norvovia.read.filter.filters.CityFilter;
import com.norvovia.read.filter.filters.CommandResultsFilter;
import com.norvovia.read.filter.filters.CommandStatusFilter;
import com.norvovia.read.filter.filters.CommentFilter;
import com.norvovia.read.filter.filters.CustomerInfoFilter;
import com.norvovia.read.filter.filters.CustomerNameFilter;
import com.norvovia.read.filter.filters.ExMeterIdFilter;
import com.norvovia.read.filter.filters.MeterIdFilter;
import com.norvovia.read.filter.filters.MeterLocationFilter;
import com.norvovia.read.filter.filters.NoValueFilter;
import com.norvovia.read.filter.filters.RadiusDistanceFilter;
import com.norvovia.read.filter.filters.SiteIdFilter;
import com.norvovia.read.filter.filters.SiteNoFilter;
import com.norvovia.read.filter.filters.SiteRemarkFilter;
import com.norvovia.read.filter.filters.StreetFilter;
import com.norvovia.read.filter.filters.StreetNumberFilter;
import com.norvovia.read.filter.filters.ValueStatusFilter;

import cards.AmrChannelCard;
import cards.AmrMeterIdCard;
import cards.CityCard;
import cards.CommandResultsCard;
import cards.CommandStatusCard;
import cards.CommentCard;
import cards.CustomerInfoCard;
import cards.CustomerNameCard;
import cards.ExMeterIdCard;
import cards.MeterIdCard;
import cards.MeterLocationCard;
import cards.NoValueCard;
import cards.RadiusCard;
import cards.ReadoutStatusCard;
import cards.SiteIdCard;
import cards.SiteNoCard;
import cards.SiteRemarkCard;
import cards.StreetCard;
import cards.StreetNumberCard;
import cards.ValueStatusCard;

import ui.filter.AddressFilterCard;

public class FilterDialogFragment extends FilterDialog
{
	@Override
	public final View createView() {
		// With a null root, View.inflate returns the inflated view without attaching it to any
		// parent.
		return View.inflate(getActivity(), R.layout.cm_filter_dialog, null);
	}

	/**
	 * Every id looked up below must exist in the passed view, because findViewById returns null
	 * for a missing one. The cards are handed to addCard in the order written here.
	 */
	@Override
	public final void addAlarmCard(View view) {
		// The base class's own card step runs before any card below is built.
		super.addAlarmCard(view);

		// Each card reuses the stored filter for its key, or starts from an empty one.
		MeterIdCard meterIdCard = new MeterIdCard(view.findViewById(R.id.meter_id_card), getActivity());
		// The assignment sits inside the test. A missing key yields null and takes the default
		// branch. A stored object of another class under this key makes the cast throw
		// ClassCastException.
		if ((meterIdCard.filter = (MeterIdFilter) meterIdCard.manager.getFilter("meterId")) == null) {
			meterIdCard.filter = new MeterIdFilter();
		}
		// showFilter comes only after filter holds either the stored or the new value, so it draws
		// the state the card will keep.
		meterIdCard.showFilter();
		// The card goes to addCard only once its filter is set and drawn, and every card below
		// keeps this same order.
		addCard(meterIdCard);

		// This card has no content layout of its own; it uses the shared empty one and is driven
		// by its switch.
		NoValueCard noValueCard = new NoValueCard(getActivity(), view.findViewById(R.id.value_card),
			com.norvovia.common.R.layout.filter_empty_card_content);
		// 4 is View.INVISIBLE, so the content area is hidden but still keeps its space in the
		// layout, unlike GONE.
		noValueCard.contentContainer.setVisibility(4);
		if ((noValueCard.filter = (NoValueFilter) noValueCard.manager.getFilter("noValue")) == null) {
			noValueCard.filter = new NoValueFilter();
		}
		// The switch mirrors the stored flag; with no stored filter it shows a new filter's
		// default.
		boolean enabled = ((NoValueFilter) noValueCard.filter).isActive();
		noValueCard.filterSwitch.setChecked(enabled);
		// Unlike every other card here, this one gets neither showFilter nor bindFilter. Its state
		// shows only through filterSwitch.
		addCard(noValueCard);

		SiteIdCard siteIdCard = new SiteIdCard(view.findViewById(R.id.site_id_card), getActivity());
		if ((siteIdCard.filter = (SiteIdFilter) siteIdCard.manager.getFilter("siteId")) == null) {
			siteIdCard.filter = new SiteIdFilter();
		}
		siteIdCard.showFilter();
		addCard(siteIdCard);

		CustomerNameCard customerNameCard = new CustomerNameCard(view.findViewById(R.id.customer_name_card), getActivity());
		if ((customerNameCard.filter = (CustomerNameFilter) customerNameCard.manager.getFilter("customerName")) == null) {
			customerNameCard.filter = new CustomerNameFilter();
		}
		customerNameCard.showFilter();
		addCard(customerNameCard);

		StreetCard streetCard = new StreetCard(view.findViewById(R.id.street_card), getActivity());
		if ((streetCard.filter = (StreetFilter) streetCard.manager.getFilter("street")) == null) {
			streetCard.filter = new StreetFilter();
		}
		streetCard.showFilter();
		addCard(streetCard);

		StreetNumberCard streetNumberCard = new StreetNumberCard(view.findViewById(R.id.street_number_card), getActivity());
		if ((streetNumberCard.filter = (StreetNumberFilter) streetNumberCard.manager.getFilter("streetNumber")) == null) {
			streetNumberCard.filter = new StreetNumberFilter();
		}
		streetNumberCard.showFilter();
		addCard(streetNumberCard);

		CityCard cityCard = new CityCard(view.findViewById(R.id.city_card), getActivity());
		if ((cityCard.filter = (CityFilter) cityCard.manager.getFilter("city")) == null) {
			cityCard.filter = new CityFilter();
		}
		cityCard.showFilter();
		addCard(cityCard);

		CustomerInfoCard customerInfoCard = new CustomerInfoCard(view.findViewById(R.id.customer_info_card), getActivity());
		if ((customerInfoCard.filter = (CustomerInfoFilter) customerInfoCard.manager.getFilter("customerInfo")) == null) {
			customerInfoCard.filter = new CustomerInfoFilter();
		}
		customerInfoCard.showFilter();
		addCard(customerInfoCard);

		CommentCard commentCard = new CommentCard(view.findViewById(R.id.comment_card), getActivity());
		if ((commentCard.filter = (CommentFilter) commentCard.manager.getFilter("comment")) == null) {
			commentCard.filter = new CommentFilter();
		}
		commentCard.showFilter();
		addCard(commentCard);

		// AddressFilterCard comes from the ui.filter package and its filter from the common
		// package, unlike the neighbouring cards and filters.
		AddressFilterCard addressCard = new AddressFilterCard(view.findViewById(R.id.address_card), getActivity());
		if ((addressCard.filter = (AddressFilter) addressCard.manager.getFilter("address")) == null) {
			addressCard.filter = new AddressFilter();
		}
		addressCard.showFilter();
		addCard(addressCard);

		AmrChannelCard amrChannelCard = new AmrChannelCard(view.findViewById(R.id.amr_channel_card), getActivity());
		if ((amrChannelCard.filter = (AmrChannelFilter) amrChannelCard.manager.getFilter("amrChannel")) == null) {
			amrChannelCard.filter = new AmrChannelFilter();
		}
		// Option-list cards render through bindFilter instead of showFilter; each card calls one
		// of the two after its filter is set.
		amrChannelCard.bindFilter();
		addCard(amrChannelCard);

		// This card wraps the configuration_status_card view, while its filter is stored under the
		// commandStatus key.
		CommandStatusCard commandStatusCard = new CommandStatusCard(view.findViewById(R.id.configuration_status_card), getActivity());
		if ((commandStatusCard.filter = (CommandStatusFilter) commandStatusCard.manager.getFilter("commandStatus")) == null) {
			commandStatusCard.filter = new CommandStatusFilter();
		}
		commandStatusCard.bindFilter();
		addCard(commandStatusCard);

		CommandResultsCard commandResultsCard = new CommandResultsCard(view.findViewById(R.id.command_results_card), getActivity());
		if ((commandResultsCard.filter = (CommandResultsFilter) commandResultsCard.manager.getFilter("commandResults")) == null) {
			commandResultsCard.filter = new CommandResultsFilter();
		}
		commandResultsCard.bindFilter();
		addCard(commandResultsCard);

		ReadoutStatusCard readoutStatusCard = new ReadoutStatusCard(view.findViewById(R.id.readout_status_card), getActivity());
		if ((readoutStatusCard.filter = (ReadoutStatusFilter) readoutStatusCard.manager.getFilter("readoutStatus")) == null) {
			// The default is built from the read package's ReadoutStatusFilter, while the lookup
			// above casts to the imported common-package class of the same name.
			readoutStatusCard.filter = new com.norvovia.read.filter.filters.ReadoutStatusFilter();
		}
		readoutStatusCard.bindFilter();
		addCard(readoutStatusCard);

		RadiusCard radiusCard = new RadiusCard(view.findViewById(R.id.radius_card), getActivity());
		// The radius card's filter is kept under radiusDistance, not radius.
		if ((radiusCard.filter = (RadiusDistanceFilter) radiusCard.manager.getFilter("radiusDistance")) == null) {
			radiusCard.filter = new RadiusDistanceFilter();
		}
		radiusCard.showFilter();
		// The radius card takes showFilter even though the option-list cards just before it use
		// bindFilter.
		addCard(radiusCard);

		AmrMeterIdCard amrMeterIdCard = new AmrMeterIdCard(view.findViewById(R.id.amr_meter_id_card), getActivity());
		if ((amrMeterIdCard.filter = (AmrMeterIdFilter) amrMeterIdCard.manager.getFilter("amrMeterId")) == null) {
			amrMeterIdCard.filter = new AmrMeterIdFilter();
		}
		amrMeterIdCard.showFilter();
		addCard(amrMeterIdCard);

		ExMeterIdCard exMeterIdCard = new ExMeterIdCard(view.findViewById(R.id.ex_meter_id_card), getActivity());
		if ((exMeterIdCard.filter = (ExMeterIdFilter) exMeterIdCard.manager.getFilter("exMeterId")) == null) {
			exMeterIdCard.filter = new ExMeterIdFilter();
		}
		exMeterIdCard.showFilter();
		addCard(exMeterIdCard);

		MeterLocationCard meterLocationCard = new MeterLocationCard(view.findViewById(R.id.meter_location_card), getActivity());
		if ((meterLocationCard.filter = (MeterLocationFilter) meterLocationCard.manager.getFilter("meterLocation")) == null) {
			meterLocationCard.filter = new MeterLocationFilter();
		}
		meterLocationCard.showFilter();
		addCard(meterLocationCard);

		SiteNoCard siteNoCard = new SiteNoCard(view.findViewById(R.id.site_no_card), getActivity());
		if ((siteNoCard.filter = (SiteNoFilter) siteNoCard.manager.getFilter("siteNo")) == null) {
			siteNoCard.filter = new SiteNoFilter();
		}
		siteNoCard.showFilter();
		addCard(siteNoCard);

		SiteRemarkCard siteRemarkCard = new SiteRemarkCard(view.findViewById(R.id.site_remark_card), getActivity());
		if ((siteRemarkCard.filter = (SiteRemarkFilter) siteRemarkCard.manager.getFilter("siteRemark")) == null) {
			siteRemarkCard.filter = new SiteRemarkFilter();
		}
		siteRemarkCard.showFilter();
		addCard(siteRemarkCard);

		ValueStatusCard valueStatusCard = new ValueStatusCard(view.findViewById(R.id.value_status_card), getActivity());
		if ((valueStatusCard.filter = (ValueStatusFilter) valueStatusCard.manager.getFilter("valueStatus")) == null) {
			valueStatusCard.filter = new ValueStatusFilter();
		}
		valueStatusCard.bindFilter();
		// This is the last card registered; any card added after it would follow the same find,
		// look-up-or-create, draw and addCard steps.
		addCard(valueStatusCard);
	}
}
