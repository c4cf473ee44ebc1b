package app.map.cluster;

import android.view.View;

import androidx.lifecycle.l0_2;

import coroutines.CoroutineRunner;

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
        // kind 0 launches meter selection, 1 shows the path, and any other value starts
        // navigation. Every click launches a new coroutine.
        switch (kind) {
            case 0 -> {
                MarkerInfoDialog dlg = owner;
                CoroutineRunner.launch(l0_2.g(dlg), null, null,
                            new MeterSelectionHandler(dlg, null), 3);
            }
            case 1 -> {
                MarkerInfoDialog dlg = owner;
                CoroutineRunner.launch(l0_2.g(dlg), null, null,
                            new ShowPathCoroutine(dlg, null), 3);
            }
            default -> {
                MarkerInfoDialog dlg = owner;
                CoroutineRunner.launch(l0_2.g(dlg), null, null,
                            new NavigationIntentCoroutine(dlg, null), 3);
            }
        }
    }
}
