package androidx.databinding;

/**
 * Part of a small working replacement for the Android data binding runtime
 * (androidx.databinding:databinding-runtime, not served here): the merged mapper that the data binding
 * compiler generates for the application module, here written by hand. It holds the app's mapper
 * (com.norvovia.read.DataBinderMapperImpl, found by that name so that this stand-in builds without it),
 * which brings in the mappers of its libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.norvovia.read.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's data binding mapper is missing", e);
        }
    }
}
