package app.map.cluster;

/**
 * Injection entry point for {@link MarkerInfoDialog}.
 */
public interface FragmentInjectable {
}
