/*
 * One observer class whose kind, fixed at construction, decides what it does with each LiveData
 * value, linking WorkManager state, the ProgressViewModel and a progress snackbar held by
 * WorkerProgressManager. Kind 7 observes all work with a tag, and kind 8 (the default branch)
 * queues unfinished ids and picks the one to follow. Kind 6 observes a chosen id, and kind 1
 * copies that work's progress data into the view model or, once the work ends, shows its final
 * message and moves on to the next queued id. Kinds 0 and 2 to 5 push single view-model fields
 * into the snackbar's text, bar and Cancel action, but only while the manager reports that it is
 * attached.
 */
package app.dialog;

import androidx.lifecycle.Observer;

import android.app.PendingIntent;
import android.view.ViewGroup;

import androidx.work.WorkInfo;

import app.meter.ProgressSnackbar;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public final class ProgressStateObserver implements Observer {

    public final int kind;
    public final WorkerProgressManager owner;

    public ProgressStateObserver(final WorkerProgressManager owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object t) {
        switch (kind) {
            case 0 -> {
                final var msg = (CharSequence) t;
                final var manager = this.owner;
                // The first child of the snackbar's view is cast to its content layout to reach
                // the message text view.
                if (manager.isAttached()) {
                    ((SnackbarContentLayout) ((ViewGroup) manager.scannerConfig.getView()).getChildAt(0)).getMessageView().setText(msg);
                }
            }
            case 1 -> {
                final var worker = (WorkInfo) t;
                final var manager = this.owner;
                // A null WorkInfo is ignored.
                if (worker != null) {
                    final var state = worker.getState();
                    final var viewModel = manager.viewModel;
                    // Progress data is read only while the work is running or enqueued.
                    if (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                        final var progress = worker.getProgress();
                        final var msg = progress.getString("message");
                        // An empty or absent message keeps the previous text.
                        if (msg != null && !msg.isEmpty()) {
                            viewModel.message.setValue(msg);
                        }
                        final var value = progress.getInt("progress.value", -1);

                        // -1 means no value was reported, so the last progress value stays. The
                        // max falls back to 100 on every update. Example: data holding only
                        // progress.value 40 gives progress 40, max 100, determinate, and no
                        // Cancel.
                        if (value > -1) {
                            viewModel.progress.setValue(value);
                        }
                        viewModel.progressMax.setValue(progress.getInt("progress.max", 100));
                        final var indeterminate = value == -1 || progress.getBoolean("progress.indeterminate", false);
                        viewModel.indeterminate.setValue(indeterminate);

                        final var cancelable = progress.getBoolean("displayCancel", false);
                        viewModel.cancelable.setValue(cancelable);
                    } else if (state.isFinished()) {
                        // Finished covers succeeded, failed and cancelled work.
                        manager.onWorkFinished();
                        final var result = worker.getOutputData();
                        final var msg = result.getString("message");
                        if (msg != null && !msg.isEmpty()) {
                            // The snackbar length comes from message.length when present;
                            // otherwise it defaults to 0 for failed work and -1 for other
                            // outcomes, passed to makeSnackbar as given.
                            int msgLength = result.getInt("message.length", state.equals(WorkInfo.State.FAILED) ?
                                    0 : -1);
                            ProgressSnackbar.makeSnackbar(manager.rootView,
                                    msg, msgLength)
                                    .show();
                        }

                        // Continue with the next pending work, if any
                        final var remaining = viewModel.pendingIds.iterator();
                        // pendingIds keeps insertion order, so the oldest queued id is followed
                        // next; it is removed from the queue once workId holds it.
                        if (remaining.hasNext()) {
                            final var nextId = remaining.next();
                            viewModel.workId.setValue(nextId);

                            remaining.remove();
                        }
                    }
                }
            }
            case 2 -> {
                final var progress = (Integer) t;
                final var manager = this.owner;
                // Values that arrive while the manager is not attached are dropped by this
                // observer.
                if (manager.isAttached()) {
                    ProgressSnackbar.getProgressBar(manager.scannerConfig).setProgress(progress);
                }
            }
            case 3 -> {
                final var max = (Integer) t;
                final var manager = this.owner;
                if (manager.isAttached()) {
                    ProgressSnackbar.getProgressBar(manager.scannerConfig).setMax(max);
                }
            }
            case 4 -> {
                final var indeterminate = (Boolean) t;
                final var manager = this.owner;
                if (manager.isAttached()) {
                    ProgressSnackbar.getProgressBar(manager.scannerConfig).setIndeterminate(indeterminate);
                }
            }
            case 5 -> {
                final var cancelable = (Boolean) t;
                final var manager = this.owner;
                if (manager.isAttached()) {
                    final var viewModel = manager.viewModel;
                    // A Cancel action is shown only while the work is cancelable and a work id is
                    // tracked, and it targets that id.
                    if (Boolean.TRUE.equals(cancelable) && viewModel.workId.getValue() != null) {
                        // The intent is built now and captured by the click lambda, so it cancels
                        // the id tracked at this moment even if workId changes later.
                        final PendingIntent cancelIntent = manager.workManager.createCancelPendingIntent(
                                viewModel.workId.getValue());
                        manager.scannerConfig.setAction(manager.scannerConfig.getContext().getText(
                            android.R.string.cancel), v -> {
                                    try {
                                        cancelIntent.send();
                                    } catch (PendingIntent.CanceledException e) {
                                        // The work is gone already.
                                    }
                                });
                    } else {
                        // Clearing the action removes the Cancel button.
                        manager.scannerConfig.setAction(null, null);
                    }
                }
            }
            case 6 -> {
                final var workId = (UUID) t;
                final var manager = this.owner;
                // A null id does nothing. Each new id adds an observer on that work's LiveData,
                // tied to the manager's lifecycleOwner.
                if (workId != null) {
                    final var workManager = manager.workManager;
                    workManager.getWorkInfoByIdLiveData(workId)
                            .observe(manager.lifecycleOwner, new ProgressStateObserver(manager, 1));
                    // pendingObserver, when set, also receives each WorkInfo for the same id.
                    if (manager.pendingObserver != null) {
                        workManager.getWorkInfoByIdLiveData(workId)
                                .observe(manager.lifecycleOwner, manager.pendingObserver);
                    }
                }
            }
            case 7 -> {
                final var tag = (String) t;
                final var manager = this.owner;
                if (tag != null) {
                    final var workManager = manager.workManager;
                    final var workInfosLiveData = workManager.getWorkInfosByTagLiveData(tag);
                    // Kind 8 is handled by the default branch below.
                    workInfosLiveData.observe(manager.lifecycleOwner, new ProgressStateObserver(manager, 8));
                }
            }
            default -> {
                final var manager = this.owner;
                final var workConnections = (List<WorkInfo>) t;

                final var viewModel = manager.viewModel;
                WorkInfo lastWorkConnection = null;
                // Looks for the currently followed work in the tag's list; it stays null when no
                // id is tracked or the id is absent.
                if (viewModel.workId.getValue() != null) {
                    final var workId = viewModel.workId.getValue();
                    lastWorkConnection = workConnections.stream().filter(w -> w.getId().equals(workId))
                            .findFirst().orElse(null);
                }

                // Queues each unfinished id that is neither already queued nor the one being
                // followed.
                for (final WorkInfo connection : workConnections) {
                    final var state = connection.getState();
                    if (state.isFinished() ||
                            viewModel.pendingIds.contains(connection.getId()) ||
                            lastWorkConnection != null && lastWorkConnection.getId().equals(connection.getId())) {
                        continue;
                    }

                    viewModel.pendingIds.add(connection.getId());
                }

                // A new id is chosen only when nothing is followed or the followed work has
                // finished. max by state prefers RUNNING over ENQUEUED, because RUNNING comes
                // later in WorkInfo.State. Example: {A finished, B enqueued, C running} with
                // nothing followed queues B and C, then picks C, leaving pendingIds as {B}. With
                // no candidate, workId becomes null.
                if (lastWorkConnection == null || lastWorkConnection.getState().isFinished()) {
                    final var connection = workConnections.stream()
                            .filter(w -> w.getState() == WorkInfo.State.ENQUEUED || w.getState() == WorkInfo.State.RUNNING)
                            .max(Comparator.comparing(WorkInfo::getState)).orElse(null);
                    UUID id = null;
                    if (connection != null) {
                        id = connection.getId();

                        viewModel.pendingIds.remove(id);
                    }

                    viewModel.workId.setValue(id);
                }
            }
        }
    }
}
