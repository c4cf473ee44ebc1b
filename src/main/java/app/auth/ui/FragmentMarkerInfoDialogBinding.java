/*
 * Binds the marker info dialog's views, found once in the constructor, to a MarkerInfoViewModel.
 * setViewModel turns five of its flows into LiveData and invalidates the binding. executeBindings
 * registers those LiveData under ids 0 to 4, so a change in any of them marks the binding dirty
 * and asks for a rebind, and then copies the flows' current values onto the views. Only the status
 * icon, the three texts and the visibility of two buttons are bound; the other buttons are left to
 * the caller.
 */
package app.auth.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import app.map.cluster.MarkerInfoViewModel;

import com.norvovia.read.R;

/**
 * Binds the map's marker info dialog (fragment_marker_info_dialog) to its MarkerInfoViewModel:
 * status icon, site name, coverage text and address follow the view model's flows; the list
 * button is shown only for a repeater (hasMeters); opening the meter only for a single meter.
 */
public class FragmentMarkerInfoDialogBinding extends ViewDataBinding {
   public final ImageView statusIcon;
   public final TextView siteName;
   public final TextView coverageText;
   public final TextView address;
   public final Button buttonSelect;
   public final Button buttonShowPath;
   public final Button buttonNavigate;
   public final Button buttonOk;
   public final Button buttonCancel;
   public final Button buttonClose;
   protected MarkerInfoViewModel mViewModel;
   // The view model's flows as LiveData, made once per view model so the registrations stay put.
   private LiveData<Drawable> statusIconData;
   private LiveData<String> siteNameData;
   private LiveData<String> coverageTextData;
   private LiveData<String> addressData;
   private LiveData<Boolean> hasMetersData;
   private boolean dirty = true;

   protected FragmentMarkerInfoDialogBinding(View root) {
      // Five local field ids, one for each LiveData registered in executeBindings; the count must
      // grow with any registration added there.
      super(null, root, 5);
      this.statusIcon = root.findViewById(R.id.status_icon);
      this.siteName = root.findViewById(R.id.site_name);
      this.coverageText = root.findViewById(R.id.coverage_text);
      this.address = root.findViewById(R.id.address);
      this.buttonSelect = root.findViewById(R.id.button_select);
      this.buttonShowPath = root.findViewById(R.id.button_show_path);
      this.buttonNavigate = root.findViewById(R.id.button_navigate);
      this.buttonOk = root.findViewById(R.id.button_ok);
      this.buttonCancel = root.findViewById(R.id.button_cancel);
      this.buttonClose = root.findViewById(R.id.button_close);
      setRootTag(root);
   }

   public static FragmentMarkerInfoDialogBinding bind(View view) {
      return new FragmentMarkerInfoDialogBinding(view);
   }

   public MarkerInfoViewModel getViewModel() {
      return mViewModel;
   }

   public void setViewModel(MarkerInfoViewModel viewModel) {
      this.mViewModel = viewModel;
      // New LiveData are made on every call, even for the same view model; a null view model
      // clears them, so the next pass drops the old observers.
      if (viewModel != null) {
         statusIconData = FlowLiveDataConversions.asLiveData(viewModel.getStatusIcon());
         siteNameData = FlowLiveDataConversions.asLiveData(viewModel.getSiteName());
         coverageTextData = FlowLiveDataConversions.asLiveData(viewModel.getCoverageText());
         addressData = FlowLiveDataConversions.asLiveData(viewModel.getAddress());
         hasMetersData = FlowLiveDataConversions.asLiveData(viewModel.getHasMeters());
      } else {
         statusIconData = null;
         siteNameData = null;
         coverageTextData = null;
         addressData = null;
         hasMetersData = null;
      }
      // Marks the binding dirty and requests a rebind, so executeBindings runs later rather than
      // inside this call.
      invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         // Cleared before the views are read, so a value that changes during this pass triggers
         // another one.
         dirty = false;
      }
      // These registrations observe only once a lifecycle owner is set on the binding; the values
      // shown below are read straight from the flows, not from these LiveData.
      updateLiveDataRegistration(0, statusIconData);
      updateLiveDataRegistration(1, siteNameData);
      updateLiveDataRegistration(2, coverageTextData);
      updateLiveDataRegistration(3, addressData);
      updateLiveDataRegistration(4, hasMetersData);
      MarkerInfoViewModel vm = mViewModel;
      if (vm == null) {
         return;
      }
      statusIcon.setImageDrawable(vm.getStatusIcon().getValue());
      siteName.setText(vm.getSiteName().getValue());
      coverageText.setText(vm.getCoverageText().getValue());
      address.setText(vm.getAddress().getValue());
      // Exactly one of OK and Select is shown: when hasMeters is true OK is visible and Select is
      // gone, and when it is false the reverse.
      buttonOk.setVisibility(vm.getHasMeters().getValue() ? View.VISIBLE : View.GONE);
      buttonSelect.setVisibility(vm.getHasMeters().getValue() ? View.GONE : View.VISIBLE);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return dirty;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         dirty = true;
      }
      requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Each of the five registrations ends up here. The id is not checked because every pass
      // rebinds all views, and returning true makes the base class request that pass.
      synchronized (this) {
         dirty = true;
      }
      return true;
   }
}
