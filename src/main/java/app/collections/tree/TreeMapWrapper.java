/*
 * Presents a RedBlackTree as a java.util.Map by delegating each call to it. put and putAll store
 * the caller's key as the tree's value and the caller's value as the tree's key, and equals,
 * hashCode and toString pass side 2 to the tree. The three views are created on first request and
 * then reused; all of them read the same tree, so changes through the map or any view show
 * everywhere.
 */
package app.collections.tree;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

// inverse view of the tree: keys and values swap roles
public final class TreeMapWrapper implements Map {
    /**
     * Cached views, null until first requested.
     */
    public TreeView keySetView;
    public TreeView entrySetView;
    public TreeView valuesView;
    public final RedBlackTree tree;
    public TreeMapWrapper(RedBlackTree tree) {
        this.tree = tree;
    }

    @Override
    public void clear() {
        this.tree.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.tree.containsValue(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return this.tree.containsKey(value);
    }

    @Override
    public Set entrySet() {
        if (this.entrySetView == null) {
            // Mode 1 makes the view pick side 2 and iterate entries with key and value swapped.
            this.entrySetView = new TreeView(this.tree, 1);
        }
        return this.entrySetView;
    }

    @Override
    public boolean equals(Object obj) {
        return this.tree.mapEquals(2, obj);
    }

    @Override
    public Object get(Object key) {
        return this.tree.getValueFor(key);
    }

    @Override
    public int hashCode() {
        return this.tree.computeHash(2);
    }

    @Override
    public boolean isEmpty() {
        return this.tree.isEmpty();
    }

    @Override
    public Set keySet() {
        if (this.keySetView == null) {
            // Mode 3 iterates each node's value along side 2; values() uses mode 2 for each node's
            // key.
            this.keySetView = new TreeView(this.tree, 2, 3);
        }
        return this.keySetView;
    }

    @Override
    public Object put(Object key, Object value) {
        // Both arguments must be Comparable, else ClassCastException is thrown before the tree
        // changes.
        Comparable kk = (Comparable) key;
        Comparable v = (Comparable) value;

        RedBlackTree tree = this.tree;
        // The old mapping is read before insert, and insert gets the arguments in swapped order.
        Comparable orig = tree.getValueFor(kk);
        tree.insert(v, kk);

        return orig;
    }

    @Override
    public void putAll(Map m) {
        for (Object o : m.entrySet()) {
            Map.Entry pair = (Map.Entry) o;
            Comparable kk = (Comparable) pair.getKey();
            Comparable v = (Comparable) pair.getValue();
            RedBlackTree tree = this.tree;
            // Same steps as put, but the lookup result is dropped.
            tree.getValueFor(kk);
            tree.insert(v, kk);
        }
    }

    @Override
    public Object remove(Object key) {
        return this.tree.removeKey(key);
    }

    @Override
    public int size() {
        return this.tree.size;
    }

    @Override
    public String toString() {
        return this.tree.describe(2);
    }

    @Override
    public Collection values() {
        if (this.valuesView == null) {
            this.valuesView = new TreeView(this.tree, 2, 2);
        }
        return this.valuesView;
    }
}
