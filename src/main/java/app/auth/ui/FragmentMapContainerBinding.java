/*
 * Binds the map tab's controls, which the constructor hands to the parent binding, and keeps the
 * compass and locate buttons' images in step with the view model. A change in either icon
 * LiveData, or a new lifecycle owner, sets the dirty flag and asks for a rebind. executeBindings
 * then clears the flag, replaces the LiveData only when a different view model object is set, and
 * copies the current icon values onto the buttons.
 */
package app.auth.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import org.oscim.android.MapView;

import app.map.cluster.MapViewModel;

import com.norvovia.read.R;

/**
 * Binds the map tab (fragment_map_container): the compass button shows the view model's
 * compassIcon and the locate button its navigationIcon. The view model is set before the
 * lifecycle owner; setting the owner binds it.
 */
public class FragmentMapContainerBinding extends MapControlsBinding {
   // The view model's icon flows as LiveData, made once per view model so the registrations stay put.
   private MapViewModel boundViewModel;
   private LiveData<Integer> compassIconData;
   private LiveData<Integer> navigationIconData;
   /**
    * Starts true so the first pass runs before anything has changed; it is only read and written
    * under this binding's lock.
    */
   private boolean dirty = true;

   protected FragmentMapContainerBinding(View root) {
      super(null, root,
            root.findViewById(R.id.zoom_in_button),
            root.findViewById(R.id.zoom_out_button),
            (RelativeLayout) root.findViewById(R.id.controls_layout),
            (MapView) root.findViewById(R.id.map_view),
            root.findViewById(R.id.locate_button),
            root.findViewById(R.id.compass_button),
            root.findViewById(R.id.menu_button));
      setRootTag(root);
   }

   public static FragmentMapContainerBinding bind(View view) {
      return new FragmentMapContainerBinding(view);
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      invalidateAll();
   }

   @Override
   protected void executeBindings() {
      // The flag is cleared before the work, so a change that arrives during this pass sets it
      // again and leads to another pass instead of being lost.
      synchronized (this) {
         dirty = false;
      }
      MapViewModel vm = this.viewModel;
      // Compared by identity: rebinding the same view model reuses the same LiveData, so the
      // registrations below are not torn down and made again.
      if (vm != boundViewModel) {
         boundViewModel = vm;
         compassIconData = vm != null ? FlowLiveDataConversions.asLiveData(vm.getCompassIcon()) : null;
         navigationIconData = vm != null ? FlowLiveDataConversions.asLiveData(vm.getNavigationIcon()) : null;
      }
      // With no view model these calls get null, which drops the earlier observers.
      updateLiveDataRegistration(0, compassIconData);
      updateLiveDataRegistration(1, navigationIconData);
      if (vm == null) {
         return;
      }
      compassButton.setImageResource(vm.getCompassIcon().getValue());
      locateButton.setImageResource(vm.getNavigationIcon().getValue());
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
      synchronized (this) {
         dirty = true;
      }
      return true;
   }
}
