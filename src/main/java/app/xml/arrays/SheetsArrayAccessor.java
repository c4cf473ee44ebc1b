/*
 * Reads or creates sheet entries of a CTSheetsImpl by index through a Function: kind 0 returns the
 * sheet at that position, and any other kind inserts a new sheet there and returns it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;

public final class SheetsArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTSheetsImpl target;

  public SheetsArrayAccessor(CTSheetsImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getSheetArray(index);
      default:
        return this.target.insertNewSheet(index);
    }
  }
}
