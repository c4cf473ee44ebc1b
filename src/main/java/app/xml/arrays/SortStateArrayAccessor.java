/*
 * Reads or creates sort conditions of a CTSortStateImpl by index through a Function: kind 0
 * returns the condition at that position, and any other kind inserts a new condition there and
 * returns it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;

public final class SortStateArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTSortStateImpl target;

  public SortStateArrayAccessor(CTSortStateImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getSortConditionArray(index);
      default:
        return this.target.insertNewSortCondition(index);
    }
  }
}
