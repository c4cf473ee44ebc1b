/*
 * Holds the progress state that outlives the view: the snackbar text and bar values, each starting
 * from its supplier's value (empty text, 0 of 100, indeterminate, not cancelable), the id of the
 * work being followed, and the queue of further ids.
 */
package app.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.work.WorkInfo;

import com.norvovia.common.model.NonNullMutableLiveData;

import java.util.LinkedHashSet;
import java.util.UUID;

public class ProgressViewModel extends ViewModel {

    public final NonNullMutableLiveData<CharSequence> message = new NonNullMutableLiveData<>(
            () -> "");
    public final NonNullMutableLiveData<Integer> progress = new NonNullMutableLiveData<>(
            () -> 0);
    public final NonNullMutableLiveData<Integer> progressMax = new NonNullMutableLiveData<>(
            () -> 100);
    public final NonNullMutableLiveData<Boolean> indeterminate = new NonNullMutableLiveData<>(
            () -> true);
    public final NonNullMutableLiveData<Boolean> cancelable = new NonNullMutableLiveData<>(
            () -> false);

    public final MutableLiveData<UUID> workId = new MutableLiveData<>(null);

    public final MutableLiveData<WorkInfo> workInfoHolder = new MutableLiveData<>(null);

    /**
     * Insertion-ordered and free of duplicates, so queued work is taken oldest first and an id is
     * never queued twice.
     */
    public final LinkedHashSet<UUID> pendingIds = new LinkedHashSet<>();

}
