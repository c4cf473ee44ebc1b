/*
 * Reads or creates table columns of a CTTableColumnsImpl by index: kind 0 returns the column at
 * that position, and every other kind inserts a new column at that position and returns the new
 * one.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;

public final class TableColumnsArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTTableColumnsImpl target;

  public TableColumnsArrayAccessor(CTTableColumnsImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getTableColumnArray(index);
      default:
        return this.target.insertNewTableColumn(index);
    }
  }
}
