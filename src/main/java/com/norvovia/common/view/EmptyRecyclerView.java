/*
 * Shows either the list or a separate empty view, switching them when the adapter reports a
 * change, insert or remove, and when the adapter or empty view is replaced.
 */
package com.norvovia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };
    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateEmptyState() {
        // Without an empty view or an adapter, both visibilities are left as they are.
        if (emptyView == null || getAdapter() == null) {
            return;
        }

        final boolean isEmpty = getAdapter().getItemCount() == 0;
        // An adapter with zero items shows the empty view and hides the list; any other count does
        // the reverse.
        emptyView.setVisibility( isEmpty ? View.VISIBLE : View.GONE );
        setVisibility( isEmpty ? View.GONE : View.VISIBLE );
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();

        if (oldAdapter != null) {
            // The observer leaves the old adapter before the switch, so its later changes no
            // longer toggle the views.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        updateEmptyState();
    }

    public void setEmptyView( View emptyView ) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
