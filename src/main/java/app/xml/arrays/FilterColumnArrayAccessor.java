/*
 * Reads or creates filter columns of a CTAutoFilterImpl by index: kind 0 returns the column
 * already at that position, and every other kind inserts a fresh column at that position and
 * returns the new one.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAutoFilterImpl;

public final class FilterColumnArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTAutoFilterImpl target;

  public FilterColumnArrayAccessor(CTAutoFilterImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getFilterColumnArray(index);
      default:
        return this.target.insertNewFilterColumn(index);
    }
  }
}
