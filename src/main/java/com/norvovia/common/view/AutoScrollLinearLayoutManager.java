package com.norvovia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link LinearLayoutManager} that keeps the list scrolled to the last item
 * while the last item is completely visible.
 */
public class AutoScrollLinearLayoutManager extends LinearLayoutManager
{
	// To keep track if RecyclerView is at the bottom
	public boolean pinnedToEnd;
	
	public AutoScrollLinearLayoutManager( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );
		
		// pinnedToEnd starts true only when the last completely visible position is the last item.
		// With no visible item the position is NO_POSITION (-1), which matches only an empty list.
		int lastIndex = findLastCompletelyVisibleItemPosition();
		pinnedToEnd = lastIndex == getItemCount() - 1;
	}
	
	@Override
	public final void onAttachedToWindow( RecyclerView recyclerView )
	{
		// Disable item animations
		recyclerView.setItemAnimator( null );
	}
	
	@Override
	public final void onItemsAdded( RecyclerView recyclerView, int positionStart, int itemCount )
	{
		// Keep the last item in view while pinned to the end
		if( pinnedToEnd )
		{
			recyclerView.scrollToPosition( getItemCount() - 1 );
		}
	}
	
	@Override
	public final void onItemsChanged( RecyclerView recyclerView )
	{
		// Keep the last item in view while pinned to the end
		if( pinnedToEnd )
		{
			recyclerView.scrollToPosition( getItemCount() - 1 );
		}
	}
	
	@Override
	public final void onScrollStateChanged( int state )
	{
		// On state 0, check again whether the last item is completely visible
		if( state == 0 )
		{
			int lastIndex = findLastCompletelyVisibleItemPosition();
			pinnedToEnd = lastIndex == getItemCount() - 1;
		}
	}
}
