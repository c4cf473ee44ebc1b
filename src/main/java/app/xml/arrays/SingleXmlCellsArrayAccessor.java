/*
 * Reads or creates single XML cell entries of a CTSingleXmlCellsImpl by index: kind 0 returns the
 * entry already at that position, and every other kind inserts a new entry there and returns the
 * new one.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSingleXmlCellsImpl;

public final class SingleXmlCellsArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTSingleXmlCellsImpl target;

  public SingleXmlCellsArrayAccessor(CTSingleXmlCellsImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getSingleXmlCellArray(index);
      default:
        return this.target.insertNewSingleXmlCell(index);
    }
  }
}
