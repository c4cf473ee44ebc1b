package androidx.databinding;

/**
 * Part of a small working replacement for the Android data binding runtime
 * (androidx.databinding:databinding-runtime, not served here): notified when a two-way bound view's
 * value changes, so the binding can copy it back into its model.
 */
public interface InverseBindingListener {
    void onChange();
}
