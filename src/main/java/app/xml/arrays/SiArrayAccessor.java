/*
 * Reads or creates shared-string items of a CTSstImpl by index: kind 0 returns the item at that
 * position, and any other kind inserts a new item at that position and returns it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;

public final class SiArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTSstImpl target;

  public SiArrayAccessor(CTSstImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getSiArray(index);
      default:
        return this.target.insertNewSi(index);
    }
  }
}
