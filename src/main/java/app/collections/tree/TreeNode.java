/*
 * A map entry that sits in two orderings of a RedBlackTree at once: each link array has one slot
 * per side, read at side - 1. Equality and hashing follow the Map.Entry rules on key and value,
 * the hash is computed once and cached, and the entry is read-only.
 */
package app.collections.tree;

import java.util.Map;


public final class TreeNode implements Map.Entry {
    /**
     * Cached key hash XOR value hash, valid only once hashComputed is true.
     */
    public int hash;
    public final Comparable key;
    public final Comparable value;
    /**
     * Two-slot arrays, one slot per side; setParent and getChild turn a side of 1 or 2 into the
     * index.
     */
    public final TreeNode[] children, prevLinks, parents;
    public final boolean[] flags;
    public boolean hashComputed;

    public TreeNode(Comparable key, Comparable value) {
        this.key = key;
        this.value = value;
        this.children = new TreeNode[2];
        this.prevLinks = new TreeNode[2];
        this.parents = new TreeNode[2];
        this.flags = new boolean[]{ true, true };
        this.hashComputed = false;
    }

    public static void setParent(TreeNode node, TreeNode newParent, int side) {
        int i = side - 1;
        node.parents[i] = newParent;
    }

    public static boolean isChildOnSide(TreeNode node, int side) {
        // Forces a NullPointerException for a null node before any array access.
        node.getClass();
        boolean nonNull = node.parents[side - 1] != null;
        if ((nonNull)) {
            TreeNode child = node.parents[side - 1].children[side - 1];
            if (child == node) {
                return true;
            }
        }
        return false;
    }

    public static TreeNode getChild(TreeNode node, int side) {
        int i = side - 1;
        return node.children[i];
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry)obj;
        if (!this.key.equals(entry.getKey())) {
            return false;
        }

        Comparable comp2 = this.value;
        Object val = entry.getValue();
        return comp2.equals(val);
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        if (!this.hashComputed) {
            int hash1 = this.key.hashCode();
            Comparable val = this.value;
            int hash2 = val.hashCode();
            // XOR of the two hashes, as Map.Entry.hashCode requires; since key and value are
            // final, the cached value stays correct.
            this.hash = hash2 ^ hash1;
            this.hashComputed = true;
        }

        return this.hash;
    }

    @Override
    public Object setValue(Object value) {
        // The cast runs first, so a non-Comparable argument throws ClassCastException instead of
        // UnsupportedOperationException.
        Comparable comp = (Comparable)value;
        throw new UnsupportedOperationException("Map.Entry.setValue is not supported");
    }
}
