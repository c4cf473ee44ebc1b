/*
 * Strategy that decides whether two edges count as equivalent.
 */
package graph.model;

import graph.core.Edge;

public abstract interface ComparisonRule {

	public abstract boolean isEquivalent(Edge first, Edge second);
}
