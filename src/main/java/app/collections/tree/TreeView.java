/*
 * Exposes a RedBlackTree as a Set whose mode decides what contains, iterator and remove work on.
 * Modes 0 and 1 test both halves of a Map.Entry, searching side 1 or side 2 by the entry's key;
 * mode 2 searches side 1 and other modes side 2 for the bare object. contains, iterator and remove
 * use the tree field while size and clear use map; both mode constructors point the two at one
 * tree, so the view follows later changes.
 */
package app.collections.tree;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class TreeView extends AbstractSet {
    public RedBlackTree tree;
    // 0: entries, 1: inverted entries, 2: keys, otherwise values
    public int mode;
    public final RedBlackTree map;
    /**
     * Side walked by the iterators of mode 2 and above; modes 0 and 1 pick their own.
     */
    public final int side;

    public TreeView(RedBlackTree map, int side, int mode) {
        this(map, side, false);
        this.mode = mode;
        this.tree = map;
    }

    /**
     * Sets only map and side; tree stays null and mode stays 0 unless a chaining constructor fills
     * them.
     */
    public TreeView(RedBlackTree map, int side, boolean marker) {
        this.map = map;
        this.side = side;
    }

    public TreeView(RedBlackTree map, int mode) {
        // Mode 1 gives side 2, any other mode side 1.
        this(map, mode == 1 ? 2 : 1, false);
        this.mode = mode;
        this.tree = map;
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object o) {
        switch (this.mode) {
            case 0:
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    Object target = entry.getValue();
                    Object needle = entry.getKey();
                    RedBlackTree map = this.tree;
                    TreeNode node = map.findNode(1, needle);
                    // A node must exist for the entry's key and hold an equal value; a non-entry
                    // is never contained.
                    if (node != null && node.value.equals(target)) {
                        return true;
                    }
                }

                return false;
            case 1:
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    Object target = entry.getValue();
                    Object needle = entry.getKey();
                    TreeNode node = this.tree.findNode(2, needle);
                    // Mirror of mode 0: the node's key is compared with the entry's value.
                    if (node != null && node.key.equals(target)) {
                        return true;
                    }
                }

                return false;
            case 2:
                RedBlackTree.checkKey(1, o);
                return this.tree.findNode(1, o) != null;
            default:
                RedBlackTree.checkKey(2, o);
                return this.tree.findNode(2, o) != null;
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.mode) {
            case 0:
                // Mode 0 yields the nodes themselves along side 1, mode 1 swapped SimpleEntries
                // along side 2.
                return new EntryIterator(this.tree, 1, 1);
            case 1:
                return new EntryIterator(this.tree, 2, 0);
            case 2:
                return new ValueIterator(this.tree, this.side, 1);
            default:
                return new ValueIterator(this.tree, this.side, 0);
        }
    }

    @Override
    public boolean remove(Object o) {
        boolean removed;
        RedBlackTree tree;
        TreeNode node;
        switch (this.mode) {
            case 0:
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    Object value = entry.getValue();
                    Object key = entry.getKey();
                    tree = this.tree;
                    node = tree.findNode(1, key);
                    // Deletes only on a full match; the same key with a different value returns
                    // false and keeps the node.
                    if (node != null && node.value.equals(value)) {
                        tree.deleteNode(node);
                        removed = true;
                        return removed;
                    }
                }

                removed = false;
                return removed;
            case 1:
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    Object value = entry.getValue();
                    Object key = entry.getKey();
                    tree = this.tree;
                    node = tree.findNode(2, key);
                    if (node != null && node.key.equals(value)) {
                        tree.deleteNode(node);
                        removed = true;
                        return removed;
                    }
                }

                removed = false;
                return removed;
            case 2:
                tree = this.tree;
                node = tree.findNode(1, o);
                Comparable removedValue;
                if (node == null) {
                    removedValue = null;
                } else {
                    tree.deleteNode(node);
                    removedValue = node.value;
                }

                // Success is read from the deleted node's value, null when no node matched.
                return removedValue != null;
            default:
                return this.tree.removeKey(o) != null;
        }
    }

    @Override
    public int size() {
        return this.map.size;
    }
}
