package androidx.databinding.library;

/**
 * Part of a small working replacement for the Android data binding runtime
 * (androidx.databinding:databinding-runtime, not served here): the runtime's one resource, the key under
 * which a root view keeps its binding. Only used as a view tag key, so it needs no resource entry; the
 * package byte 0x02 is one that no resource table here uses, so it meets no other key.
 */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int dataBinding = 0x02ff0001;

        private id() {
        }
    }
}
