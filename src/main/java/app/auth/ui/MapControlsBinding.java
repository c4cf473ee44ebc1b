/*
 * Declares references to a map view, its surrounding controls layout and five image buttons, plus
 * a MapViewModel slot. The constructor only stores the views and passes 4 to ViewDataBinding as
 * the number of observed local fields. The class is abstract and has no bind helpers, so every
 * instance comes from a subclass.
 */
package app.auth.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.oscim.android.MapView;

import app.map.cluster.MapViewModel;

public abstract class MapControlsBinding extends ViewDataBinding {
   public static final int DEFAULT_ID;
   public MapViewModel viewModel;
   public final ImageButton zoomInButton;
   public final ImageButton zoomOutButton;
   public final RelativeLayout controlsLayout;
   public final MapView mapView;
   public final ImageButton locateButton;
   public final ImageButton compassButton;
   public final ImageButton menuButton;

   static {
      DEFAULT_ID = 0;
   }

   public MapControlsBinding(Object component, View root, ImageButton zoomInButton, ImageButton zoomOutButton, RelativeLayout controlsLayout, MapView mapView, ImageButton locateButton, ImageButton compassButton, ImageButton menuButton) {
      super(component, root, 4);
      this.zoomInButton = zoomInButton;
      this.zoomOutButton = zoomOutButton;
      this.controlsLayout = controlsLayout;
      this.mapView = mapView;
      this.locateButton = locateButton;
      this.compassButton = compassButton;
      this.menuButton = menuButton;
   }
}
