/*
 * Iterator over one side of a RedBlackTree that yields one half of each node: kind3 0 gives node
 * values, anything else node keys. getCurrentValue returns the other half of the node last
 * returned.
 */
package app.collections.tree;

import java.util.Iterator;

public final class ValueIterator extends TreeIterator implements Iterator {
    public final int kind3;

    public ValueIterator(RedBlackTree tree, int kind, int kind3) {
        super(tree, kind);
        this.kind3 = kind3;
    }

    public final Object getCurrentValue() {
        switch (kind3) {
            case 0:
                TreeNode lastNode = this.last;
                // last is null before the first next and after remove, hence the exception.
                if (lastNode == null) {
                    throw new IllegalStateException("Iterator getValue() can only be called after next() and before remove()");
                }
                return lastNode.key;
            default:
                TreeNode last = this.last;
                if (last == null) {
                    throw new IllegalStateException("Iterator getValue() can only be called after next() and before remove()");
                }
                return last.value;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind3) {
            case 0:
                return advance().value;
            default:
                return advance().key;
        }
    }
}
