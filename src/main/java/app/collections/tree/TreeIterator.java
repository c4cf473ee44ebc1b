/*
 * Base iterator over one side of a RedBlackTree. The constructor finds the starting node, advance
 * hands out nodes and finds the following one with RedBlackTree.successor, and remove deletes the
 * node last handed out. A modCount snapshot taken at construction is checked on each advance and
 * remove, so changes made outside the iterator fail fast with ConcurrentModificationException.
 */
package app.collections.tree;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;


public abstract class TreeIterator {
    public final int kind;
    public int modCount;
    public final RedBlackTree tree;
    public TreeNode last;
    public TreeNode next;

    public TreeIterator(RedBlackTree tree, int kind) {
        this.tree = tree;
        this.kind = kind;
        this.modCount = tree.modCount;

        // Starts at the side's root and follows children[kind - 1] until none remains; an empty
        // side leaves next null, so hasNext is false at once.
        final int index = kind - 1;
        TreeNode entryNode = tree.roots[index];

        if (entryNode != null) {
            TreeNode child1 = TreeNode.getChild(entryNode, kind);
            while (child1 != null) {
                entryNode = entryNode.children[kind - 1];
                child1 = TreeNode.getChild(entryNode, kind);
            }
        }

        this.next = entryNode;
        this.last = null;
    }

    public final TreeNode advance() {
        TreeNode current = next;
        if (current == null) {
            throw new NoSuchElementException();
        }
        if (tree.modCount != this.modCount) {
            throw new ConcurrentModificationException();
        }
        // The following node is found now, before the caller can remove the returned one.
        this.last = current;
        this.next = RedBlackTree.successor(current, this.kind);
        return this.last;
    }

    public final boolean hasNext() {
        return this.next != null;
    }

    public Object next() {
        return advance();
    }

    public final void remove() {
        TreeNode node = this.last;
        if (node == null) {
            throw new IllegalStateException();
        }

        RedBlackTree tree = this.tree;
        if (tree.modCount != this.modCount) {
            throw new ConcurrentModificationException();
        }

        tree.deleteNode(node);
        // The snapshot is raised by one after deleting; clearing last makes a second remove
        // without an advance throw IllegalStateException.
        this.modCount++;
        this.last = null;

        TreeNode replacement = next;
        int chirality = this.kind;
        // With no next node the fix-up starts from the side's root, otherwise from next's
        // children[side - 1] child if it has one.
        if (replacement == null) {
            RedBlackTree.fixAfterDeletion(tree.roots[chirality - 1], chirality);
            return;
        }
        if (replacement.children[chirality - 1] != null) {
            RedBlackTree.fixAfterDeletion(replacement.children[chirality - 1], chirality);
            return;
        }
        TreeNode parent = replacement.parents[chirality - 1];
        while (parent != null) {
            TreeNode child = replacement;
            replacement = parent;
            if (child != replacement.children[chirality - 1]){
                break;
            }
            parent = replacement.parents[chirality - 1];
        }
    }
}
