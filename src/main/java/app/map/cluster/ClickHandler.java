/*
 * Turns a tap into a coroutine on the owning dialog's lifecycle scope, choosing the coroutine by
 * the kind fixed at construction. Because the scope belongs to the dialog, a launched job is
 * cancelled once the dialog's lifecycle is destroyed.
 */
package app.map.cluster;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click listener that launches one of the dialog's coroutines; {@link #kind} selects which one.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public final MarkerInfoDialog owner;

    public ClickHandler(MarkerInfoDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 runs the meter selection, 1 shows the path, and every other value, negative ones
        // included, starts the navigation intent coroutine.
        switch (kind) {
            case 0 -> {
                MarkerInfoDialog dlg = owner;
                // Default start schedules the body at once with no extra context; the clicked view
                // is never used.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dlg), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, cont) -> new MeterSelectionHandler(dlg).onMeterSelected(cont));
            }
            case 1 -> {
                MarkerInfoDialog dlg = owner;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dlg), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, cont) -> new ShowPathCoroutine(dlg).invoke(cont));
            }
            default -> {
                MarkerInfoDialog dlg = owner;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dlg), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, cont) -> new NavigationIntentCoroutine(dlg).invoke(cont));
            }
        }
    }
}
