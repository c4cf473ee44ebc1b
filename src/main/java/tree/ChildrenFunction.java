/*
 * Supplies children for tree traversal, chosen by kind. Kind 0 casts the input to TreeNode and
 * returns a new list of its children's values. Any other kind casts it to NodeGroup and returns
 * that group's own children iterable. rootInstance is the shared kind-0 instance.
 */
package tree;

import B7.p_2;
import B7.v_2;

import groups.NodeGroup;

import nodes.TreeNode;

import traversal.ChildrenExtractor;

import java.util.ArrayList;
import java.util.Collection;

public final class ChildrenFunction implements ChildrenExtractor {
    public static final ChildrenFunction rootInstance = new ChildrenFunction(0);
    public final int kind;

    public ChildrenFunction(int kind) {
        this.kind = kind;
    }

    @Override // traversal.ChildrenExtractor
    public final Iterable getChildren(Object obj) {
        switch (this.kind) {
            case 0:
                TreeNode node = (TreeNode) obj;
                Collection<TreeNode> children = node.getChildren();
                ArrayList arrayList = new ArrayList(p_2.k(children));
                for (TreeNode treeNode : children) {
                    arrayList.add(treeNode.getValue());
                }
                return arrayList;
            default:
                NodeGroup nodeGroup = (NodeGroup) obj;
                // A null group, or a group whose children are null, falls through to v_2.a, so
                // this branch never returns null.
                Iterable children2 = nodeGroup != null ? nodeGroup.getChildren() : null;
                if (children2 != null) {
                    return children2;
                }
                Collection emptyList = v_2.a;
                return emptyList;
        }
    }
}
