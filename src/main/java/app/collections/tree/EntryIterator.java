/*
 * Walks a RedBlackTree in the order of one side and returns each TreeNode as it is, or, when kind2
 * is 0, a SimpleEntry built from the node's value and then its key.
 */
package app.collections.tree;

import entry.SimpleEntry;

import java.util.Iterator;

public final class EntryIterator extends TreeIterator implements Iterator {
    public final int kind2;

    public EntryIterator(RedBlackTree tree, int kind, int kind2) {
        super(tree, kind);
        this.kind2 = kind2;
    }

    @Override
    public Object next() {
        switch (kind2) {
            case 0:
                TreeNode treeNode = this.advance();
                return new SimpleEntry(treeNode.value, treeNode.key);
            default:
                // Any other kind2 returns the node itself, which is a Map.Entry.
                return super.next();
        }
    }
}
