/*
 * Gives index-based access to the cfvo list of a CTIconSetImpl as a Function: kind 0 returns the
 * existing element at the index, and any other kind inserts a new one there and returns it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;

public final class CfvoArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTIconSetImpl target;

  public CfvoArrayAccessor(CTIconSetImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getCfvoArray(index);
      default:
        return this.target.insertNewCfvo(index);
    }
  }
}
