package app.wrap;

import mapping.TransformFunction;

import Q8.v_2;

import java.util.List;

/**
 * List wrapper whose items go through a TransformFunction built from the
 * given value.
 */
public final class TransformedList extends ListWrapper {
    public final v_2 transform;

    public TransformedList(final List subject, final v_2 transform) {
        // The items use a TransformFunction built with 2, and the raw transform is kept as well.
        super(subject, new TransformFunction(transform, 2));
        this.transform = transform;
    }
}
