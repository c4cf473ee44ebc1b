/*
 * Reads or creates ignored-error entries of a CTIgnoredErrorsImpl by index: kind 0 returns the
 * entry already at that position, and any other kind, 1 or otherwise, inserts a new entry there
 * and returns it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;

public final class IgnoredErrorsArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTIgnoredErrorsImpl target;

  public IgnoredErrorsArrayAccessor(CTIgnoredErrorsImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getIgnoredErrorArray(index);
      default:
        return this.target.insertNewIgnoredError(index);
    }
  }
}
