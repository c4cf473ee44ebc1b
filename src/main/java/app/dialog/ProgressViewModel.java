package app.dialog;

import androidx.lifecycle.V_2;
import androidx.lifecycle.s0_2;

import app.defaults.DefaultValueFactory;
import app.work.ConnectionState;

import com.norvovia.common.model.NonNullMutableLiveData;

import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Every field here outlives the fragment view, so progress state survives reattachment.
 */
public class ProgressViewModel extends s0_2 {

    public final NonNullMutableLiveData<CharSequence> message = new NonNullMutableLiveData<>(
            new DefaultValueFactory(5));
    public final NonNullMutableLiveData<Integer> progress = new NonNullMutableLiveData<>(
            new DefaultValueFactory(7));
    public final NonNullMutableLiveData<Integer> progressMax = new NonNullMutableLiveData<>(
            new DefaultValueFactory(8));
    public final NonNullMutableLiveData<Boolean> indeterminate = new NonNullMutableLiveData<>(
            new DefaultValueFactory(9));
    public final NonNullMutableLiveData<Boolean> cancelable = new NonNullMutableLiveData<>(
            new DefaultValueFactory(6));

    /**
     * Null means no work is being tracked.
     */
    public final V_2<UUID> workId = new V_2<>(null);

    public final V_2<ConnectionState> workInfoHolder = new V_2<>(null);

    /**
     * Insertion order makes pending works start oldest first, and the set keeps any id from being
     * queued twice.
     */
    public final LinkedHashSet<UUID> pendingIds = new LinkedHashSet<>();

}
