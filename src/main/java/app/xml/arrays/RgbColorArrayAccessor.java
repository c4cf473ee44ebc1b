/*
 * Reads or creates RGB colour entries of a CTIndexedColorsImpl by index: kind 0 returns the entry
 * at that position, and every other kind inserts a new colour entry at that position and returns
 * it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;

public final class RgbColorArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTIndexedColorsImpl target;

  public RgbColorArrayAccessor(CTIndexedColorsImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getRgbColorArray(index);
      default:
        return this.target.insertNewRgbColor(index);
    }
  }
}
