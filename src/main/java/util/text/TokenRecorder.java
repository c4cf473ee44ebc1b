/*
 * Collects one row of string values at a time and hands it out as an array. push appends the
 * current tree node's value and moves on to the next slot's node, and drain returns the row and
 * resets size to 0. The first non-empty drain calls takeSnapshot, which copies that row into
 * snapshot; if extractHeaders is true, that row is consumed as the header and drain returns null.
 * When indexed, drain reorders fields through indices; version counts the rows delivered.
 */
package util.text;

import java.util.Arrays;
import settings.Settings2;
import tree.Leaf;
import tree.Node;

public final class TokenRecorder {
    public final Settings2 config;
    public final boolean enabled;
    public Node current;
    public int[] indices;
    public boolean indexed;
    public final Node[] nodes;
    public boolean nested = false;
    public String[] cachedSnapshot;
    public String[] snapshot;
    public int size = 0;
    public boolean snapshotTaken;
    public final String[] strings;
    public long version;

    public TokenRecorder(Settings2 settings) {
        // Both arrays hold 512 slots; because push reads nodes[size] after incrementing, a row can
        // take at most 511 pushes.
        this.strings = new String[512];
        this.nodes = new Node[512];
        // Every slot shares one Leaf, which also becomes current.
        Arrays.fill(this.nodes, this.current = new Leaf(null));
        this.config = settings;
        this.enabled = true;
        this.snapshotTaken = false;
        this.version = 0L;
    }

    /**
     * Records an empty field: it reserves the slot with null and advances as push does, without
     * reading the node.
     */
    public final void pop() {
        int index = this.size;
        this.size = index + 1;
        this.strings[index] = null;
        this.current = this.nodes[this.size];
    }

    public final void takeSnapshot() {
        this.snapshotTaken = true;
        this.indexed = false;
        this.indices = null;
        Settings2 settings = this.config;
        settings.getClass();
        this.current = new Leaf(null);
        // Replaces every slot with one fresh shared Leaf, discarding any nodes set before.
        Arrays.fill(this.nodes, this.current);
        this.cachedSnapshot = null;
        if (this.size > 0) {
            String[] values = this.strings;
            Arrays.copyOf(values, this.size);
            this.config.getClass();
            this.snapshot = new String[this.size];
            System.arraycopy(values, 0, this.snapshot, 0, this.size);
            Boolean extract = settings.extractHeaders;
            // Keeps a separate header copy only when extractHeaders is TRUE; null counts as false.
            if (extract != null ? extract.booleanValue() : false) {
                this.cachedSnapshot = (String[])this.snapshot.clone();
            }
        }
    }

    public final String[] drain() {
        if (this.size > 0) {
            String[] row;
            // Only the first delivered row triggers the snapshot.
            if (!this.snapshotTaken) {
                this.takeSnapshot();
                Settings2 settings = this.config;
                Boolean extract = settings.extractHeaders;
                boolean skipRow = extract == null ? false : extract;
                // The header row is consumed here: the strings are cleared and the caller gets
                // null instead of a row.
                if (skipRow) {
                    Arrays.fill(this.strings, null);
                    this.size = 0;
                    this.current = this.nodes[0];
                    return null;
                }
            }
            // Counts only rows actually returned; a consumed header row does not advance it.
            this.version = 1L + this.version;
            if (this.indexed) {
                row = new String[this.indices.length];
                for (int i = 0; i < this.indices.length; ++i) {
                    int index = this.indices[i];
                    // For example, indices {2, -1, 0} with size 2 give {null, null, strings[0]}:
                    // index 2 is not below size, and -1 marks a missing column.
                    row[i] = index >= this.size || index == -1 ? null : this.strings[index];
                }
                // The strings are not cleared here; the next row's pushes overwrite them slot by
                // slot.
                this.size = 0;
                this.current = this.nodes[0];
                return row;
            }
            row = new String[this.size];
            System.arraycopy(this.strings, 0, row, 0, this.size);
            this.size = 0;
            this.current = this.nodes[0];
            return row;
        }
        // With nothing collected, a disabled recorder still yields an all-null or empty row, while
        // an enabled one returns null.
        if (!this.enabled) {
            if (!this.snapshotTaken) {
                this.takeSnapshot();
            }
            this.version = 1L + this.version;
            if (this.indexed) {
                String[] row = new String[this.indices.length];
                Arrays.fill(row, null);
                return row;
            }
            return EmptyStrings.EMPTY;
        }
        return null;
    }

    public final void push() {
        // In nested mode the current node must be prepared before its value is read.
        if (this.nested) {
            this.current.prepare();
        }
        int index = this.size;
        this.size = index + 1;
        this.strings[index] = this.current.getValue();
        this.current = this.nodes[this.size];
    }
}
