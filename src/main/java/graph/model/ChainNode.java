/*
 * Immutable singly linked list cell that pairs a TypeRef with the following cell; a null next ends
 * the chain.
 */
package graph.model;

import graph.core.TypeRef;

public final class ChainNode {
    public final TypeRef value;
    public final ChainNode next;

    public ChainNode(TypeRef value, ChainNode next) {
        this.value = value;
        this.next = next;
    }
}
