package app.filter;



import android.app.Activity;
import android.view.View;
import android.widget.Switch;


import androidx.appcompat.app.AppCompatActivity;

import com.norvovia.common.service.remoteservice.ServiceAlertActivity;
import com.norvovia.common.view.ExpandableCard;
import com.norvovia.common.view.SlidingTabLayout;



/**
 * Click listener whose action depends on {@code kind}.
 */
public final class ClickHandler implements View.OnClickListener {
	
	/**
	 * Each kind expects a specific owner type; a mismatched owner throws ClassCastException only
	 * when the click happens.
	 */
	public final Object owner;
	public final int kind;

	public ClickHandler(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Kinds 0 (FilterCard switch), 2, 4 and 5; other kinds do nothing.
		switch(kind) {
			case 0: {
				//If the CardSwitch is checked, then expands its' card
				Switch switchButton = (Switch) view;
				FilterCard card = ((FilterCard) owner);
				// The switch only expands the card; turning it off leaves the card as it is.
				if (switchButton.isChecked())
					card.expand(true);
				break;
			}
			case 2: {
				((ServiceAlertActivity) owner).finish();
				break;
			}
			case 4: {
				ExpandableCard card = (ExpandableCard) owner;
				if (card.expanded)
					card.collapse(true);
				else 
					card.expand(true);
				break;
			}
			case 5: {
				SlidingTabLayout layout = (SlidingTabLayout) owner;
				// Clicks are ignored when the layout is detached or its activity is finishing or
				// destroyed; the context must be an AppCompatActivity or the cast throws.
				if (layout.isAttachedToWindow()) {
            		Activity activity = (AppCompatActivity) view.getContext();
            		if (activity.isFinishing() || activity.isDestroyed())
            			return;
            		else {
						// Linear search for the clicked tab's index; a view that is not a strip
						// child changes nothing.
						for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
		                    if (view == layout.tabStrip.getChildAt(i)) {
		                        layout.viewPager.setCurrentItem(i);
		                        return;
		                    }
		                }
            		}
				}
				break;
			}
		}
	}
}
