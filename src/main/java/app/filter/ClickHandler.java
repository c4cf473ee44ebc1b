package app.filter;

import action.ActionCallback;

import actionview.ExpandedMenuPresenter;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import compat.BaseActivity;
import compat.DialogController;

import com.google.android.material.internal.NavigationMenuItemView;
import com.norvovia.common.service.remoteservice.ServiceAlertActivity;
import com.norvovia.common.view.ExpandableCard;
import com.norvovia.common.view.SlidingTabLayout;

import menu.MenuItemImpl;

import navigation.MenuPresenter;
import navigation.MenuState;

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
		// Kinds 0 to 7 are handled explicitly; any other kind treats the owner as a Toolbar.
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
			case 1: {
				final NavigationMenuItemView itemView = (NavigationMenuItemView) view;
				final MenuPresenter presenter = ((MenuPresenter) owner);
				// Suspend updates while the item action is performed.
				final MenuState menuState = presenter.menuState;
				// Updates stay suspended while the item action runs and the checked item is saved,
				// and are resumed only afterwards.
				if (menuState != null) {
					menuState.updateSuspended = true;
				}
				final MenuItemImpl itemData = itemView.getItemData();
				boolean dispatchResult = presenter.menu.performItemAction(itemData, presenter, /* flags */ 0);

				// If the item is checkable and it wasn't blocked, save the checked state in
				// the shared menu state.
				final boolean needsSave = (itemData != null)
						&& itemData.isCheckable()
						&& dispatchResult;
				if (needsSave) {
					presenter.menuState.setCheckedItem(itemData);
				}

				// Resume updates.
				if (presenter.menuState != null) {
					presenter.menuState.updateSuspended = false;
				}
				// The menu view is refreshed after updates resume, and only when a checked state
				// was saved.
				if (needsSave) {
					// Update the menu in case some of the check states changed.
					presenter.updateMenuView();
				}
				break;
			}
			case 2: {
				((ServiceAlertActivity) owner).finish();
				break;
			}
			case 3: {
				com.google.android.material.datepicker.l_2 dp = (com.google.android.material.datepicker.l_2) owner;
				// Swaps between 1 and 2 through m; any other value of e leaves it unchanged.
				if (dp.e == 2) {
					dp.m(1);
				} else if (dp.e == 1) {
					dp.m(2);
				}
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
				// destroyed; the context must be a BaseActivity or the cast throws.
				if (layout.isAttachedToWindow()) {
            		Activity activity = (BaseActivity) view.getContext();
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
			case 6: {
				DialogController holder = ((DialogController) owner);
				Message message = null;
				// At most one button message is sent; Message.obtain sends a copy, so the stored
				// message can be sent again on a later click.
				if (view == holder.positiveButton && holder.positiveMessage != null) {

					// retrieve the message that came in with the view
					message = Message.obtain(holder.positiveMessage);

				} else if (view == holder.negativeButton && holder.negativeMessage != null) {

					// retrieve the message that came in with the view

					message = Message.obtain(holder.negativeMessage);
				} else if (view == holder.neutralButton && holder.neutralMessage != null) {

					// retrieve the message that came in with the view
					message = Message.obtain(holder.neutralMessage);
				}

				if (message != null) {
					message.sendToTarget();
				}
				// Message 1 with the dialog is sent on every click, even when no button message
				// matched.
				holder.handler.obtainMessage(1, holder.dialog).sendToTarget();
				break;
			}
			case 7: {
				((ActionCallback) owner).onAction();
				break;
			}
			default: {
				final Toolbar toolbar = (Toolbar) owner;
				// Collapse the expanded action view, if any.
				final ExpandedMenuPresenter expandedMenuPopup = toolbar.J0;
				final MenuItemImpl expandedItem = (expandedMenuPopup == null ? null : expandedMenuPopup.currentExpandedItem);
				if (expandedItem != null) {
					expandedItem.collapseActionView();
				}
				break;
			}
		}
	}
}
