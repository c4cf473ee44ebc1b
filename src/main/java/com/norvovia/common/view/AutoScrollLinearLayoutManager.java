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
		
		// pinnedToEnd starts true only when the found position equals Q() - 1. A null view gives
		// NO_POSITION (-1), which matches only when Q() returns 0.
		View view = b1( G() - 1, -1, true, false );
		int lastIndex = view != null ? androidx.recyclerview.widget.a_2.R( view ) : RecyclerView.NO_POSITION;
		pinnedToEnd = lastIndex == Q() - 1;
	}
	
	@Override
	public final void c0( RecyclerView recyclerView )
	{
		// Disable item animations
		recyclerView.setItemAnimator( null );
	}
	
	@Override
	public final void j0( RecyclerView recyclerView, int positionStart, int itemCount )
	{
		// Keep the last item in view while pinned to the end
		if( pinnedToEnd )
		{
			recyclerView.h0( Q() - 1 );
		}
	}
	
	@Override
	public final void k0( RecyclerView recyclerView )
	{
		// Keep the last item in view while pinned to the end
		if( pinnedToEnd )
		{
			recyclerView.h0( Q() - 1 );
		}
	}
	
	@Override
	public final void t0( int state )
	{
		// On state 0, check again whether the last item is completely visible
		if( state == 0 )
		{
			View view = b1( G() - 1, -1, true, false );
			int lastIndex = view != null ? androidx.recyclerview.widget.a_2.R( view ) : RecyclerView.NO_POSITION;
			pinnedToEnd = lastIndex == Q() - 1;
		}
	}
}
