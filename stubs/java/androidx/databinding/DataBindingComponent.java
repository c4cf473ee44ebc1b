package androidx.databinding;

/**
 * Part of a small working replacement for the Android data binding runtime
 * (androidx.databinding:databinding-runtime, not served here): the component type that bindings and
 * mappers pass along. The app defines no binding adapters of its own, so it declares no members.
 */
public interface DataBindingComponent {
}
