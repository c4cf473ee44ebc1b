package com.norvovia.common.view;

import E0.N;
import E0.e0_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public final e0_2 adapterObserver = new e0_2(this, 1);
    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateEmptyState() {
        // Without an empty view or an adapter the visibility of both views is left as it is.
        if (emptyView == null || getAdapter() == null) {
            return;
        }

        final boolean isEmpty = getAdapter().a() == 0;
        // Exactly one of the list and the empty view is visible after this call.
        emptyView.setVisibility( isEmpty ? View.VISIBLE : View.GONE );
        setVisibility( isEmpty ? View.GONE : View.VISIBLE );
    }

    @Override
    public void setAdapter(N adapter) {
        N oldAdapter = getAdapter();

        // The observer is removed from the old adapter first so it stops updating this view once
        // swapped out.
        if (oldAdapter != null) {
            oldAdapter.a.unregisterObserver(adapterObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.a.registerObserver(adapterObserver);
        }

        // Run even for a null adapter; it then returns early.
        updateEmptyState();
    }

    public void setEmptyView( View emptyView ) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
