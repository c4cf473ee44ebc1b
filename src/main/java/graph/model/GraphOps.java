/*
 * Declares, with no implementation, the operations callers use to query and build a typed graph of
 * symbols, fields, labels, nodes and values. By signature, the methods form three groups: boolean
 * is and can predicates over symbols, fields, labels, nodes and types; make, to and get factories
 * and lookups that yield Value, Node, Graph, Edge, Lookup and similar objects; and four void
 * methods (reset, assignTo, markEscaped, validate) that change state held by the implementation.
 * The interface imposes no order of calls; all behaviour, including index ranges and null
 * handling, belongs to implementations.
 */
package graph.model;

import app.filter2.ElementInfo;
import app.filter2.Field;
import app.filter2.Label;
import app.filter2.Mode;
import app.filter2.Pair2;
import app.filter2.Signature;
import app.filter2.Symbol;
import app.filter2.Type2;
import config.Config;
import graph.core.Edge;
import graph.core.Graph;
import graph.core.Lookup;
import graph.core.Node;
import graph.core.Op;
import graph.core.TypeRef;
import graph.core.Value;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import member.Member2;

public abstract interface GraphOps {
	public abstract int countArgs(Signature signature);

	public abstract int countUses(Field field);

	/**
	 * Returns a raw Collection, so callers must cast its elements themselves.
	 */
	public abstract Collection getMembers(Symbol symbol);

	public abstract ElementInfo getInfoOf(Node node);

	/**
	 * Positional lookup; the interface itself sets no valid range for index.
	 */
	public abstract Node getIndexed(Signature signature, int index);

	public abstract Mode getInfo(Label label);

	public abstract Label getUnderlying(Type2 type);

	public abstract boolean isBoxed(Field field);

	public abstract boolean isCallable(Field field);

	public abstract boolean isEnum(Symbol symbol);

	public abstract boolean isAbstract(Symbol symbol);

	public abstract boolean isMarked(Label label);

	public abstract Graph joinPairs(Pair2 first, Pair2 second);

	public abstract Signature getSignature(Type2 type);

	public abstract boolean isRaw(Symbol symbol);

	public abstract Field normalize(Field field);

	public abstract boolean isRecursive(Type2 type);

	public abstract boolean isIterable(Field field);

	public abstract Value makeFrom(TypeRef typeRef);

	public abstract Graph makeList(Field field);

	public abstract Node makeArgAt(Field field, int index);

	public abstract Value makeLiteral(Type2 type);

	public abstract Value makeCopy(Type2 type);

	public abstract Value makeSlot(Field field);

	/**
	 * Unlike makeHandle, which takes a Type2 and yields a Mapping, this reads a Plan from a label.
	 */
	public abstract Plan getHandle(Label label);

	public abstract Value makeArray(Field field);

	public abstract Value makeTemp(Type2 type);

	public abstract Value makeWrapper(Op op);

	public abstract Value makeCast(Op op);

	public abstract Lookup makeSet(Field field);

	public abstract Value makeStub(Field field);

	public abstract Value makeStore(Op op);

	public abstract Value makeLoad(Op op);

	public abstract Op makeRef(Field field);

	public abstract Mapping makeHandle(Type2 type);

	public abstract Node makeFromConfig(Config config);

	public abstract int sizeOf(Symbol symbol);

	/**
	 * Takes and returns raw types, so the element type of items is not checked at compile time.
	 */
	public abstract Graph toGraph(ArrayList items);

	public abstract boolean isDead(Type2 type);

	public abstract boolean isTerminal(Graph graph);

	public abstract Node getAt(Type2 type, int index);

	public abstract Graph toWide(Node node);

	public abstract boolean isPending(Field field);

	public abstract Label toLabel(Value value);

	public abstract boolean isSynthetic(Label label);

	public abstract Graph wrapValue(Label label);

	public abstract boolean isLive(Type2 type);

	public abstract boolean isNullable(Symbol symbol);

	public abstract boolean isSameType(Symbol first, Symbol second);

	public abstract boolean isConstantExpr(Type2 type);

	public abstract boolean isBranch(Type2 type);

	public abstract boolean isPrimitive(Symbol symbol);

	public abstract boolean isVisible(Node node);

	public abstract boolean canAccess(Member2 member, Symbol symbol);

	public abstract boolean isUnsafe(Type2 type);

	public abstract boolean sameOperands(Type2 first, Type2 second);

	public abstract boolean isVarargs(Symbol symbol);

	/**
	 * One of the four void methods; they act by side effect on the implementation's state and
	 * return nothing to check.
	 */
	public abstract void reset(Type2 type);

	/**
	 * Yields the same ElementInfo type as getInfoOf, but from a member rather than a node.
	 */
	public abstract ElementInfo toSymbol(Member2 member);

	public abstract void assignTo(Type2 type, Symbol symbol);

	public abstract void markEscaped(Type2 type);

	public abstract void validate(Field field);

	public abstract Edge makeEdge(Type2 type);

	public abstract Edge makeIterator(Field field);

	public abstract Member2 getParam(Symbol symbol, int index);

	/**
	 * Returns a raw Set, so callers must cast its elements.
	 */
	public abstract Set collectUses(Type2 type);

	public abstract boolean isStatic(Symbol symbol);
}
