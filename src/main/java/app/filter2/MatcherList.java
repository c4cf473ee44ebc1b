/*
 * An array list whose contains, indexOf, lastIndexOf and remove answer only for Node arguments;
 * any other object is reported absent, as false or -1, without searching the elements.
 */
package app.filter2;

import app.node.Node;

import java.util.ArrayList;

public final class MatcherList extends ArrayList implements Signature {
	public final boolean contains(final Object object) {
		return object instanceof Node && super.contains((Node) object);
	}

	public final int indexOf(final Object object) {
		return object instanceof Node ? super.indexOf((Node) object) : -1;
	}

	public final int lastIndexOf(final Object object) {
		return object instanceof Node ? super.lastIndexOf((Node) object) : -1;
	}

	public final boolean remove(final Object object) {
		return object instanceof Node ? super.remove((Node) object) : false;
	}

	/**
	 * Capacity only presizes the backing array; the list still starts empty.
	 */
	public MatcherList(final int capacity) {
		super(capacity);
	}
}
