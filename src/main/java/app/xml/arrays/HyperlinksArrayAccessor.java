/*
 * Reads or creates hyperlinks of a CTHyperlinksImpl by index through a Function: kind 0 returns
 * the hyperlink at that position, and any other kind inserts a new hyperlink at that position and
 * returns it.
 */
package app.xml.arrays;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;

public final class HyperlinksArrayAccessor implements Function<Integer, Object> {
  public final int kind;
  public final CTHyperlinksImpl target;

  public HyperlinksArrayAccessor(CTHyperlinksImpl target, int i) {
    this.kind = i;
    this.target = target;
  }

  @Override
  public final Object apply(Integer index) {
    switch (this.kind) {
      case 0:
        return this.target.getHyperlinkArray(index);
      default:
        return this.target.insertNewHyperlink(index);
    }
  }
}
